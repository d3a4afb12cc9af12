package com.drabetro.zzrb;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.drabetro.zzrb.db.DataBaseHelper;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsservice.NewsServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: one news-service stand-in for the whole run, the app pointed at it, and a
 * way to run the main looper until the service's answers have landed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {
    protected static NewsServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = NewsServer.start(0);
            System.setProperty("news.service.url", server.url());
            System.setProperty("ad.service.url", server.url());
        }
    }

    /**
     * Robolectric gives each test a fresh application but keeps static fields: the database
     * singleton would carry one test's member and records into the next.
     */
    @After
    public void closeDatabase() throws Exception {
        Field instance = DataBaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        DataBaseHelper helper = (DataBaseHelper) instance.get(null);
        if (helper != null) {
            helper.close();
        }
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A logged-in member, named "Reader " and the id. */
    protected static void login(String userid) {
        SetMemberLoginRsp u = new SetMemberLoginRsp();
        u.userid = userid;
        u.locke = "Reader " + userid;
        App.getInstance().setUser(u);
    }

    /** Lets pending requests finish and their answers reach the main thread. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts this queue in the app's place for its requests; gives back the one it had. */
    protected static RequestQueue queue(RequestQueue q) throws Exception {
        Field f = App.class.getDeclaredField("mRequestQueue");
        f.setAccessible(true);
        RequestQueue was = (RequestQueue) f.get(App.getInstance());
        f.set(App.getInstance(), q);
        return was;
    }

    /** A queue whose every request fails as with no network. */
    protected static RequestQueue offline() {
        RequestQueue q = new RequestQueue(new NoCache(), request -> {
            throw new NoConnectionError();
        });
        q.start();
        return q;
    }

    /** Scrolls the list to its end and lets it ask for its next page; gives the answer time to land. */
    protected static void loadMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
    }
}
