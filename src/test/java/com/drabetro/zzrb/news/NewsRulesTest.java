package com.drabetro.zzrb.news;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.GenericRequest;

import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.MainActivity;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.ServiceTest;
import com.drabetro.zzrb.adapter.NewsListAdapter;
import com.drabetro.zzrb.adapter.ProjectDetialAdapter;
import com.drabetro.zzrb.responbean.GetNewsListRsp;
import com.drabetro.zzrb.responbean.GetNewsadListRsp;
import com.drabetro.zzrb.responbean.GetProjectDetialRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.SPUtil;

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
        NewsListFragment f = page(nf, NewsListFragment.class, x -> x.rsp.cateid == 5);
        RecyclerView rv = list(f);
        await(() -> rv.getAdapter().getItemCount(), 3 + 20);
        f.new XRecyclerViewLoadingListener().onLoadMore();
        await(() -> rv.getAdapter().getItemCount(), 3 + 22);
        assertEquals("Sports brief 15", texts(rv, 23, R.id.title).get(0));
        f.new XRecyclerViewLoadingListener().onLoadMore();
        settle();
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
        assertEquals("3赞", zan.getText().toString());
        android.widget.TextView again = row(rv, 2).findViewById(R.id.groupZan); // bound anew, as after a scroll
        assertEquals("3", again.getText().toString());
        assertEquals(R.drawable.news_zan_h, shadowOf(again.getCompoundDrawables()[0]).getCreatedFromResId());
        zan.performClick();
        settle();
        assertEquals("您已经点过赞！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.stored("comments").stream().filter(c -> c.getString("commentid").equals("1001")).findFirst().get().getIntValue("support"));
    }

    /** An inline ad that falls on a three-picture row opens its link when tapped. */
    @Test
    public void anAdOnAThreePictureRowOpensWhenTapped() {
        android.app.Activity a = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        NewsListAdapter ad = new NewsListAdapter();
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
        ad.notifyData(JSON.parseArray("[{\"news\":[{\"linktype\":5,\"articletype\":\"\"},{\"linktype\":17,\"articletype\":\"\"}]}]", GetProjectDetialRsp.ColumnBean.class));
        l.setAdapter(ad);
        l.expandGroup(0);
        settle();
        ad.notifyDataSetChanged(); // the shown rows go to the recycler by their type
        settle();
        assertEquals("5", ((android.widget.TextView) l.getChildAt(1).findViewById(R.id.type)).getText().toString());
    }

    /** Twenty comments make a full page: the next page comes back empty and the comments stay. */
    @Test
    public void commentsLoadMoreKeepsRows() {
        for (int i = 0; i < 21; i++) {
            com.drabetro.zzrb.requestbean.SetDiscussListReq r = new com.drabetro.zzrb.requestbean.SetDiscussListReq();
            r.newsid = "77"; r.userid = "1"; r.comment = "c" + i;
            App.getInstance().requestJsonData(r, x -> { }, null);
        }
        idleUntil(() -> server.stored("comments").stream().filter(c -> "77".equals(c.getString("newsid"))).count() == 21);
        DiscussActivity a = open(DiscussActivity.class, intent(DiscussActivity.class, BaseConstant.NEWS_ID, "77"));
        RecyclerView rv = list(a);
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
        Object[][] cases = {{null, false, url}, {1, false, url}, {2, true, ""}, {3, true, url}, {3, false, ""}};
        java.lang.reflect.Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        for (Object[] c : cases) {
            SPUtil.put(app, BaseConstant.READINGMODE, c[0]);
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    (boolean) c[1] ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            ImageView iv = new ImageView(app);
            GlideTools.GlideGif(app, url, iv, R.drawable.photo_70);
            assertEquals(c[2], model.get(iv.getTag()));
            assertEquals(R.drawable.photo_70, shadowOf(iv.getDrawable()).getCreatedFromResId());
        }
    }
}
