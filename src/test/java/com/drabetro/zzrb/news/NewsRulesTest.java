/*
 * Checks the rules the news jobs rest on, reusing NewsJobsTest's helpers: twenty items per page
 * with refresh starting again at page one, new searches replacing results, a like counted once per
 * member, how adapters route ads and topic items, which image address the reading mode lets
 * through, and how screens recover when a request fails or answers without data. Several tests
 * reach into the screens by reflection: listener builds one of a screen's inner listener classes
 * by name, and the tests then call it directly with made-up answers instead of waiting for the
 * server. spinning walks a view tree for a shown ProgressBar, so the refresh header's state can be
 * read.
 */
package com.drabetro.zzrb.news;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.GenericRequest;

import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.MainActivity;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.ServiceTest;
import com.drabetro.zzrb.adapter.NewsListAdapter;
import com.drabetro.zzrb.adapter.ProjectDetialAdapter;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetNewsListRsp;
import com.drabetro.zzrb.responbean.GetNewsadListRsp;
import com.drabetro.zzrb.responbean.GetProjectDetialRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.SPUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static com.drabetro.zzrb.news.NewsJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the news jobs rest on: paging, the comment checks, item routing, the reading mode. */
public class NewsRulesTest extends ServiceTest {

    @Test
    public void channelListPagesByTwentyAndRefreshStartsAgain() {
        MainActivity a = open(MainActivity.class, null);
        NewsFragment nf = news(a);
        ViewPager vp = nf.getView().findViewById(R.id.viewPager);
        await(() -> vp.getAdapter() == null ? 0 : vp.getAdapter().getCount(), 5);
        vp.setCurrentItem(4);
        // Index 4 of the five channels is the page with category 5, which the server fills with
        // more than twenty items.
        NewsListFragment f = page(nf, NewsListFragment.class, x -> x.rsp.cateid == 5);
        RecyclerView rv = list(f);
        // Three list positions are not news rows, so a first page of 20 items gives 23.
        await(() -> rv.getAdapter().getItemCount(), 3 + 20);
        f.new XRecyclerViewLoadingListener().onLoadMore();
        await(() -> rv.getAdapter().getItemCount(), 3 + 22);
        // The second page adds two items, 25 in all; texts(rv, 23) reads only position 23, the
        // first of them, since the last position is skipped.
        assertEquals("Sports brief 15", texts(rv, 23, R.id.title).get(0));
        f.new XRecyclerViewLoadingListener().onLoadMore();
        settle();
        // A third page that comes back empty must not advance the page index or add rows.
        assertEquals(2, f.pageIndex);
        assertEquals(3 + 22, rv.getAdapter().getItemCount());
        f.new XRecyclerViewLoadingListener().onRefresh();
        await(() -> rv.getAdapter().getItemCount(), 3 + 20);
        assertEquals(1, f.pageIndex);
    }

    @Test
    public void aNewSearchAfterLoadingMoreReplacesTheResults() {
        SearchActivity a = open(SearchActivity.class, null);
        android.widget.EditText edit = a.findViewById(R.id.searchEdit);
        edit.setText("Sports brief");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = list(a);
        await(() -> rv.getAdapter().getItemCount(), 2 + 20);
        a.new XRecyclerViewLoadingListener().onLoadMore();
        settle();
        edit.setText("bus");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(() -> texts(rv, 1, R.id.title).toString(), "[New bus timetable from Monday, Video: bus lane opens]");
    }

