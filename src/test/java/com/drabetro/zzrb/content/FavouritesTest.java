package com.drabetro.zzrb.content;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.mime.CollectActivity;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.requestbean.SetMemberCollectionReq;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesTest extends ContentTest {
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
}
