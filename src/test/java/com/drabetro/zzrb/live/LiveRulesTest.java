/*
 * Checks rules of the live features one at a time, either against the test server or by calling
 * parts directly. It covers the socket client and the broadcasts it sends, voice recording and
 * playback, the sorting of host posts, and the danmaku view's bounds and drawing. It also covers
 * reply parsing, paging and pinning of host posts, replay and failure handling on the live page,
 * receiver registration across lifecycle steps, and a refused video upload. Several tests reach
 * private fields or inner-class constructors by reflection to feed a listener a chosen response.
 * Live pages are opened through LiveJobsTest.openLive or liveController, which also set the shared
 * player.
 */
package com.drabetro.zzrb.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.ServiceTest;
import com.drabetro.zzrb.requestbean.SetLiveMasterspeakReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetLiveActivityListRsp;
import com.drabetro.zzrb.responbean.GetLiveSpeakRsp;
import com.drabetro.zzrb.responbean.StateSuccessRsp;
import com.drabetro.zzrb.socket.SocketClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nmbb.oplayer.ui.player.PlayerService;
import com.quamebex.view.DanmuItem;
import com.quamebex.view.DanmuRenderer;
import com.quamebex.view.DanmuView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class LiveRulesTest extends ServiceTest {

    @Test
    public void socketClientJoinsTheLiveAndTellsTheListsThatAMessageIsFor() throws Exception {
        List<String> told = new ArrayList<>(); // filled on the main thread as the lists would be told
        IntentFilter lists = new IntentFilter(ZhiboFragment.ZHIBO_RECEIVER_ACTION);
        lists.addAction(HudongFragment.HudongAction);
        // Listens for both list actions at once, and the prefix records which list each broadcast
        // was for.
        App.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                // Each broadcast carries its text as an extra keyed by its own action.
                told.add((HudongFragment.HudongAction.equals(i.getAction()) ? "hudong:" : "zhibo:") + i.getStringExtra(i.getAction()));
            }
        }, lists);
        // Port 0 takes any free port; the socket listens only on loopback, and try-with-resources
        // closes it.
        try (ServerSocket chat = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            SocketClient.init(App.getInstance(), "127.0.0.1", chat.getLocalPort(), "501", 3, "7");
            // accept blocks until the client started by init connects.
            Socket c = chat.accept();
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            // The client's first line is a JSON join message naming the live.
            assertEquals("501", JSON.parseObject(in.readLine()).getString("liveid"));
            OutputStream out = c.getOutputStream();
            // Three newline-ended messages: a talk, a main post and the bare word new.
            out.write("{\"type\":\"talk\"}\n{\"type\":\"main\"}\nnew\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            idleUntil(() -> told.size() == 4);
            // talk tells the interaction list, main tells the host-post list, and new tells both,
            // host posts first, so three messages give four broadcasts.
            assertEquals("[hudong:SocketClient, zhibo:SocketClient, zhibo:SocketClient, hudong:SocketClient]", told.toString());
            SocketClient.destroy(true);
            // A five-second timeout keeps readLine from blocking for good if the client never
            // closes.
            c.setSoTimeout(5000);
            // null is the end of the stream, since destroy closed the client's side of the
            // connection.
            assertNull(in.readLine());
        }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aRecordedVoiceIsUploadedAndTheHostPostPlaysIt() throws Exception {
        // Robolectric's recorder reads from this source, and each read here takes 10 ms.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10); // a microphone's pace, not a full buffer at once
                } catch (InterruptedException e) {
                    return 0;
                }
                // Reports every requested byte as read.
                return size;
            }
        });
        login("1");
        View page = LiveJobsTest.openLive("501").findViewById(R.id.zhiboPager);
        idleUntil(() -> LiveJobsTest.withText(page, "The winner crossed the line.") != null && LiveJobsTest.count("chatjoins", "userid", "1") > 0);
        // A post without a voice keeps its voice button hidden, which is the baseline for the
        // rebinding check below.
        assertEquals(View.GONE, LiveJobsTest.row(LiveJobsTest.withText(page, "The first runners are in sight.")).findViewById(R.id.zhiboVoice_Layout).getVisibility());
        ZhuchiActivity a = Robolectric.buildActivity(ZhuchiActivity.class, new Intent().putExtra("liveid", 501)).setup().get();
        a.<android.widget.EditText>findViewById(R.id.content).setText("Voice note from the finish");
        // The voice button opens the record dialog.
        a.findViewById(R.id.img4).performClick();
        View record = ShadowDialog.getLatestDialog().findViewById(R.id.record);
        // a press too short to keep frees the microphone for the next one
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The second press is held 1100 ms of wall-clock time, and only this press is expected to
        // produce an upload.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The recording is done once an audio upload is stored on the server.
        idleUntil(() -> server.stored("uploads").stream().anyMatch(u -> "app.system.audioadd".equals(u.getString("method"))));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.drabetro.zzrb.dialog.OpenRecoderSureDialog);
        // Confirms the recorded voice in the dialog that follows the upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        a.findViewById(R.id.other).performClick();
        idleUntil(a::isFinishing);

        // the post's row shows its voice button, also when bound again (as after a scroll), and it plays the uploaded address
        String voice = server.stored("uploads").stream().filter(u -> "app.system.audioadd".equals(u.getString("method"))).findFirst().get().getString("url");
        idleUntil(() -> LiveJobsTest.withText(page, "Voice note from the finish") != null);
        RecyclerView list = (RecyclerView) LiveJobsTest.row(LiveJobsTest.withText(page, "Voice note from the finish")).getParent();
        // Forces every row to be bound again, as scrolling would.
        list.getAdapter().notifyDataSetChanged();
        settle();
        // The row is looked up again because rebinding may have put the text in another view.
        View row = LiveJobsTest.row(LiveJobsTest.withText(page, "Voice note from the finish"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.zhiboVoice_Layout).getVisibility());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Gives Robolectric's player a 2000 ms duration and no preparation delay for this address,
        // so it can take the address as a source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Each player created from now on adds its shadow to the list, so the number of players
        // can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        row.findViewById(R.id.zhiboVoice_Layout).performClick();
        // The last player made is the one this click created.
        ShadowMediaPlayer played = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(voice), played.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
        row.findViewById(R.id.zhiboVoice_Layout).performClick(); // stops it, with no other player made
        assertEquals(ShadowMediaPlayer.State.END, played.getState());
        assertEquals(1, players.size());
        // a voice that can't be loaded (now offline) leaves its button off
        ShadowMediaPlayer.addException(DataSource.toDataSource(voice), new java.io.IOException("offline"));
        row.findViewById(R.id.zhiboVoice_Layout).performClick();
        // The failed load leaves the voice toggle unchecked.
        assertFalse(((android.widget.Checkable) row.findViewById(R.id.zhibo_voice)).isChecked());
    }

    /** Host posts sort newest first: posts of the same minute keep their order, an unreadable time goes last. */
    @Test
    public void hostPostsSortNewestFirst() {
        // Input order is post 1 with an empty time, post 2 at 10:00:40 and post 3 at 10:00:10.
        ArrayList<GetLiveSpeakRsp> l = new ArrayList<>(JSON.parseArray("[{\"speakid\":\"1\",\"speaktime\":\"\"},"
                + "{\"speakid\":\"2\",\"speaktime\":\"2024-05-06 10:00:40\"},{\"speakid\":\"3\",\"speaktime\":\"2024-05-06 10:00:10\"}]", GetLiveSpeakRsp.class));
        // addData sorts the list it is given in place, which is why l itself is read afterwards.
        new com.drabetro.zzrb.adapter.ZhiboAdapter(0, null).addData(l, 0, 3);
        // Post 1's empty time cannot be read, so it goes last, giving 2, 3, 1.
        assertEquals("[2, 3, 1]", l.stream().map(s -> s.speakid).collect(java.util.stream.Collectors.toList()).toString());
    }

    /**
     * Builds the danmaku view's attribute set with the top and bottom line offsets passed as
     * strings, in the 0 to 1 range the tests use.
     */
    static AttributeSet offsets(String top, String bottom) {
        return Robolectric.buildAttributeSet().addAttribute(com.drabetro.zzrb.R.attr.topYOffset, top)
                .addAttribute(com.drabetro.zzrb.R.attr.bottomYOffset, bottom).build();
    }

    @Test
    public void danmakuLinesMustLieBetweenTopAndBottomOffsetsInsideTheView() {
        // 0.2 over 0.8 is accepted without an exception.
        new DanmuView(App.getInstance(), offsets("0.2", "0.8"));
        // Rejected cases are a top offset larger than the bottom one, equal offsets, a negative
        // top and a bottom above 1.
        for (String[] bad : new String[][]{{"0.8", "0.2"}, {"0.5", "0.5"}, {"-0.1", "0.5"}, {"0.1", "1.5"}}) {
            try {
                new DanmuView(App.getInstance(), offsets(bad[0], bad[1]));
                fail("accepted " + bad[0] + "/" + bad[1]);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void aReplyShowsItsTextWithoutItsVideoAddress() {
        // The video address follows a <video> marker in livespeak; parsing splits it off and
        // leaves the text before it.
        GetLiveSpeakRsp s = JSON.parseObject("{\"nextreply\":[{\"livespeak\":\"Replay<video>/m/b.mp4\"}]}", GetLiveSpeakRsp.class);
        assertEquals("Replay", s.nextreply.get(0).livespeak);
        assertEquals("/m/b.mp4", s.nextreply.get(0).getVideo());
    }

    /**
     * Returns the first attached fragment of the given type, or null while none is attached yet.
     */
    static <T extends Fragment> T fragment(LiveDetailsActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void hostPostsReloadTheWholeFirstPageLoadTheNextAndAPinShowsInTheHeader() {
        login("1");
        for (int i = 1; i <= 11; i++) { // a page of host posts and one more, on the finished live
            SetLiveMasterspeakReq r = new SetLiveMasterspeakReq();
            r.liveid = 502;
            r.userid = "1";
            r.content = "Council item " + i;
            // The answer is ignored and no error listener is given; the stored count below is what
            // the test waits on.
            App.getInstance().requestJsonData(r, rsp -> { }, null);
        }
        idleUntil(() -> LiveJobsTest.count("speaks", "liveid", "502") == 11);
        LiveDetailsActivity a = LiveJobsTest.openLive("502");
        // A first page holds ten posts, so the eleventh waits for load-more.
        idleUntil(() -> fragment(a, ZhiboFragment.class) != null && fragment(a, ZhiboFragment.class).list.size() == 10);
        ZhiboFragment f = fragment(a, ZhiboFragment.class);
        // the new-message bar reloads the whole first page, and load-more goes on to the second
        f.view.findViewById(R.id.newMsgLayout).performClick();
        settle();
        // Still ten after the reload, so the first page is replaced, not added to.
        assertEquals(10, f.list.size());
        XRecyclerView list = f.view.findViewById(R.id.recyclerview);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // The idle state at the last row asks for the second page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals(11, f.list.stream().map(p -> String.valueOf(p.speakid)).distinct().count());
        // Eleven posts with eleven distinct ids, so load-more added only the one missing post and
        // no duplicates.
        assertEquals(11, f.list.size());
        // a pin shows the post in the header and reloads the first page
        String pinned = f.list.get(3).getLivespeak();
        // Pins the fourth post, passing its index, its id and the fragment's live id.
        f.zhidingSpeakTop(3, f.list.get(3).speakid, f.liveid);
        settle();
        // The pin reloads the first page, back to ten posts.
        assertEquals(10, f.list.size());
        assertEquals(View.VISIBLE, f.layouts.getVisibility());
        assertEquals(pinned, f.zhibo_content.getText().toString());
    }

    @Test
    public void aFinishedLivePlaysItsReplayAndAFailedOpenClosesThePage() throws Exception {
        // No login here; the finished live 502 plays its replay file.
        LiveDetailsActivity a = LiveJobsTest.openLive("502");
        idleUntil(LiveJobsTest.player::isPlaying);
        assertEquals(server.url() + "media/council.mp4", LiveJobsTest.player.getUri().toString());
        // The player listener is private, so it is fetched by reflection and made to report a
        // failed open.
        Field listener = LiveDetailsActivity.class.getDeclaredField("vPlayerListener");
        listener.setAccessible(true);
        ((PlayerService.VPlayerListener) listener.get(a)).onOpenFailed();
        settle();
        assertEquals("对不起,这个视频不能播放。", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aLiveWithoutAStreamAddressClosesWithANoticeAndNoFlowersAnswerChangesNothing() {
        LiveDetailsActivity a = LiveJobsTest.openLive("501");
        // Waits for the live details to load, so the calls below act on a filled page.
        idleUntil(() -> a.liveDetialBean != null);
        BaseBeanRsp<StateSuccessRsp> none = new BaseBeanRsp<>();
        none.state = 1;
        none.data = new ArrayList<>();
        // A success with an empty data list gives no flower answer, and the page must stay open.
        a.new getLiveFlowersListener().onResponse(none);
        assertFalse(a.isFinishing());
        a.setVideoData(true, null); // what the page does for a live without a live or replay address
        assertEquals("对不起,这个视频不能播放。", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theLiveListsListenOnceAcrossResumesAndTakeASuccessWithoutData() throws Exception {
        ActivityController<LiveDetailsActivity> c = LiveJobsTest.liveController("502");
        LiveDetailsActivity a = c.get();
        idleUntil(() -> fragment(a, HudongFragment.class) != null && fragment(a, HudongFragment.class).isResumed());
        // Two pause and resume rounds; registering again on each resume would leave three
        // receivers per action instead of one.
        c.pause().resume().pause().resume();
        assertEquals(1, listening(HudongFragment.HudongAction));
        assertEquals(1, listening(ZhiboFragment.ZHIBO_RECEIVER_ACTION));
        HudongFragment h = fragment(a, HudongFragment.class);
        // The listener is a non-static inner class, so its constructor takes the fragment first
        // and then the int, passed here as 10.
        Constructor<?> k = Class.forName(HudongFragment.class.getName() + "$getLiveSpeakListener").getDeclaredConstructor(HudongFragment.class, int.class);
        k.setAccessible(true);
        BaseBeanRsp<GetLiveActivityListRsp> noData = new BaseBeanRsp<>();
        // State 1 with data left null.
        noData.state = 1;
        ((com.android.volley.Response.Listener<BaseBeanRsp<GetLiveActivityListRsp>>) k.newInstance(h, 10)).onResponse(noData);
        // A success without data shows the empty-interaction layout.
        assertEquals(View.VISIBLE, h.getView().findViewById(R.id.noHudongLayout).getVisibility());
    }

    static int listening(String action) {
        // Counts the receivers registered on the app context whose filter matches the action.
        return shadowOf(App.getInstance()).getReceiversForIntent(new Intent(action)).size();
    }

    @Test
    public void theVoiceButtonListensForTheRecorderOnceUntilThePageCloses() {
        login("1");
        ActivityController<ZhuchiActivity> c = Robolectric.buildActivity(ZhuchiActivity.class, new Intent().putExtra("liveid", 501)).setup();
        c.get().findViewById(R.id.img4).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // Opening the voice dialog a second time must not add a second receiver.
        c.get().findViewById(R.id.img4).performClick();
        assertEquals(1, listening(ZhuchiActivity.ACTION_RECORD_VOICE_FILEPATH_NAME));
        c.pause().stop().destroy();
        // Destroying the screen unregisters the receiver.
        assertEquals(0, listening(ZhuchiActivity.ACTION_RECORD_VOICE_FILEPATH_NAME));
    }

    @Test
    public void aRefusedVideoUploadClosesTheProgressAndSaysWhy() throws Exception {
        login("1");
        ZhuchiActivity a = Robolectric.buildActivity(ZhuchiActivity.class, new Intent().putExtra("liveid", 501)).setup().get();
        a.<android.widget.EditText>findViewById(R.id.content).setText("An empty clip");
        a.findViewById(R.id.img2).performClick();
        idleUntil(() -> a.findViewById(R.id.videoLayout).getVisibility() == View.VISIBLE);
        // The recording's path is private, so it is read by reflection.
        Field video = ZhuchiActivity.class.getDeclaredField("videoPath");
        video.setAccessible(true);
        // Opening the file for writing truncates it to zero bytes.
        new FileOutputStream((String) video.get(a)).close(); // an empty recording, which the service refuses
        a.findViewById(R.id.other).performClick();
        // The service's refusal message comes back as a toast.
        idleUntil(() -> "No file".equals(ShadowToast.getTextOfLatestToast()));
        // The upload progress dialog is closed after the refusal.
        assertFalse(a.videodialog.isShowing());
    }

    /**
     * Builds a danmaku item with the given text at text size 37, the size both drawing paths below
     * use.
     */
    static DanmuItem danmu(String text) {
        DanmuItem i = new DanmuItem();
        i.text = text;
        i.textSize = 37;
        return i;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void danmakuDrawsAfterItsLineCountChangesAndKeepsEachTextOnOneLine() {
        // Native graphics mode makes text measure and draw for real on this 720 by 300 bitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 300, Bitmap.Config.ARGB_8888));
        DanmuView v = new DanmuView(App.getInstance());
        // Laid out by hand, as the view is not attached to a window.
        v.layout(0, 0, 720, 300);
        v.start();
        // The line count changes after start, which is the case under test.
        v.setMaxLines(3);
        DanmuItem shown = danmu("Great race!");
        v.addItem(shown);
        // One draw must place the item even though the line count changed after start.
        v.draw(canvas);
        DanmuItem oneLine = danmu("G");
        // A single character drawn by a fresh renderer gives the height of one line at this text
        // size.
        new DanmuRenderer().draw(canvas, oneLine);
        // After one frame the item sits at 717, three pixels left of the right edge at 720.
        assertEquals(720 - 3, shown.x, 0.01);
        // Equal heights mean the longer text was kept on a single line.
        assertEquals(oneLine.height, shown.height, 0);
    }
}