    @Test
    public void likeCountsOnceAndOnlyForMembers() {
        // No one is logged in yet, so the first tap must only show the login hint.
        DiscussActivity a = open(DiscussActivity.class, intent(DiscussActivity.class, BaseConstant.NEWS_ID, "1"));
        RecyclerView rv = list(a);
        await(() -> rv.getAdapter().getItemCount(), 4);
        row(rv, 2).findViewById(R.id.groupZan).performClick();
        settle();
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        login("2");
        android.widget.TextView zan = row(rv, 2).findViewById(R.id.groupZan);
        zan.performClick();
        settle();
        // The tapped row updates its own text in place, while a fresh binding below shows the bare
        // count and the highlighted icon.
        assertEquals("3赞", zan.getText().toString());
        android.widget.TextView again = row(rv, 2).findViewById(R.id.groupZan); // bound anew, as after a scroll
        assertEquals("3", again.getText().toString());
        assertEquals(R.drawable.news_zan_h, shadowOf(again.getCompoundDrawables()[0]).getCreatedFromResId());
        // A second tap by the same member is refused locally and the server's count stays at 3.
        zan.performClick();
        settle();
        assertEquals("您已经点过赞！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.stored("comments").stream().filter(c -> c.getString("commentid").equals("1001")).findFirst().get().getIntValue("support"));
    }

    /** An inline ad that falls on a three-picture row opens its link when tapped. */
    @Test
    public void anAdOnAThreePictureRowOpensWhenTapped() {
        // A bare activity is enough as the context for the adapter's rows and the started intent.
        android.app.Activity a = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        NewsListAdapter ad = new NewsListAdapter();
        // The fourth item has an empty picture list, so the ad placed at row 3 lands on a
        // three-picture row.
        ad.notifyData(JSON.parseArray("[{},{},{},{\"linktype\":6,\"articletype\":\"\",\"breviaryimges\":\"\"}]", GetNewsListRsp.class), 1);
        ad.notifyAd(JSON.parseArray("[{\"lunbolist\":[],\"adlist\":[{\"newscateshow\":0,\"adshowstyle\":0,\"url\":\"https://example.org/bikes\"}]}]", GetNewsadListRsp.class));
        RecyclerView.ViewHolder h = ad.createViewHolder(new android.widget.FrameLayout(a), ad.getItemViewType(3));
        ad.bindViewHolder(h, 3);
        h.itemView.findViewById(R.id.newsAdSmall).performClick();
        assertEquals("https://example.org/bikes", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    /** A topic's items without an article type show their link type; items of every link type are laid out. */
    @Test
    public void topicItemsOfEveryLinkTypeShow() {
        android.app.Activity a = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.widget.ExpandableListView l = new android.widget.ExpandableListView(a);
        a.setContentView(l);
        ProjectDetialAdapter ad = new ProjectDetialAdapter();
        // Link types 5 and 17 have no article type, so each row falls back to showing its link
        // type.
        ad.notifyData(JSON.parseArray("[{\"news\":[{\"linktype\":5,\"articletype\":\"\"},{\"linktype\":17,\"articletype\":\"\"}]}]", GetProjectDetialRsp.ColumnBean.class));
        l.setAdapter(ad);
        l.expandGroup(0);
        settle();
        // Refreshing after the group is expanded sends the shown rows to the recycler by type, so
        // rebinding a row of another type is covered.
        ad.notifyDataSetChanged(); // the shown rows go to the recycler by their type
        settle();
        // Child 0 of the list is the group header, so child 1 is the first news item.
        assertEquals("5", ((android.widget.TextView) l.getChildAt(1).findViewById(R.id.type)).getText().toString());
    }

    /** Twenty comments make a full page: the next page comes back empty and the comments stay. */
    @Test
    public void commentsLoadMoreKeepsRows() {
        // Twenty-one comments are posted for news 77 through the app's request path; the answers
        // are ignored and the test waits on the server's store instead.
        for (int i = 0; i < 21; i++) {
            com.drabetro.zzrb.requestbean.SetDiscussListReq r = new com.drabetro.zzrb.requestbean.SetDiscussListReq();
            r.newsid = "77"; r.userid = "1"; r.comment = "c" + i;
            App.getInstance().requestJsonData(r, x -> { }, null);
        }
        idleUntil(() -> server.stored("comments").stream().filter(c -> "77".equals(c.getString("newsid"))).count() == 21);
        DiscussActivity a = open(DiscussActivity.class, intent(DiscussActivity.class, BaseConstant.NEWS_ID, "77"));
        RecyclerView rv = list(a);
        // The first page holds 20 comments plus two positions that are not comments, 22 items in
        // all.
        await(() -> rv.getAdapter().getItemCount(), 22);
        // page 2 holds the one comment left, added once; page 3 is empty and keeps the rows
        a.new XRecyclerViewLoadingListener().onLoadMore();
        await(() -> rv.getAdapter().getItemCount(), 23);
        a.new XRecyclerViewLoadingListener().onLoadMore();
        settle();
        assertTrue(rv.isShown());
        assertEquals(23, rv.getAdapter().getItemCount());
    }

    /** ModeDialog's modes (unset: 1 always, 2 never, 3 on Wi-Fi only): which address Glide is asked for. */
    @Test
    public void readingModeChoosesTheImageAddress() throws Exception {
        App app = App.getInstance();
        String url = "http://images.example/a.jpg";
        // Each case is {stored mode, on Wi-Fi, address expected}: no mode and mode 1 always load,
        // mode 2 on Wi-Fi loads nothing, mode 3 loads on Wi-Fi only.
        Object[][] cases = {{null, false, url}, {1, false, url}, {2, true, ""}, {3, true, url}, {3, false, ""}};
        // The request Glide puts in the view's tag keeps the address in its private model field,
        // read here by reflection.
        java.lang.reflect.Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        for (Object[] c : cases) {
            SPUtil.put(app, BaseConstant.READINGMODE, c[0]);
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    (boolean) c[1] ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            ImageView iv = new ImageView(app);
            GlideTools.GlideGif(app, url, iv, R.drawable.photo_70);
            assertEquals(c[2], model.get(iv.getTag()));
            // The placeholder is shown whether or not an address is loaded.
            assertEquals(R.drawable.photo_70, shadowOf(iv.getDrawable()).getCreatedFromResId());
            // A null address must not throw.
            GlideTools.GlideGif(app, null, new ImageView(app), R.drawable.photo_70);
            // the round picture asks for the one address the mode allows, and for no other
            java.util.List<Object> asked = new java.util.ArrayList<>();
            // Counting non-null tags shows that exactly one request is made, and which address it
            // asks for.
            GlideTools.GlideRound(url, new ImageView(app) {
                @Override
                public void setTag(Object tag) {
                    super.setTag(tag);
                    if (tag != null) asked.add(tag);
                }
            }, R.drawable.photo_70);
            assertEquals(1, asked.size());
            assertEquals(c[2], model.get(asked.get(0)));
        }
    }

    /** A screen's own listener, as its requests are given one. */
    static Object listener(Object screen, String name) throws Exception {
        // The first declared constructor is called with the screen as its only argument, so the
        // inner class must have a constructor that takes just the enclosing instance.
        java.lang.reflect.Constructor<?> c = Class.forName(screen.getClass().getName() + "$" + name).getDeclaredConstructors()[0];
        c.setAccessible(true);
        return c.newInstance(screen);
    }

    /** A progress bar turns in the list: the refresh header's (or the load-more footer's). */
    static boolean spinning(View v) {
        // A ProgressBar counts only when it and every ancestor are visible and attached.
        if (v instanceof ProgressBar) return v.isShown();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (spinning(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    /** A failed request, or an answer without data, ends the refresh and gives a further page back. */
    @Test
    @SuppressWarnings("unchecked")
    public void listsEndTheSpinnerAndGiveThePageBackWhenARequestFails() throws Exception {
        MainActivity m = open(MainActivity.class, null);
        NewsFragment nf = news(m);
        ViewPager vp = nf.getView().findViewById(R.id.viewPager);
        await(() -> vp.getAdapter() == null ? 0 : vp.getAdapter().getCount(), 5);
        SearchActivity search = open(SearchActivity.class, null);
        android.widget.EditText edit = search.findViewById(R.id.searchEdit);
        edit.setText("bus");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Each screen is built by a supplier, so pager pages are selected and activities opened
        // one at a time inside the loop.
        java.util.List<java.util.function.Supplier<Object>> screens = java.util.Arrays.asList(() -> search,
                () -> open(NewsListActivity.class, new Intent(App.getInstance(), NewsListActivity.class).putExtra(BaseConstant.NEWSLIST_ID, 5)),
                () -> { vp.setCurrentItem(4); settle(); return page(nf, NewsListFragment.class, x -> x.rsp.cateid == 5); },
                () -> { vp.setCurrentItem(2); settle(); return page(nf, NewsPictureListFragment.class, x -> true); },
                () -> { vp.setCurrentItem(3); settle(); return page(nf, LiveListFragment.class, x -> true); });
        for (java.util.function.Supplier<Object> screen : screens) {
            Object s = screen.get();
            settle();
            XRecyclerView rv = (XRecyclerView) list(s);
            java.lang.reflect.Field page = s.getClass().getDeclaredField("pageIndex");
            page.setAccessible(true);
            boolean live = s instanceof LiveListFragment;
            // The live page's error listener has its own name, errListener.
            Response.ErrorListener error = (Response.ErrorListener) listener(s, live ? "errListener" : "errorListener");
            Response.Listener<BaseBeanRsp<Object>> data = (Response.Listener<BaseBeanRsp<Object>>) listener(s, "dataListener");
            rv.refresh();
            assertTrue(s.toString(), spinning(rv));
            // The live page is ended by an error; the others by an answer without data.
            if (live) error.onErrorResponse(new VolleyError());
            else data.onResponse(new BaseBeanRsp<>());
            assertFalse(s.toString(), spinning(rv));
            // Setting the index to 2 stands for a further page that was asked for; a failure must
            // give it back, leaving 1.
            page.set(s, 2);
            error.onErrorResponse(new VolleyError());
            assertEquals(s.toString(), 1, page.get(s));
            if (!live) {
                page.set(s, 2);
                data.onResponse(new BaseBeanRsp<>());
                assertEquals(s.toString(), 1, page.get(s));
            }
        }
        settle();
    }

    /** A shown topic stays when a request fails; a recording answered without items changes nothing. */
    @Test
    public void topicKeepsWhatItShows() throws Exception {
        // An error after the topic is shown must leave the list on screen.
        NewsSubjectActivity a = open(NewsSubjectActivity.class, intent(NewsSubjectActivity.class, NewsSubjectActivity.CONNECTID, "401"));
        View list = a.findViewById(R.id.expandList);
        await(list::isShown, true);
        ((Response.ErrorListener) listener(a, "errorListener")).onErrorResponse(new VolleyError());
        assertTrue(list.isShown());
        BaseBeanRsp<com.drabetro.zzrb.responbean.SetSmsSendcodeRsp> none = new BaseBeanRsp<>();
        none.data = new java.util.ArrayList<>();
        // An answer with an empty data list reaches the listener directly and must not throw.
        a.new collectListener(false).onResponse(none);
    }

    /** The page's upload bridge is called on the page's own thread: the chooser opens on the main one. */
    @Test
    public void articleUploadBridgeFromThePageThread() throws Exception {
        // With the camera permission granted, the bridge call can go on to the picture chooser.
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.CAMERA);
        NewsDetailsActivity a = open(NewsDetailsActivity.class, intent(NewsDetailsActivity.class, BaseConstant.NEWS_ID, "7"));
        idleUntil(() -> a.findViewById(R.id.web) != null);
        Object upload = shadowOf((android.webkit.WebView) ((ViewGroup) a.findViewById(R.id.web)).getChildAt(0)).getJavascriptInterface("uploadimg");
        java.lang.reflect.Method u = upload.getClass().getMethod("uRequest", String.class);
        u.setAccessible(true);
        // The bridge is called from another thread and get() waits for it; the chooser appears
        // only after the main looper runs what it posted.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> u.invoke(upload, "41")).get();
        settle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.drabetro.zzrb.dialog.ChoicePictureDialog);
        // an upload answered without a picture leaves the page as it is
        a.new OkHttpcallback(new android.app.ProgressDialog(a)).onResponse(null, new okhttp3.Response.Builder()
                .request(new okhttp3.Request.Builder().url(server.url()).build()).protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                .body(okhttp3.ResponseBody.create(null, "{\"state\":1,\"data\":[]}")).build());
        settle();
    }

    /** Times in another form show nothing; ad links that are not JSON with type and id open as web pages. */
    @Test
    public void unreadableTimesAndAdLinks() {
        // Both time helpers return "" for text in a form they cannot read.
        assertEquals("", com.drabetro.zzrb.tools.TimeType.time("2024-05-10 09:00:00"));
        assertEquals("", com.drabetro.zzrb.tools.TimeType.timeType("2024-05-10T09:00:00Z"));
        MainActivity m = open(MainActivity.class, null);
        // Each link is either not JSON or lacks the type or the id, so every one opens
        // AdWebActivity with the raw link as its url.
        for (String link : new String[]{"{not json", "{\"type\":\"newsdetail\"}", "{\"id\":7}"}) {
            com.drabetro.zzrb.tools.AdListener.clickAd(link, m, 0, false);
            Intent i = shadowOf(m).getNextStartedActivity();
            assertEquals(com.drabetro.zzrb.AdWebActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(link, i.getStringExtra("url"));
        }
    }
}
