// Stand-in for the OPlayer media controller (com.nmbb.oplayer.ui.player), not served by any
// registry: an empty control panel. setTimer shows the panel and hides it again after three
// seconds; the player, title, count and height given are recorded.
package com.nmbb.oplayer.ui.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps whatever the player screen sets and drives one empty inner panel, whose visibility
 * setTimer and the queued mHide runnable share.
 */
public class MediaController extends FrameLayout {

    private static final int SHOW_TIME = 3000;

    private final FrameLayout mMediaController;
    private MediaPlayerControl mPlayer;
    private String mFileName;
    private String mNumber;
    private boolean mSeekVisible;
    private int mHeight;
    private boolean mFullScreen;

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            mMediaController.setVisibility(View.GONE);
        }
    };

    public MediaController(Context context, int height) {
        super(context);
        mHeight = height;
        mMediaController = new FrameLayout(context);
        mMediaController.setVisibility(View.GONE);
        addView(mMediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    public void setFileName(String name) {
        mFileName = name;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public void setSeekIsVisible(boolean visible) {
        mSeekVisible = visible;
    }

    public void setHeight(int height, boolean fullScreen) {
        mHeight = height;
        mFullScreen = fullScreen;
    }

    public View getmMediaController() {
        return mMediaController;
    }

    public void setTimer() {
        mMediaController.setVisibility(View.VISIBLE);
        // Dropping any pending hide first makes repeated calls restart the three-second countdown,
        // so an earlier post cannot hide the panel early.
        removeCallbacks(mHide);
        postDelayed(mHide, SHOW_TIME);
    }

    /** The panel has no progress or buttons to update. */
    public void refresh() {
    }

    public interface MediaPlayerControl {
        void start();

        void pause();

        void stop();

        void next();

        void previous();

        void seekTo(long pos);

        boolean isPlaying();

        long getDuration();

        long getCurrentPosition();

        int getBufferPercentage();

        void goBack();

        long goForward();

        void hide();

        void share();

        void quanping();

        void removeLoadingView();

        void toggleVideoMode(int mode);

        float scale(float scale);
    }
}
