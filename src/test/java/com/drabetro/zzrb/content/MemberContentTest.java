/*
 * Member content end to end against the test server. Favourites are added through requests, listed
 * newest first, opened and deleted, and a read shows up in history. The offline download stores
 * column lists and article details that the article page then reads with the network off. A topic
 * saved to the cache opens offline, an old database is upgraded, and the favourite adapters bind
 * rows of other types. Every flow goes through the shared server store or cache, and each
 * assertion waits with idleUntil for the asynchronous result.
 */
package com.drabetro.zzrb.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;
import android.view.View;

import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.CollectAdapter;
import com.drabetro.zzrb.adapter.CollectListAdapter;
import com.drabetro.zzrb.mime.CollectActivity;
import com.drabetro.zzrb.mime.HistoryActivity;
import com.drabetro.zzrb.mime.OfflineActivity;
import com.drabetro.zzrb.requestbean.GetNewsDetialReq;
import com.drabetro.zzrb.db.DataBaseHelper;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.GetMemberCollectionRsp;
import com.drabetro.zzrb.responbean.GetNewsDetialRsp;
import com.drabetro.zzrb.responbean.GetNewsListRsp;
import com.drabetro.zzrb.tools.CDUtil;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.news.NewsPictureActivity;
import com.drabetro.zzrb.news.NewsSubjectActivity;
import com.drabetro.zzrb.responbean.GetProjectDetialReq;
import com.drabetro.zzrb.requestbean.SetMemberCollectionReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** M5: favourites, reading history, offline reading. */
public class MemberContentTest extends ContentTest {
    /**
     * Counts the favourites the server holds for one member; the tests compare it before and after
     * a request to see that request land.
     */
    private int favourites(String userid) {
        return (int) server.stored("favourites").stream().filter(f -> userid.equals(f.getString("userid"))).count();
    }

