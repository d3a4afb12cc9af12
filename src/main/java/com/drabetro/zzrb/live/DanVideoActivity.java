/*
 * Plays one video, whose path arrives in the VIDEOPATH intent extra, in a JCVideoPlayer view that
 * starts as soon as the activity is created. The system back key, the player's own back button and
 * onDestroy each release all JCVideoPlayer videos, so playback stops when the screen goes away.
 */
package com.drabetro.zzrb.live;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.live.view.JCVideoPlayerStandardShowShareButtonAfterFullscreen;
import com.umeng.message.PushAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class DanVideoActivity extends AppCompatActivity {

    String videoPath;
    public static final String VIDEOPATH = "videoPath";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the app start to the Umeng push agent before the layout is set.
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_dan_video);
        JCVideoPlayerStandardShowShareButtonAfterFullscreen videoPlayerStandardShowView = (JCVideoPlayerStandardShowShareButtonAfterFullscreen) findViewById(R.id.videoPlayerStandardShowView);
        videoPath = getIntent().getStringExtra(VIDEOPATH);
        videoPlayerStandardShowView.setVisibility(View.VISIBLE);
        videoPlayerStandardShowView.setUp(videoPath, 2);
        videoPlayerStandardShowView.startVideo();
        videoPlayerStandardShowView.setBackOnClick(new BaOnClick());
    }

    /**
     * 返回按钮点击
     */
    class BaOnClick implements JCVideoPlayerStandardShowShareButtonAfterFullscreen.backOnClick{

        @Override
        public void back() {
            // Releasing before finish stops playback at once instead of waiting for onDestroy.
            JCVideoPlayer.releaseAllVideos();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
    }
}
