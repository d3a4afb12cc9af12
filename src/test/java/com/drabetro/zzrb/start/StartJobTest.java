/*
 * Runs MainActivity under Robolectric against the test server's stored release record to check
 * what a start shows: the pop-up ad, the update dialog, the first-start privacy dialog, the four
 * bottom tabs, and the two back presses that leave. It also checks how a push intent's type picks
 * the page opened after a delay, and when the update dialog appears or can't be dismissed. shown()
 * and showTab() read state back from Robolectric's dialog record and the fragment manager.
 * release() writes into the shared stored release, so each test that calls it restores the old
 * number in a finally block.
 */
package com.drabetro.zzrb.start;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.MainActivity;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.ServiceTest;
import com.drabetro.zzrb.dialog.MainAdDialog;
import com.drabetro.zzrb.dialog.PrivacyProtocolDialog;
import com.drabetro.zzrb.goverment.GovermentFragment;
import com.drabetro.zzrb.live.LiveDetailsActivity;
import com.drabetro.zzrb.mime.MineFragment;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.news.NewsFragment;
import com.drabetro.zzrb.news.NewsSubjectActivity;
import com.drabetro.zzrb.readnews.ReadNewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartJobTest extends ServiceTest {

    /**
     * Returns the first dialog of the given type that Robolectric recorded as shown and that is
     * still showing, or null. A dismissed dialog stays in the record, which is why isShowing is
     * checked.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        }
        return null;
    }

    /** Sets the stand-in's release for Android (mobiletype 2); returns the old number. */
    private static float release(float versions, boolean forced) {
        // Only the first stored versions record is edited. The float goes in as is, so release(2,
        // false) stores 2.0 with isupdate false.
        JSONObject v = server.stored("versions").get(0);
        float old = v.getFloatValue("versions");
        v.put("versions", versions);
        v.put("isupdate", forced);
        return old;
    }

    /**
     * Clicks a bottom tab button and runs pending main-looper work so the fragment transaction
     * commits. It then returns the single visible fragment in the content container, or null if
     * none is visible. The assert inside fails if two are visible at once.
     */
    private static Fragment showTab(MainActivity a, int button) {
        a.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content && f.isVisible()) {
                assertNull("one fragment shown at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void startShowsTabsAdUpdateAndPrivacy() {
        // A release of 2 is above the app's own version, since 1 and 0 give no dialog in the third
        // test, so the update dialog shows. Not forced keeps its cancel button.
        float old = release(2, false);
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The ad and the update dialog both open after the start returns, so the test waits
            // until both are shown before reading either.
            idleUntil(() -> shown(MainAdDialog.class) != null && shown(AlertDialog.class) != null);
            AlertDialog update = shown(AlertDialog.class);
            assertEquals("Version 1.0", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
            assertEquals(View.VISIBLE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            // The privacy dialog is a fragment tagged with its class name, so it is looked up
            // through the fragment manager rather than the dialog record.
            assertTrue("the privacy dialog on the first start", a.getSupportFragmentManager().findFragmentByTag(PrivacyProtocolDialog.class.getName()) != null);

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertNull("the pop-up ad closes itself after five seconds", shown(MainAdDialog.class));

            Fragment news = showTab(a, R.id.news);
            assertTrue(news instanceof NewsFragment);
            Fragment gov = showTab(a, R.id.goverment);
            assertTrue(gov instanceof GovermentFragment);
            assertTrue(showTab(a, R.id.read) instanceof ReadNewsFragment);
            assertTrue(showTab(a, R.id.mine) instanceof MineFragment);
            // Returning to a tab must give the same instance, so tabs are kept rather than
            // recreated. The count of four content fragments then shows the revisits added no
            // duplicates.
            assertSame(news, showTab(a, R.id.news));
            assertSame(gov, showTab(a, R.id.goverment));
            assertEquals(4, a.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.content).count());

            // The first back press must not finish the activity and the second must, so the loop
            // expects false and then true.
            for (boolean leaves : new boolean[]{false, true}) { // back twice to leave
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                assertEquals(leaves, a.isFinishing());
            }
            // This start relies on what the first start recorded, so it must come after the first
            // activity's privacy dialog.
            MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertNull("no privacy dialog on a later start", second.getSupportFragmentManager().findFragmentByTag(PrivacyProtocolDialog.class.getName()));
        } finally {
            release(old, false);
        }
    }

    @Test
    public void pushIntentOpensItsPageByTypeAfterHalfASecond() {
        // The topic and live pages read the id as a String, the news page as an int.
        Object[][] cases = {{11, NewsSubjectActivity.class, NewsSubjectActivity.CONNECTID, "7"},
                {5, LiveDetailsActivity.class, "LiveID", "7"}, {1, NewsDetailsActivity.class, BaseConstant.NEWS_ID, 7}};
        for (Object[] c : cases) {
            Intent push = new Intent().putExtra("type", (int) c[0]).putExtra("newsid", 7);
            MainActivity a = Robolectric.buildActivity(MainActivity.class, push).setup().get();
            // At first only the permission request has started and nothing follows it. Only after
            // the main clock moves 500 ms does the page's intent appear, which proves the delay.
            Intent permission = shadowOf(a).getNextStartedActivity(); // the storage permission request
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", permission.getAction());
            assertNull(shadowOf(a).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent opened = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
            assertEquals(c[3], opened.getExtras().get((String) c[2]));
        }
    }

    @Test
    public void updateDialogOnlyForNewerVersionAndForcedHasNoCancel() {
        float old = release(1, false);
        try {
            // Releases equal to or below the app's version give no update dialog. In each round
            // the ad is closed with its close button and pending work settles before the check.
            for (float versions : new float[]{1, 0}) {
                release(versions, false);
                Robolectric.buildActivity(MainActivity.class).setup();
                idleUntil(() -> shown(MainAdDialog.class) != null);
                shown(MainAdDialog.class).findViewById(R.id.close).performClick();
                assertNull(shown(MainAdDialog.class));
                settle();
                assertNull("no update dialog for version " + versions, shown(AlertDialog.class));
                // Clears Robolectric's dialog record so the next round's shown() calls don't find
                // this round's dialogs.
                ShadowDialog.reset();
            }
            // A forced release of 3 shows the update dialog with its cancel button gone, and a
            // back press doesn't close it.
            release(3, true);
            Robolectric.buildActivity(MainActivity.class).setup();
            idleUntil(() -> shown(AlertDialog.class) != null);
            assertEquals(View.GONE, shown(AlertDialog.class).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            shown(AlertDialog.class).onBackPressed();
            assertNotNull("back leaves a forced update shown", shown(AlertDialog.class));
        } finally {
            release(old, false);
        }
    }
}