    @Test
    public void favouritesListOpenDelete() {
        login("2");
        for (String id : new String[]{"8", "9"}) {
            SetMemberCollectionReq add = new SetMemberCollectionReq();
            add.userid = "2";
            add.newsid = id;
            // The count before this add is captured so the wait below ends only once this
            // favourite is stored, which keeps news 9 added after news 8 and so makes it the
            // newest.
            int n = favourites("2");
            App.getInstance().requestJsonData(add, r -> { }, null);
            idleUntil(() -> favourites("2") > n);
        }
        // Both favourites are in; the delete below must bring the count to this minus one.
        int before = favourites("2");

        Activity a = Robolectric.buildActivity(CollectActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // Rows bind on a frame, so each poll lays out first and then looks for the newer title.
        idleUntil(() -> { frame(); return texts(root, R.id.title).contains("Water supply check on Elm Road"); });
        // Newest first: news 9, then 8.
        java.util.List<String> titles = texts(root, R.id.title);
        assertTrue(titles.indexOf("Water supply check on Elm Road") < titles.indexOf("School holidays start next week"));

        // The first row is the newest favourite, news 9, so opening it must pass that id to the
        // details screen.
        all(root, R.id.item2).get(0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("9", open.getStringExtra(BaseConstant.NEWS_ID));

        // Deleting the first row removes news 9 on the server; after a frame its title must be
        // gone while news 8 remains.
        all(root, R.id.tv_delete).get(0).performClick();
        idleUntil(() -> favourites("2") == before - 1);
        frame();
        assertFalse(texts(root, R.id.title).contains("Water supply check on Elm Road"));
        assertTrue(texts(root, R.id.title).contains("School holidays start next week"));
    }

    @Test
    public void historyListsWhatWasRead() {
        login("2");
        GetNewsDetialReq read = new GetNewsDetialReq();
        read.newsid = "10";
        read.userid = "2";
        App.getInstance().requestJsonData(read, r -> { }, null);
        // Requesting an article's details with a userid is what records the read; the test waits
        // until the server holds that pair.
        idleUntil(() -> server.stored("reads").stream().anyMatch(r -> "10".equals(r.getString("newsid")) && "2".equals(r.getString("userid"))));

        Activity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        idleUntil(() -> { frame(); return texts(root, R.id.item_h_new_content).contains("Community garden looks for volunteers"); });
        // Clicking the row's content opens the article that was read, with its id as the extra.
        all(root, R.id.item_h_new_content).get(0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("10", open.getStringExtra(BaseConstant.NEWS_ID));
    }

    @Test
    public void offlineDownloadThenReadWithoutNetwork() throws Exception {
        Activity a = Robolectric.buildActivity(OfflineActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // Waits until the column list has bound, with Sports among the names.
        idleUntil(() -> { frame(); return texts(root, R.id.name).contains("Sports"); });
        // The headline column (place 1) first: its place is not sent with the next column.
        all(root, R.id.name).get(texts(root, R.id.name).indexOf("头条")).performClick();
        all(root, R.id.name).get(texts(root, R.id.name).indexOf("Sports")).performClick();
        a.findViewById(R.id.other).performClick();
        // Not on Wi-Fi: the download waits for the member's go-ahead.
        Dialog ask = ShadowDialog.getLatestDialog();
        // Confirming closes the question dialog, so the latest dialog becomes the download
        // progress.
        ask.findViewById(R.id.sure).performClick();
        assertFalse(ask.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> !progress.isShowing());
        // The progress text reads 100% once the download completes and the dialog closes.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.num)).getText().toString());

        // What the news list and the article page read when there is no network, all there once the dialog closes.
        java.util.List<GetNewsListRsp> sports = (java.util.List<GetNewsListRsp>) CDUtil.readObject(GetData.GetNewsHomelist + 5);
        assertEquals(20, sports.size());
        for (GetNewsListRsp n : sports) {
            // Every cached entry except link types 6 and 8 must have its article stored in the
            // database; the newsid is the assertion message, so a failure names the missing one.
            if (n.linktype != 6 && n.linktype != 8) assertFalse(n.newsid, DataBaseHelper.getInstance(a).getDao(GetNewsDetialRsp.class).queryForEq("newsid", n.newsid).isEmpty());
        }
        assertFalse(DataBaseHelper.getInstance(a).getDao(GetNewsDetialRsp.class).queryForEq("newsid", "13").isEmpty());
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no network, so the article page below can fill
        // its title only from the stored copy of news 13.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent i = new Intent(a, NewsDetailsActivity.class).putExtra(BaseConstant.NEWS_ID, "13");
        Activity page = Robolectric.buildActivity(NewsDetailsActivity.class, i).setup().get();
        View pageRoot = page.getWindow().getDecorView();
        idleUntil(() -> { frame(); return texts(pageRoot, R.id.title).contains("Swimming pool reopens"); });
    }

    /** A topic kept as the offline download keeps it (its columns and their news) opens from the cache. */
    @Test
    public void aTopicKeptForOfflineReadingOpensWithoutNetwork() {
        GetProjectDetialReq req = new GetProjectDetialReq();
        req.id = 401;
        // The topic detail is fetched and saved under GetProjectDetial followed by its id, the key
        // the test then waits on.
        App.getInstance().requestJsonData(req, rsp -> CDUtil.saveObject(rsp.data, GetData.GetProjectDetial + 401), null);
        idleUntil(() -> CDUtil.readObject(GetData.GetProjectDetial + 401) != null);
        // The network is cut before the screen opens, so its two groups can come only from that
        // cache.
        shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity a = Robolectric.buildActivity(NewsSubjectActivity.class, new Intent().putExtra(NewsSubjectActivity.CONNECTID, "401")).setup().get();
        android.widget.ExpandableListView l = a.findViewById(R.id.expandList);
        idleUntil(() -> l.getExpandableListAdapter() != null && l.getExpandableListAdapter().getGroupCount() == 2);
    }

    /** An install whose database is of version 1: the upgrade leaves the tables there, empty. */
    @Test
    public void anOlderDatabaseIsUpgradedWithItsTables() throws Exception {
        // The helper's database is closed first so the file can be reopened raw and marked as
        // version 1.
        closeDatabase();
        android.database.sqlite.SQLiteDatabase old = App.getInstance().openOrCreateDatabase("zzgc.db", 0, null);
        old.setVersion(1);
        old.close();
        // Getting the helper again opens a version 1 file; an empty query result rather than an
        // error shows the news detail table exists after the upgrade.
        assertTrue(DataBaseHelper.getInstance(App.getInstance()).getDao(GetNewsDetialRsp.class).queryForAll().isEmpty());
    }

    /** Favourite rows the list builds for each type: a big picture (100); the older adapter opens a picture set (6). */
    @Test
    public void favouriteRowsOfOtherTypesBindAndOpen() {
        // A bare activity gives the adapters a context and records what their rows start.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.FrameLayout parent = new android.widget.FrameLayout(a);
        GetMemberCollectionRsp f = new GetMemberCollectionRsp();
        f.connecttype = 100;
        f.connectid = f.newsid = "3";
        f.conntitle = "Photos: spring flowers in the park";
        f.addtime = "2024-05-10T09:00:00.000Z";
        CollectListAdapter list = new CollectListAdapter();
        list.notifyData(new java.util.ArrayList<>(java.util.Collections.singletonList(f)), 1);
        // The view type is taken from row 0, so the holder is the one built for connecttype 100
        // and has the big title view.
        android.support.v7.widget.RecyclerView.ViewHolder h = list.createViewHolder(parent, list.getItemViewType(0));
        list.bindViewHolder(h, 0);
        assertEquals(f.conntitle, ((TextView) h.itemView.findViewById(R.id.big_title)).getText().toString());

        // The same favourite as type 6 goes through the older adapter, whose row click must open
        // the picture screen.
        f.connecttype = 6;
        android.support.v7.widget.RecyclerView.Adapter older = new CollectAdapter();
        ((CollectAdapter) older).addData(java.util.Collections.singletonList(f));
        h = older.createViewHolder(parent, 0);
        older.bindViewHolder(h, 0);
        h.itemView.findViewById(R.id.item2).performClick();
        assertEquals(NewsPictureActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
