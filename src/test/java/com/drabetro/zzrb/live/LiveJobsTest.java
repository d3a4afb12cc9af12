/*
 * Exercises the live features end to end against the test server. It covers the live list, a host
 * posting text with a picture or a recorded video, and a viewer on the live page opening media,
 * talking, deleting a talk and sending flowers. The static helpers search a view tree by text,
 * climb to a list row, count the records the server stored, and open a live page bound to a
 * PlayerService; LiveRulesTest reuses them. liveController stores the service in the static player
 * field, so a test reads the player of the page it opened last. Steps that depend on the server
 * wait with idleUntil instead of asserting at once.
 */
package com.drabetro.zzrb.live;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.drabetro.zzrb.App;
import com.nmbb.oplayer.ui.player.PlayerService;
import com.quamebex.view.DanmuView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.ServiceTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live jobs L1 to L3 (a tall screen shows whole lists, pictures and video included). */
@Config(qualifiers = "h2000dp")
public class LiveJobsTest extends ServiceTest {

    /** All texts shown under a view. */
    static List<String> texts(View v) {
        List<String> l = new ArrayList<>();
        // A TextView's text is taken only when that TextView itself is VISIBLE; its parents'
        // visibility is not checked.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) l.add(((TextView) v).getText().toString());
        // Children are walked in order, depth first, so texts come back in layout order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return l;
    }

