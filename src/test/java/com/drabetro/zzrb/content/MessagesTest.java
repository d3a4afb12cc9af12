/*
 * Unread messages and push lists. Member 1 gets the unread mark on the mine tab, and it opens the
 * push list, whose rows open their news. The notice and push fragments, hosted in a blank
 * activity, list what the service returns and end a failed refresh. The push adapter's type label
 * is checked while one holder is bound again and again.
 */
package com.drabetro.zzrb.content;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckedTextView;

import com.android.volley.RequestQueue;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.MainActivity;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.PushlistAdpter;
import com.drabetro.zzrb.responbean.GetPushListRsp;
import com.drabetro.zzrb.mime.PushActivity;
import com.drabetro.zzrb.mime.PushListFragment;
import com.drabetro.zzrb.mime.SystemNoticeFragment;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.view.UserMessageDrawable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** M6: the unread mark on "mine", the push list, system notices. */
public class MessagesTest extends ContentTest {
    @Test
    public void unreadMarkOpensPushList() {
        login("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine).performClick();
        frame();
        CheckedTextView message = main.findViewById(R.id.message);
        // The mark is set only after the unread check returns, so the test waits for it.
        idleUntil(message::isChecked);
        // Index 1 of the compound drawables is the top one; its current state must be the message
        // drawable.
        assertTrue(message.getCompoundDrawables()[1].getCurrent() instanceof UserMessageDrawable);

        message.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent so the screen gets the same extras as in the app.
        Activity push = Robolectric.buildActivity(PushActivity.class, next).setup().get();
        View root = push.getWindow().getDecorView();
        idleUntil(() -> { frame(); return texts(root, R.id.item_h_new_content).contains("Road works on Main Street"); });
        all(root, R.id.item_h_new_content).get(0).performClick();
        Intent open = shadowOf(push).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The first push row opens news 1.
        assertEquals("1", open.getStringExtra(BaseConstant.NEWS_ID));
    }

    /** The two message fragments (no screen of the app hosts them) list what the service has. */
    @Test
    public void noticesAndPushFragmentsList() throws Exception {
        login("1");
        View notices = host(new SystemNoticeFragment());
        idleUntil(() -> { frame(); return texts(notices, R.id.title).contains("Service notice"); });
        assertTrue(texts(notices, R.id.message).contains("Welcome to the city news app."));
        assertTrue(texts(notices, R.id.time).contains("2024-05-09 09:00:00"));
        View pushes = host(new PushListFragment());
        idleUntil(() -> { frame(); return texts(pushes, R.id.push_content).contains("Live: marathon finish line"); });
        // A refresh that fails ends all the same.
        RequestQueue online = queue(offline());
        ((XRecyclerView) pushes.findViewById(R.id.listView)).refresh();
        // Done once the refreshing label no longer shows, which proves the failed refresh still
        // ends.
        idleUntil(() -> { frame(); return !shows(pushes, "正在刷新..."); });
        queue(online).stop();
    }

    /** A push row's type label follows the message bound to it, also on a row used before. */
    @Test
    public void pushRowLabelFollowsItsMessage() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PushlistAdpter ad = new PushlistAdpter(a, pos -> { });
        java.util.List<GetPushListRsp> l = new java.util.ArrayList<>();
        // Rows 0 and 1 carry pipe-separated content that differs in the second field; row 2 has no
        // separator at all.
        for (String c : new String[]{"x|3||No label|/img/news-1.png", "x|5||Marathon|/img/news-1.png", "Plain text"}) {
            GetPushListRsp p = new GetPushListRsp();
            p.sendcontent = c;
            l.add(p);
        }
        ad.addAll(l);
        android.support.v7.widget.RecyclerView.ViewHolder h = ad.createViewHolder(new android.widget.FrameLayout(a), 0);
        android.widget.TextView label = h.itemView.findViewById(R.id.push_type);
        // One holder is bound to row 0 and then to row 1, so the label must reflect the last bind,
        // not the first.
        ad.bindViewHolder(h, 0);
        ad.bindViewHolder(h, 1);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("直播", label.getText().toString());
        // Binding the plain-text row must hide the label that row 1 showed.
        ad.bindViewHolder(h, 2);
        assertEquals(View.GONE, label.getVisibility());
    }

    /**
     * Hosts a fragment in a bare AppCompat activity; commitNow attaches it at once, so its views
     * are already in the returned decor view.
     */
    private static View host(Fragment f) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a.getWindow().getDecorView();
    }
}
