/*
 * Drives the news screens end to end under Robolectric: each test opens a real activity or the
 * news tab, waits on the looper until the screen shows what the server answered, then taps rows,
 * buttons and dialogs and checks the started intents, the shown texts and the records the server
 * stored. The static helpers carry the shared path: open builds an activity, await and idleUntil
 * poll the looper, row binds a fresh holder for one adapter position, texts and clickRow read or
 * tap such rows, and news, page and list find the news tab, one of its child pages and that page's
 * list. NewsRulesTest imports these helpers statically, so a change to them affects both classes.
 */
package com.drabetro.zzrb.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.MainActivity;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.ServiceTest;
import com.drabetro.zzrb.adapter.ChannelAdapter;
import com.drabetro.zzrb.dialog.DialogDiscuss;
import com.drabetro.zzrb.dialog.DialogDiscussDel;
import com.drabetro.zzrb.dialog.FontDialog;
import com.drabetro.zzrb.dialog.ShareNewsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** One test a news job (N1..N8), through the real screens and the news-service stand-in. */
public class NewsJobsTest extends ServiceTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so its views and first
     * requests already exist when the test reads them.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Runs the looper until actual() equals expected; fails showing what it was. */
    static void await(java.util.function.Supplier<Object> actual, Object expected) {
        // idleUntil fails with a bare AssertionError when the condition never holds; catching it
        // and asserting once more turns the failure into an expected-versus-actual message built
        // from the latest value. expected must not be null, and boxed numbers compare by value, so
        // await(count, 9) matches an item count of 9.
        try {
            idleUntil(() -> expected.equals(actual.get()));
        } catch (AssertionError e) {
            assertEquals(expected, actual.get());
        }
    }

    static Intent intent(Class<?> c, String key, String value) {
        // The application instance serves as the context, so the intent can be built before any
        // activity exists.
        return new Intent(App.getInstance(), c).putExtra(key, value);
    }

    /** The row at an adapter position, created and bound by the list's own adapters. */
    static View row(RecyclerView rv, int position) {
        // Each call creates and binds a new holder instead of reading the one on screen, so two
        // calls for one position give two separate views; a click on one only shows on the other
        // once the adapter's data has changed.
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    /** The texts of a list's rows from first on: the news titles, or the comments. */
    static List<String> texts(RecyclerView rv, int first, int id) {
        List<String> l = new ArrayList<>();
        // The last adapter position is skipped: with 9 items and first = 2 the loop reads
        // positions 2 to 7, six texts in all.
        for (int i = first; i < rv.getAdapter().getItemCount() - 1; i++) {
            View r = row(rv, i);
            // Rows without the asked-for id fall back to the big-picture title; a row with neither
            // adds "", so the list still has one entry per position.
            TextView t = r.findViewById(r.findViewById(id) == null ? R.id.big_title : id);
            l.add(t == null ? "" : t.getText().toString());
        }
        return l;
    }

    static Intent clickRow(Activity a, RecyclerView rv, int position) {
        View v = row(rv, position);
        // A row whose item2 view has its own click listener is tapped there, since the row root
        // may not carry one.
        View item = v.findViewById(R.id.item2);
        (item != null && item.hasOnClickListeners() ? item : v).performClick();
        // The next started intent is taken off the shadow's queue, so each call returns the intent
        // of its own tap, or null if nothing started.
        return shadowOf(a).getNextStartedActivity();
    }

    static NewsFragment news(MainActivity a) {
        // Only the first NewsFragment found is returned, and a missing news tab fails the test at
        // once.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment) return (NewsFragment) f;
        }
        throw new AssertionError("no news tab");
    }

    static <F extends Fragment> F page(NewsFragment nf, Class<F> c, Predicate<F> which) {
        for (Fragment f : nf.getChildFragmentManager().getFragments()) {
            // Pages whose view is null are skipped, so only pages the pager currently keeps
            // attached are found; null tells the caller to keep idling.
            if (c.isInstance(f) && which.test(c.cast(f)) && f.getView() != null) return c.cast(f);
        }
        return null;
    }

    static RecyclerView list(Object o) {
        // Any object other than a Fragment is cast to Activity; a fragment without a view fails
        // here.
        View v = o instanceof Fragment ? ((Fragment) o).getView() : ((Activity) o).getWindow().getDecorView();
        return v.findViewById(R.id.recyclerview);
    }

    /** The app started on a phone that holds the coarse-location permission and knows where it was. */
    public static class LocatedApp extends App {
        @Override
        public void onCreate() {
            // The permission and the last network location are set before super.onCreate, so
            // whatever the app reads at start-up already finds them.
            shadowOf(this).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            shadowOf((LocationManager) getSystemService(LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));
            super.onCreate();
        }
    }

    /** The phone's geocoder: the last known place is in 郑州市 / 金水区. */
    @Implements(Geocoder.class)
    public static class ZhengzhouGeocoder {
        /**
         * The arguments are ignored: every lookup answers the one address below, whatever the
         * location's coordinates.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(java.util.Locale.CHINA);
            address.setLocality("郑州市");
            address.setSubLocality("金水区");
            return java.util.Collections.singletonList(address);
        }
    }

    /**
     * The located app and the geocoder together add the district channel, so the pager has six
     * pages here and five in the tests that start the plain app.
     */
    @Test
    @Config(application = LocatedApp.class, shadows = ZhengzhouGeocoder.class)
    public void n1ChannelBarWithDistrictPagesAndReordering() {
        MainActivity a = open(MainActivity.class, null);
        NewsFragment nf = news(a);
        ViewPager vp = nf.getView().findViewById(R.id.viewPager);
        // Until the channels arrive the adapter is null; "" keeps the wait going instead of
        // failing on a null adapter.
        await(() -> vp.getAdapter() == null ? "" : titles(vp), "[头条, 金水区, City, 图集, 直播, Sports]");
        assertEquals("[头条, 金水区, City, 图集, 直播, Sports]", titles(vp));
        vp.setCurrentItem(1);
        // The district page is told apart by its category id of -1.
        NewsListFragment district = page(nf, NewsListFragment.class, f -> f.rsp.cateid == -1);
        // Four items with the first two and the last skipped leave one news row, the single title
        // checked below.
        idleUntil(() -> list(district).getAdapter().getItemCount() == 4);
        assertEquals("[District library extends hours]", texts(list(district), 2, R.id.title).toString());
        vp.setCurrentItem(3);
        assertNotNull(page(nf, NewsPictureListFragment.class, f -> true));
        vp.setCurrentItem(4);
        assertNotNull(page(nf, LiveListFragment.class, f -> true));

        // The add button opens the channel popup, whose grid uses a ChannelAdapter.
        nf.getView().findViewById(R.id.add).performClick();
        PopupWindow pop = shadowOf(App.getInstance()).getLatestPopupWindow();
        RecyclerView grid = pop.getContentView().findViewById(R.id.recyclerview);
        ((ChannelAdapter) grid.getAdapter()).onItemMove(6, 1);
        pop.dismiss();
        settle();
        assertEquals("[Sports, 头条, 金水区, City, 图集, 直播]", titles(vp));
    }

    /**
     * The caller must make sure the adapter is set; a null adapter fails on the first call.
     */
    static String titles(ViewPager vp) {
        List<CharSequence> l = new ArrayList<>();
        for (int i = 0; i < vp.getAdapter().getCount(); i++) l.add(vp.getAdapter().getPageTitle(i));
        return l.toString();
    }

    @Test
    public void n2HeadlineListWithBannerAdsAndClicks() {
        MainActivity a = open(MainActivity.class, null);
        NewsFragment nf = news(a);
        // The headline page with category 1 may be created after the channel answer, so the test
        // waits for it before reading its list.
        idleUntil(() -> page(nf, NewsListFragment.class, f -> f.rsp.cateid == 1) != null);
        NewsListFragment f = page(nf, NewsListFragment.class, x -> x.rsp.cateid == 1);
        RecyclerView rv = list(f);
        await(() -> rv.getAdapter().getItemCount(), 9);
        await(() -> f.TopBanner.getVisibility(), View.VISIBLE);
        // Titles may hold line breaks, so these are removed before comparing.
        assertEquals("[Road works on Main Street, City council meets on Tuesday, Photos: spring flowers in the park,"
                + " Topic: the new river bridge, Live: marathon finish line, Video: bus lane opens]", texts(rv, 2, R.id.title).toString().replace("\n", ""));
        // a big-picture row, a three-picture row, the inline ad at row 3 and the carousel at row 0
        assertEquals("City council meets on Tuesday", ((TextView) row(rv, 3).findViewById(R.id.big_title)).getText());
        assertNotNull(row(rv, 4).findViewById(R.id.center));
        assertEquals(View.VISIBLE, row(rv, 5).findViewById(R.id.newsAdSmall).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.newsRoll).getVisibility());

        // Each tap routes by item kind: the plain article opens NewsDetailsActivity, the picture
        // set passes its connect id, the topic its own CONNECTID extra, and the video row its news
        // id.
        assertEquals(NewsDetailsActivity.class.getName(), clickRow(a, rv, 2).getComponent().getClassName());
        assertEquals("301", clickRow(a, rv, 4).getStringExtra(BaseConstant.CONNECT_ID));
        assertEquals("401", clickRow(a, rv, 5).getStringExtra(NewsSubjectActivity.CONNECTID));
        assertEquals("6", clickRow(a, rv, 7).getStringExtra(BaseConstant.NEWS_ID));
    }

    @Test
    public void n3ArticleWithRelatedAdsFontReadRecordFavouriteAndShare() {
        // A logged-in user is needed so the read record below carries user id 1.
        login("1");
        NewsDetailsActivity a = open(NewsDetailsActivity.class, intent(NewsDetailsActivity.class, BaseConstant.NEWS_ID, "7"));
        RecyclerView rv = list(a);
        idleUntil(() -> rv.getAdapter().getItemCount() == 6);
        View header = row(rv, 1);
        TextView title = header.findViewById(R.id.title);
        // The header's title fills in only after the article answer arrives, so it is awaited on
        // the row it was bound to.
        idleUntil(() -> title.getText().toString().equals("New bus timetable from Monday"));
        // the header, inflated without a parent, spans the list
        assertEquals(rv.getWidth(), header.getWidth());
        settle();
        // The web container's first child is the WebView; the shadow returns the last HTML loaded
        // with a base URL.
        String page = shadowOf((android.webkit.WebView) ((android.view.ViewGroup) a.findViewById(R.id.web)).getChildAt(0))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("New bus timetable from Monday.") && page.contains("编辑：Desk editor"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.aboutNewsLayout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.newsDetailsRoll).getVisibility());
        // Opening the article alone must leave a read record for news 7 and user 1 on the server.
        assertTrue(server.stored("reads").stream().anyMatch(r -> r.getString("newsid").equals("7") && r.getString("userid").equals("1")));

        a.findViewById(R.id.other).performClick();
        Dialog font = ShadowDialog.getLatestDialog();
        assertTrue(font instanceof FontDialog);
        // The largest size button in the font dialog sets the app-wide size to 20.
        font.findViewById(R.id.supbig).performClick();
        assertEquals(20, App.getInstance().getSize());

        a.findViewById(R.id.collection).performClick();
        // The looper is settled after each tap so the server's answer reaches the checkbox before
        // it is read; the second tap removes the favourite again.
        settle();
        assertTrue(((android.widget.Checkable) a.findViewById(R.id.collection)).isChecked());
        assertTrue(server.stored("favourites").stream().anyMatch(r -> r.getString("newsid").equals("7")));
        a.findViewById(R.id.collection).performClick();
        settle();
        assertFalse(((android.widget.Checkable) a.findViewById(R.id.collection)).isChecked());
        assertFalse(server.stored("favourites").stream().anyMatch(r -> r.getString("newsid").equals("7")));

        a.findViewById(R.id.share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareNewsDialog);
    }

    @Test
    public void n4CommentsPostLikeAndDelete() {
        login("1");
        DiscussActivity a = open(DiscussActivity.class, intent(DiscussActivity.class, BaseConstant.NEWS_ID, "1"));
        RecyclerView rv = list(a);
        // The discussion opens with four items; the count is kept to prove the empty submit and
        // the later delete change nothing on the server.
        await(() -> rv.getAdapter().getItemCount(), 4);
        int before = server.stored("comments").size();

        a.findViewById(R.id.discuss).performClick();
        DialogDiscuss d = (DialogDiscuss) ShadowDialog.getLatestDialog();
        d.findViewById(R.id.submit).performClick();
        settle();
        // An empty comment sends nothing, and the dialog stays open for typing.
        assertEquals(before, server.stored("comments").size());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.comment)).setText("See you there");
        d.findViewById(R.id.submit).performClick();
        await(() -> rv.getAdapter().getItemCount(), 5);
        // The new comment comes first, ahead of the comments already there.
        assertEquals("[See you there, How long will it take?, Good to know, thanks.]", texts(rv, 1, R.id.groupPinglun).toString());

        // The supplier reads comment 1001's support count afresh from the server's store on each
        // call.
        java.util.function.IntSupplier likes = () -> server.stored("comments").stream().filter(c -> c.getString("commentid").equals("1001")).findFirst().get().getIntValue("support");
        int liked = likes.getAsInt();
        row(rv, 3).findViewById(R.id.groupZan).performClick();
        settle();
        assertEquals(liked + 1, likes.getAsInt());

        // Tapping the user's own new comment at position 1 opens the delete dialog; deleting it
        // brings both the list and the store back to their earlier sizes.
        row(rv, 1).performClick();
        DialogDiscussDel del = (DialogDiscussDel) ShadowDialog.getLatestDialog();
        del.findViewById(R.id.delete).performClick();
        await(() -> rv.getAdapter().getItemCount(), 4);
        assertEquals(before, server.stored("comments").size());
    }

    @Test
    public void n5PictureSetsAndViewer() {
        MainActivity m = open(MainActivity.class, null);
        NewsFragment nf = news(m);
        ViewPager vp = nf.getView().findViewById(R.id.viewPager);
        // Started without a location, the app shows five channels, so index 2 here is the picture
        // page that sits at index 3 in the district test.
        idleUntil(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 5);
        vp.setCurrentItem(2);
        await(() -> page(nf, NewsPictureListFragment.class, x -> true) != null, true);
        NewsPictureListFragment f = page(nf, NewsPictureListFragment.class, x -> true);
        RecyclerView rv = list(f);
        idleUntil(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("2024-05-08 09:00:00", texts(rv, 1, R.id.date).get(0));
        Intent i = clickRow(m, rv, 1);
        assertEquals("301", i.getStringExtra(BaseConstant.CONNECT_ID));

        NewsPictureActivity a = open(NewsPictureActivity.class, i);
        TextView title = a.findViewById(R.id.title);
        idleUntil(() -> "Tulips".contentEquals(title.getText()));
        // Opening the set stores its answer under the request address plus the id, for reading
        // offline.
        assertNotNull(com.drabetro.zzrb.tools.CDUtil.readObject(com.drabetro.zzrb.network.GetData.GetNewsPicture + "301")); // kept for reading offline
        assertEquals("3", ((TextView) a.findViewById(R.id.indexAll)).getText().toString());
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals("Lilacs", title.getText().toString());
        assertEquals("2/", ((TextView) a.findViewById(R.id.index)).getText().toString());
        a.findViewById(R.id.xiazai).performClick();
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "示例新闻图片");
        // The download runs off the main thread, so the test waits until one file is in the
        // directory.
        idleUntil(() -> dir.list() != null && dir.list().length == 1);
    }

    @Test
    public void n6TopicAndSecondLevelList() {
        // Topic 401 shows two groups, the first with two items.
        NewsSubjectActivity a = open(NewsSubjectActivity.class, intent(NewsSubjectActivity.class, NewsSubjectActivity.CONNECTID, "401"));
        android.widget.ExpandableListView l = a.findViewById(R.id.expandList);
        idleUntil(() -> l.getExpandableListAdapter() != null && l.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals(2, l.getExpandableListAdapter().getChildrenCount(0));

        // The second-level list takes its id as an int extra, unlike the string ids of the other
        // screens.
        NewsListActivity n = open(NewsListActivity.class, new Intent(App.getInstance(), NewsListActivity.class).putExtra(BaseConstant.NEWSLIST_ID, 5));
        RecyclerView rv = list(n);
        idleUntil(() -> rv.getAdapter().getItemCount() > 2);
        assertEquals("Local team wins the cup", texts(rv, 1, R.id.title).get(0));
    }

    @Test
    public void n7SearchByKeyword() {
        SearchActivity a = open(SearchActivity.class, null);
        ListView keys = a.findViewById(R.id.keyLayout);
        idleUntil(() -> keys.getAdapter().getCount() == 3);
        // Tapping the second keyword starts a search with it, and the results replace the list
        // below.
        shadowOf(keys).performItemClick(1);
        RecyclerView rv = list(a);
        await(() -> texts(rv, 1, R.id.title).toString(), "[New bus timetable from Monday, Video: bus lane opens]");
    }

    @Test
    public void n8VideoNewsAndWebImage() {
        NewsDetailsActivity a = open(NewsDetailsActivity.class, intent(NewsDetailsActivity.class, BaseConstant.NEWS_ID, "6"));
        RecyclerView rv = list(a);
        idleUntil(() -> rv.getAdapter().getItemCount() > 2);
        JCVideoPlayerStandard player = row(rv, 1).findViewById(R.id.videoPlayer);
        // The player's address is set once the article answer arrives.
        idleUntil(() -> player.url.endsWith("/media/bus-lane.mp4"));
        assertEquals(View.VISIBLE, player.getVisibility());

        // The page's image bridge is called directly with a picture address; it opens
        // NewsWebImageActivity with an intent that the test reuses.
        new com.drabetro.zzrb.htmlTools.Js2JavaInterface(a).setImgSrc(server.url() + "img/pic-blue.png");
        Intent i = shadowOf(a).getNextStartedActivity();
        NewsWebImageActivity w = open(NewsWebImageActivity.class, i);
        assertNotNull(w.findViewById(R.id.photo));
    }
}