    /** The list row a view is in. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // v must sit somewhere under a RecyclerView; the view returned is the direct child of that
        // list.
        return v;
    }

    /**
     * Finds the first view, depth first, whose TextView text equals text exactly, or returns null.
     * Visibility is not checked, so a hidden match still counts.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void liveListShowsTheLivesAndOpensOne() {
        // setup runs create, start and resume, so the list starts loading at once.
        Activity a = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        idleUntil(() -> withText(list, "Live: city council meeting") != null);
        assertTrue(texts(list).contains("Replay"));
        // The list's texts serve as the failure message; a timestamp made of a date and
        // hours:minutes must be among them.
        assertTrue(texts(list).toString(), texts(list).stream().anyMatch(t -> t.matches("2024-05-0\\d \\d\\d:\\d\\d")));
        View row = withText(list, "Live: marathon finish line");
        ((View) row.getParent()).performClick();
        // Robolectric records the next activity instead of starting it, so the recorded Intent is
        // checked.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra(LiveDetailsActivity.LIVEID));
    }

    /**
     * Moves the main looper's clock on by ms and runs whatever work fell due in that span.
     */
    static void idleFor(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Counts stored records whose field, read as a string, equals String.valueOf(value), so both
     * 501 and "501" match a stored liveid of 501.
     */
    static long count(String list, String field, Object value) {
        return server.stored(list).stream().filter(o -> String.valueOf(value).equals(o.getString(field))).count();
    }

    /**
     * Set by each liveController call and left in place afterwards, so it belongs to the last live
     * page opened.
     */
    static PlayerService player;

    static LiveDetailsActivity openLive(String liveid) {
        return liveController(liveid).get();
    }

    static org.robolectric.android.controller.ActivityController<LiveDetailsActivity> liveController(String liveid) {
        player = Robolectric.setupService(PlayerService.class);
        // Bind requests for PlayerService get this service's binder, so the page drives the same
        // player the test checks; this is in place before setup runs.
        shadowOf(App.getInstance()).setComponentNameAndServiceForBindService(new ComponentName(App.getInstance(), PlayerService.class), player.onBind(null));
        Intent in = new Intent().putExtra(LiveDetailsActivity.LIVEID, liveid);
        // The live id travels as a string extra under LIVEID.
        return Robolectric.buildActivity(LiveDetailsActivity.class, in).setup();
    }

    @Test
    public void hostPostsTextWithAPictureAndTheLivePageShowsIt() throws Exception {
        login("1");
        LiveDetailsActivity live = openLive("501");
        View page = live.findViewById(R.id.zhiboPager);
        // Waits both for the host posts to load and for a join record of user 1 to be stored
        // before posting.
        idleUntil(() -> withText(page, "The winner crossed the line.") != null && count("chatjoins", "userid", "1") > 0);
        page.findViewById(R.id.zhuchi).performClick();
        Intent next = shadowOf(live).getNextStartedActivity();
        // The recorded Intent is used to build the posting screen by hand, since Robolectric does
        // not start it.
        ZhuchiActivity a = Robolectric.buildActivity(ZhuchiActivity.class, next).setup().get();

        a.<EditText>findViewById(R.id.content).setText("Medals now");
        // Granted before the picture button is pressed, so its permission check passes.
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.CAMERA);
        a.findViewById(R.id.img1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
        java.io.File f = java.io.File.createTempFile("medal", ".png");
        java.nio.file.Files.write(f.toPath(), new byte[]{1, 2, 3});
        // A three-byte temporary file is handed back as the result of the activity the photo
        // choice started.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
        // The posting screen's static path list holds the picked picture once it is processed.
        idleUntil(() -> ZhuchiActivity.path.size() == 1);
        a.findViewById(R.id.other).performClick();
        idleUntil(a::isFinishing);

        JSONObject post = server.stored("speaks").stream().filter(o -> "Medals now".equals(o.getString("speakcontent"))).findFirst().get();
        assertEquals("501", post.getString("liveid"));
        assertEquals(1, post.getJSONArray("imgs").size());
        // The file name is cut off so that only the folder is compared: server.url() +
        // "upload/x.png" becomes server.url() + "upload/".
        assertEquals(server.url() + "upload/", post.getJSONArray("imgs").getString(0).replaceAll("[^/]+$", ""));
        // the socket's message reloads the host posts of the open live page
        idleUntil(() -> withText(page, "Medals now") != null);
    }

    @Test
    public void hostPostsARecordedVideoAndTheLivePageShowsIt() {
        login("1");
        LiveDetailsActivity live = openLive("501");
        View page = live.findViewById(R.id.zhiboPager);
        idleUntil(() -> withText(page, "The winner crossed the line.") != null && count("chatjoins", "userid", "1") > 0);
        // Opened directly with an int liveid extra, unlike the picture test, which used the Intent
        // the live page started.
        ZhuchiActivity a = Robolectric.buildActivity(ZhuchiActivity.class, new Intent().putExtra("liveid", 501)).setup().get();
        a.<EditText>findViewById(R.id.content).setText("The finish on video");
        a.findViewById(R.id.img2).performClick();
        // The video layout shows once a recording is ready.
        idleUntil(() -> a.findViewById(R.id.videoLayout).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.other).performClick();
        idleUntil(a::isFinishing);

        JSONObject post = server.stored("speaks").stream().filter(o -> "The finish on video".equals(o.getString("speakcontent"))).findFirst().get();
        // The message argument shows the stored address when it is not under upload/.
        assertTrue(post.getString("video"), post.getString("video").startsWith(server.url() + "upload/"));
        assertTrue(post.getString("videoimg"), post.getString("videoimg").startsWith(server.url() + "upload/"));
        idleUntil(() -> withText(page, "The finish on video") != null);
        // The row holding the text must show the play control for its video.
        assertEquals(View.VISIBLE, row(withText(page, "The finish on video")).findViewById(R.id.videoPlaylayout).getVisibility());
    }

    @Test
    public void livePageShowsPostsTakesTalkDeletesFlowersAndReloadsFromTheSocket() throws Exception {
        login("2");
        LiveDetailsActivity a = openLive("501");
        View page = a.findViewById(R.id.zhiboPager);
        // Waits for a host post and for a talk in the interaction list, so both lists have loaded.
        idleUntil(() -> withText(page, "The winner crossed the line.") != null && withText(page, "Great race!") != null);
        assertTrue(texts(a.findViewById(R.id.channelLayout)).contains("嘉宾"));
        // the interaction list shows its time as month/day and time
        assertTrue(texts(row(withText(page, "Great race!"))).contains("05/06 10:00"));
        // a host post's picture, voice and video, found in its text
        View post = row(withText(page, "The winner crossed the line."));
        assertEquals(View.VISIBLE, post.findViewById(R.id.zhiboVoice_Layout).getVisibility());
        // Tapping the post's first picture opens the picture viewer with that picture's full
        // address first in its list.
        post.findViewById(R.id.zhibo_item1).findViewById(R.id.itemImg).performClick();
        Intent picture = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowPicDetailActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(server.url() + "img/finish-green.png", picture.getStringArrayListExtra("showpics").get(0));
        post.findViewById(R.id.videoPlaylayout).performClick();
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(DanVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(server.url() + "media/finish.mp4", video.getStringExtra("videoPath"));
        // The player bound in liveController plays the live stream's address for a running live.
        idleUntil(player::isPlaying);
        assertEquals(server.url() + "media/marathon.m3u8", player.getUri().toString());
        idleUntil(() -> count("chatjoins", "liveid", "501") > 0);

        // a talk through the dialog: stored, and the interaction list reloads once
        ((android.widget.CheckBox) a.findViewById(R.id.cb_danmu)).performClick();
        a.findViewById(R.id.talk).performClick();
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.comment).setText("Go runners!");
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // Exactly one stored talk, so one submit makes one record.
        idleUntil(() -> count("talks", "speakcontent", "Go runners!") == 1);
        settle();
        // Moves the clock on 600 ms so that any reload posted with a delay has run.
        idleFor(600);
        idleUntil(() -> withText(page, "Go runners!") != null);
        // The older talk must still appear once; a list appended to instead of reloaded would show
        // it twice.
        assertEquals(1, texts(page).stream().filter("Great race!"::equals).count());
        // the socket's message fetched the talks for the danmaku
        DanmuView danmu = a.findViewById(R.id.danmakuView);
        // The danmaku view keeps its queued items in a private field, read here by reflection.
        java.lang.reflect.Field pending = DanmuView.class.getDeclaredField("pendingItems");
        pending.setAccessible(true);
        idleUntil(() -> {
            try {
                // String.valueOf covers text held as any CharSequence.
                return ((java.util.Collection<com.quamebex.view.DanmuItem>) pending.get(danmu)).stream().anyMatch(i -> "Go runners!".equals(String.valueOf(i.text)));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // deleting one's own talk
        row(withText(page, "Great race!")).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        idleUntil(() -> withText(page, "Great race!") == null);
        // The talk with id 5201 is gone from the server as well.
        assertEquals(0, count("talks", "speakid", "5201"));

        // flowers: none yet, then one earned after five minutes and sent
        a.findViewById(R.id.layout_flower).performClick();
        // With no flower earned yet, the tap only opens the flower dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.drabetro.zzrb.dialog.FlowerDialog);
        // 300,000 ms is five minutes of looper time, enough to earn one flower.
        idleFor(300_000);
        TextView number = a.findViewById(R.id.txt_flowerNumber);
        idleUntil(() -> number.getText().toString().equals("1"));
        a.findViewById(R.id.layout_flower).performClick();
        // The second tap sends the flower, so the count drops from 1 to 0.
        idleUntil(() -> number.getText().toString().equals("0"));
        // The first stored live records the one flower sent.
        assertEquals(1, server.stored("lives").get(0).getIntValue("flowers"));
    }
}
