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
import com.drabetro.zzrb.mime.CollectActivity;
import com.drabetro.zzrb.mime.HistoryActivity;
import com.drabetro.zzrb.mime.OfflineActivity;
import com.drabetro.zzrb.requestbean.GetNewsDetialReq;
import com.drabetro.zzrb.db.DataBaseHelper;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.GetNewsDetialRsp;
import com.drabetro.zzrb.responbean.GetNewsListRsp;
import com.drabetro.zzrb.tools.CDUtil;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.requestbean.SetMemberCollectionReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** M5: favourites, reading history, offline reading. */
public class MemberContentTest extends ContentTest {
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
            int n = favourites("2");
            App.getInstance().requestJsonData(add, r -> { }, null);
            idleUntil(() -> favourites("2") > n);
        }
        int before = favourites("2");

        Activity a = Robolectric.buildActivity(CollectActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        idleUntil(() -> { frame(); return texts(root, R.id.title).contains("Water supply check on Elm Road"); });
        // Newest first: news 9, then 8.
        java.util.List<String> titles = texts(root, R.id.title);
        assertTrue(titles.indexOf("Water supply check on Elm Road") < titles.indexOf("School holidays start next week"));

        all(root, R.id.item2).get(0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("9", open.getStringExtra(BaseConstant.NEWS_ID));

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
        idleUntil(() -> server.stored("reads").stream().anyMatch(r -> "10".equals(r.getString("newsid")) && "2".equals(r.getString("userid"))));

        Activity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        idleUntil(() -> { frame(); return texts(root, R.id.item_h_new_content).contains("Community garden looks for volunteers"); });
        all(root, R.id.item_h_new_content).get(0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("10", open.getStringExtra(BaseConstant.NEWS_ID));
    }

    @Test
    public void offlineDownloadThenReadWithoutNetwork() throws Exception {
        Activity a = Robolectric.buildActivity(OfflineActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        idleUntil(() -> { frame(); return texts(root, R.id.name).contains("Sports"); });
        // The headline column (place 1) first: its place is not sent with the next column.
        all(root, R.id.name).get(texts(root, R.id.name).indexOf("头条")).performClick();
        all(root, R.id.name).get(texts(root, R.id.name).indexOf("Sports")).performClick();
        a.findViewById(R.id.other).performClick();
        // Not on Wi-Fi: the download waits for the member's go-ahead.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.sure).performClick();
        assertFalse(ask.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> !progress.isShowing());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.num)).getText().toString());

        // What the news list and the article page read when there is no network, all there once the dialog closes.
        java.util.List<GetNewsListRsp> sports = (java.util.List<GetNewsListRsp>) CDUtil.readObject(GetData.GetNewsHomelist + 5);
        assertEquals(20, sports.size());
        for (GetNewsListRsp n : sports) {
            if (n.linktype != 6 && n.linktype != 8) assertFalse(n.newsid, DataBaseHelper.getInstance(a).getDao(GetNewsDetialRsp.class).queryForEq("newsid", n.newsid).isEmpty());
        }
        assertFalse(DataBaseHelper.getInstance(a).getDao(GetNewsDetialRsp.class).queryForEq("newsid", "13").isEmpty());
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent i = new Intent(a, NewsDetailsActivity.class).putExtra(BaseConstant.NEWS_ID, "13");
        Activity page = Robolectric.buildActivity(NewsDetailsActivity.class, i).setup().get();
        View pageRoot = page.getWindow().getDecorView();
        idleUntil(() -> { frame(); return texts(pageRoot, R.id.title).contains("Swimming pool reopens"); });
    }
}
