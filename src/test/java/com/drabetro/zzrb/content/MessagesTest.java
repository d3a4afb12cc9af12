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
        idleUntil(message::isChecked);
        assertTrue(message.getCompoundDrawables()[1].getCurrent() instanceof UserMessageDrawable);

        message.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), next.getComponent().getClassName());
        Activity push = Robolectric.buildActivity(PushActivity.class, next).setup().get();
        View root = push.getWindow().getDecorView();
        idleUntil(() -> { frame(); return texts(root, R.id.item_h_new_content).contains("Road works on Main Street"); });
        all(root, R.id.item_h_new_content).get(0).performClick();
        Intent open = shadowOf(push).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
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
        idleUntil(() -> { frame(); return !shows(pushes, "正在刷新..."); });
        queue(online).stop();
    }

    private static View host(Fragment f) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a.getWindow().getDecorView();
    }
}
