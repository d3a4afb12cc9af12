/*
 * Drives the government screens through failed requests. Each helper swaps in an offline request
 * queue, starts a load-more or a pull-to-refresh, and waits for the screen to react. It then
 * restores the working queue and stops the offline one. The tests run each helper over several
 * screens that share the same list behaviour. A third test takes an info page to the background
 * and back before it sends a comment broadcast.
 */
package com.drabetro.zzrb.gov;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.volley.RequestQueue;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.ServiceTest;
import com.drabetro.zzrb.goverment.*;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.drabetro.zzrb.gov.GovJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Government screens when a request fails, and over a screen's return to the front. */
@Config(qualifiers = "w400dp-h2000dp")
public class GovRulesTest extends ServiceTest {
    /** Scrolls to the end with no network: the failure is told, and the next load-more brings the page. */
    static void loadMoreFailsThenLoads(RecyclerView list) throws Exception {
        // Waits until the first page has rendered, so that full counts the rows before any
        // load-more.
        idleUntil(() -> row(list, "City Transport Office") != null);
        int full = list.getAdapter().getItemCount();
        // Toasts are counted rather than only read, so an earlier toast with the same text cannot
        // satisfy the wait.
        int toasts = ShadowToast.shownToastCount();
        // The queue handed back is held as online so that it can be restored after the failure.
        RequestQueue online = queue(offline());
        list.scrollToPosition(full - 1);
        settle();
        // At the last row, the idle scroll state is what asks for load-more; scrollToPosition
        // alone reports no scroll state.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        idleUntil(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("加载失败，请重试！", ShadowToast.getTextOfLatestToast());
        // queue(online) restores the working queue, and the queue it hands back, the offline one,
        // is stopped.
        queue(online).stop();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // After the failure, a second idle at the end must load again, and the next page adds one
        // row to full.
        idleUntil(() -> list.getAdapter().getItemCount() == full + 1);
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void aFailedLoadMoreOfInstitutionsIsToldAndAskedForAgain() throws Exception {
        login("3");
        loadMoreFailsThenLoads(Robolectric.buildActivity(AllInstituActivity.class).setup().get().findViewById(R.id.instituList));
        loadMoreFailsThenLoads(Robolectric.buildActivity(AllInstitu2Activity.class).setup().get().findViewById(R.id.instituList));
        loadMoreFailsThenLoads(page(govTab(), AllInstituFragment.class).findViewById(R.id.instituList));
    }

    /** Pulls the list down with no network: its refresh ends all the same. */
    static void refreshFails(ViewGroup list, String shown) throws Exception {
        waitRow(list, shown);
        RequestQueue online = queue(offline());
        ((XRecyclerView) list).refresh();
        // The refresh has ended once no row shows the text waited on here.
        idleUntil(() -> row(list, "正在刷新") == null);
        queue(online).stop();
    }

    @Test
    public void aFailedRefreshEnds() throws Exception {
        login("1");
        refreshFails(Robolectric.buildActivity(AnswerActivity.class).setup().get().findViewById(R.id.recyclerview), "Can the park get more benches?");
        refreshFails(institution(1, "City Transport Office").findViewById(R.id.recyclerview), "Bus lane on Main Street");
        refreshFails(page(govTab(), GovermentHallFragment.class).findViewById(R.id.recyclerview), "When is the night bus back?");
        InstituCommentActivity comments = Robolectric.buildActivity(InstituCommentActivity.class,
                new Intent().putExtra("infoid", 1)).setup().get();
        refreshFails(comments.findViewById(R.id.instituList), "Finally!");
        // Only the comment list is checked for the failure toast; the other three screens need
        // only end their refresh.
        assertEquals("加载失败，请重试！", ShadowToast.getTextOfLatestToast());
    }

    /** An info page back at the front counts a posted comment once, and shows its body as it came. */
    @Test
    public void anInfoPageBackAtTheFrontCountsACommentOnce() {
        login("2");
        ActivityController<InfoActivity> c = Robolectric.buildActivity(InfoActivity.class,
                new Intent().putExtra("infoid", 1)).setup();
        InfoActivity info = c.get();
        idleUntil(() -> text(info, R.id.newTitle).equals("Bus lane on Main Street"));
        int count = Integer.parseInt(text(info, R.id.comments));
        // Takes the page to the background and back through each lifecycle step before the
        // broadcast.
        c.pause().stop().restart().start().resume();
        info.sendBroadcast(new Intent("3"));
        settle();
        // One broadcast must add exactly one to the count; a receiver registered again on the
        // return would add two.
        assertEquals(String.valueOf(count + 1), text(info, R.id.comments));
        ViewGroup web = info.findViewById(R.id.web);
        // The last child of the web container is the WebView that got the body, and its HTML must
        // arrive unchanged.
        assertEquals("<p>A new bus lane opens on Main Street.</p>",
                shadowOf((WebView) web.getChildAt(web.getChildCount() - 1)).getLastLoadDataWithBaseURL().data);
    }
}
