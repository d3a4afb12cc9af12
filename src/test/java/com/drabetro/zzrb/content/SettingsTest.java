/*
 * Settings on the mine tab: reading mode and the push switch are picked in dialogs and stored in
 * preferences. The image cache size is shown and cleared, and the feedback, about and agreement
 * screens open from their entries. mine() builds the main screen on the tab, and choose() drives
 * one dialog and checks that it closed.
 */
package com.drabetro.zzrb.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.MainActivity;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.dialog.ModeDialog;
import com.drabetro.zzrb.mime.AboutActivity;
import com.drabetro.zzrb.mime.AgreementActivity;
import com.drabetro.zzrb.mime.FeedbackActivivty;
import com.drabetro.zzrb.tools.SPUtil;

import org.junit.Test;
import java.io.File;
import java.nio.file.Files;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** M7: reading mode, push switch, clearing the cache, feedback, about, the user agreement. */
public class SettingsTest extends ContentTest {
    /**
     * Opens the main screen on the mine tab and lets it lay out once.
     */
    private MainActivity mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine).performClick();
        frame();
        return main;
    }

    /** Opens a settings dialog: it shows the stored choice and stays open until one is picked. */
    private static Dialog choose(MainActivity main, int entry, int shown, int pick) {
        // shown is the radio button the stored choice must have checked; pick is clicked, and that
        // click alone must close the dialog.
        main.findViewById(entry).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(((RadioButton) d.findViewById(shown)).isChecked());
        d.findViewById(pick).performClick();
        assertFalse(d.isShowing());
        return d;
    }

    @Test
    public void readingModePushSwitchAndCache() throws Exception {
        // 200000 zero bytes in Glide's photo cache, and 200000 / 1024 = 195.3125, so the size row
        // has a known lower bound.
        Files.write(new File(Glide.getPhotoCacheDir(App.getInstance()), "picture.0").toPath(), new byte[200000]);
        MainActivity main = mine();
        choose(main, R.id.mode, R.id.mode1, R.id.mode2);
        // The default passed is 1, so reading 2 shows the pick was stored.
        assertEquals(2, SPUtil.get(main, BaseConstant.READINGMODE, 1));
        // the news lists are told to redraw their pictures in the new mode
        assertTrue(shadowOf(App.getInstance()).getBroadcastIntents().stream().anyMatch(i -> ModeDialog.READMODE.equals(i.getAction())));
        choose(main, R.id.push, R.id.open, R.id.close);
        // Push was open and now reads false.
        assertEquals(false, SPUtil.get(main, BaseConstant.PUSHSWITCH, true));

        TextView size = main.findViewById(R.id.cacheSize);
        // the 195.31KB written above, plus whatever small pictures the start screen has cached by then
        assertTrue(size.getText().toString(), size.getText().toString().matches("(19[5-9]|2\\d\\d)\\.\\d+KB"));
        main.findViewById(R.id.cacheLayout).performClick();
        // The clear runs asynchronously; the row reads 0M when it ends.
        idleUntil(() -> size.getText().toString().equals("0M"));
    }

    @Test
    public void feedbackStoredAboutAndAgreementShown() {
        login("2");
        MainActivity main = mine();
        main.findViewById(R.id.feedback).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity fb = Robolectric.buildActivity(FeedbackActivivty.class, next).setup().get();
        ((EditText) fb.findViewById(R.id.feedback)).setText("Bigger print please");
        ((EditText) fb.findViewById(R.id.message)).setText("two@example.org");
        fb.findViewById(R.id.submit).performClick();
        idleUntil(fb::isFinishing);
        // The member's feedback is looked up by its text and must carry userid 2 and the typed
        // contact.
        JSONObject kept = server.stored("feedback").stream()
                .filter(f -> "Bigger print please".equals(f.getString("userfeedback"))).findFirst().get();
        assertEquals("2", kept.getString("userid"));
        assertEquals("two@example.org", kept.getString("useremail"));

        main.findViewById(R.id.about).performClick();
        // Each entry's started intent is given to the screen being built, so it opens as it would
        // in the app.
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView text = about.findViewById(R.id.aboutorguidetext);
        idleUntil(() -> text.getText().toString().contains("City news app."));
        assertEquals("About", ((TextView) about.findViewById(R.id.aboutorguidetitle)).getText().toString());

        main.findViewById(R.id.mAgreement).performClick();
        Activity agreement = Robolectric.buildActivity(AgreementActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idleUntil(() -> ((TextView) agreement.findViewById(R.id.title)).getText().toString().equals("User agreement"));
    }
}
