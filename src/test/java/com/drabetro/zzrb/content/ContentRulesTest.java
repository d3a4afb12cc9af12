/*
 * Robolectric checks of the rules around member content: what a guest sees and may send, that the
 * offline download will not start without a column, and how the reading history pages. The history
 * tests first record reads through the app's own request path. They wait until the test server
 * holds every one of them, and only then build the history screen, so its first load already sees
 * all the records. Results arrive asynchronously, so each step waits with idleUntil on the server
 * store or the adapter count before it asserts.
 */
package com.drabetro.zzrb.content;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.MainActivity;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.mime.FeedbackActivivty;
import com.drabetro.zzrb.mime.HistoryActivity;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.mime.OfflineActivity;
import com.drabetro.zzrb.requestbean.GetNewsDetialReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ContentRulesTest extends ContentTest {
    /** A guest: no unread mark, the member entries lead to login, feedback is still sent. */
    @Test
    public void guestEntriesAndFeedback() {
        // Starts logged out so the mine tab shows the guest version of its entries.
        App.getInstance().logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine).performClick();
        frame();
        // A guest gets no unread mark: the message entry stays unchecked.
        assertFalse(((CheckedTextView) main.findViewById(R.id.message)).isChecked());
        for (int entry : new int[]{R.id.collect, R.id.history, R.id.message}) {
            main.findViewById(entry).performClick();
            // getNextStartedActivity hands out each started intent once, so each loop pass checks
            // the login screen that its own click opened.
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        Activity fb = Robolectric.buildActivity(FeedbackActivivty.class).setup().get();
        ((EditText) fb.findViewById(R.id.feedback)).setText("Guest note");
        fb.findViewById(R.id.submit).performClick();
        // Only the feedback text is filled and the contact field is empty, so submit stops at the
        // toast asking for both.
        assertEquals("请输入反馈内容和信息！", ShadowToast.getTextOfLatestToast());
        ((EditText) fb.findViewById(R.id.message)).setText("guest@example.org");
        ((EditText) fb.findViewById(R.id.feedback)).setText("   ");
        fb.findViewById(R.id.submit).performClick();
        // Here the contact is filled but the feedback is only spaces; the submission ends with the
        // failure toast, and the next line checks that the latest dialog was closed too.
        idleUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) fb.findViewById(R.id.feedback)).setText("Guest note");
        fb.findViewById(R.id.submit).performClick();
        idleUntil(fb::isFinishing);
        // A guest's feedback is stored with userid "0".
        assertTrue(server.stored("feedback").stream().anyMatch(f -> "Guest note".equals(f.getString("userfeedback")) && "0".equals(f.getString("userid"))));

        // Offline download needs a ticked column.
        Activity off = Robolectric.buildActivity(OfflineActivity.class).setup().get();
        // Kept so the assertSame below proves the click opened no new dialog and only showed the
        // toast asking for a column.
        Object before = ShadowDialog.getLatestDialog();
        off.findViewById(R.id.other).performClick();
        assertEquals("请选择要下载的栏目", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** The history screen of a member who read news 1 to count. */
    private static RecyclerView history(String userid, int count) {
        login(userid);
        for (int id = 1; id <= count; id++) {
            GetNewsDetialReq read = new GetNewsDetialReq();
            read.newsid = String.valueOf(id);
            read.userid = userid;
            App.getInstance().requestJsonData(read, r -> { }, null);
        }
        idleUntil(() -> server.stored("reads").stream().filter(r -> userid.equals(r.getString("userid"))).count() == count);
        return Robolectric.buildActivity(HistoryActivity.class).setup().get().findViewById(R.id.recyclerview);
    }

    /** Ten records are less than a page of 20: load-more asks for no more and the rows stay. */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void historyLoadMoreKeepsRows() {
        RecyclerView list = history("7", 10);
        idleUntil(() -> { frame(); return list.getAdapter().getItemCount() == 12; });
        loadMore(list);
        assertTrue(list.isShown());
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(11);
        frame();
        assertTrue(shows(list, "没有更多了"));
    }

    /** Twenty-one records: a second page that fails is asked for again by the next load-more. */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void historyAsksAgainForAFailedPage() throws Exception {
        RecyclerView list = history("8", 21);
        idleUntil(() -> { frame(); return list.getAdapter().getItemCount() == 22; });
        RequestQueue online = queue(offline());
        loadMore(list);
        queue(online).stop();
        loadMore(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 23);
    }
}
