// Stand-in for the OPlayer/Vitamio playback service (com.nmbb.oplayer.ui.player), not served by
// any registry: a bound Service with no decoder. initialize records the stream and reports
// open start and success to the listener; the stream has no length and nothing is shown.
// start/pause/setState keep the play state the activity reads; the decoder settings are recorded.
package com.nmbb.oplayer.ui.player;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.view.SurfaceHolder;

/**
 * Playback exists only as mState and mInitialized: start, pause, setState and release change them,
 * and isPlaying and needResume read them.
 */
public class PlayerService extends Service {

    private static final int STATE_PREPARED = -1;
    private static final int STATE_PLAYING = 0;
    private static final int STATE_NEED_RESUME = 1;
    private static final int STATE_STOPPED = 2;

    private final LocalBinder mBinder = new LocalBinder();
    private VPlayerListener mListener;
    private boolean mInitialized;
    private int mState = STATE_STOPPED;
    private Uri mUri;
    private String mDisplayName;
    private SurfaceHolder mDisplay;
    private float mSeekTo;
    private int mBuffer;
    private int mVideoQuality;
    private boolean mDeinterlace;
    private float mLeftVolume;
    private float mRightVolume;
    private String mSubEncoding;
    private boolean mSubShown;
    private String mSubPath;

    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public boolean initialize(Uri uri, String displayName, boolean saveUri, float startPos,
                              VPlayerListener listener, int parentId, boolean isHWCodec) {
        mListener = listener;
        mUri = uri;
        mDisplayName = displayName;
        mSeekTo = startPos;
        mInitialized = true;
        mState = STATE_PREPARED;
        listener.onOpenStart();
        listener.onOpenSuccess();
        return true;
    }

    public void setVPlayerListener(VPlayerListener listener) {
        mListener = listener;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public Uri getUri() {
        return mUri;
    }

    public void setDisplay(SurfaceHolder holder) {
        mDisplay = holder;
    }

    public void releaseSurface() {
        mDisplay = null;
    }

    public void start() {
        if (mInitialized) {
            mState = STATE_PLAYING;
        }
    }

    public void pause() {
        if (mInitialized) {
            mState = STATE_STOPPED;
        }
    }

    public void setState(int state) {
        mState = state;
    }

    public boolean isPlaying() {
        return mInitialized && mState == STATE_PLAYING;
    }

    public boolean needResume() {
        // Because initialize leaves STATE_PREPARED, needResume is true straight after opening
        // until start or pause moves the state.
        return mInitialized && (mState == STATE_NEED_RESUME || mState == STATE_PREPARED);
    }

    public boolean isBuffering() {
        return false;
    }

    /** Percent buffered: with nothing to fetch it is always complete. */
    public int getBufferProgress() {
        return 100;
    }

    public void seekTo(float percent) {
        mSeekTo = percent;
    }

    /**
     * Always 0 with no decoder, so any progress or remaining time computed from position and
     * duration stays at zero.
     */
    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    /**
     * No frame is decoded, so width, height and aspect ratio are all zero and any layout computed
     * from them gets zeros.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public float getVideoAspectRatio() {
        return 0f;
    }

    public void setBuffer(int bufferSize) {
        mBuffer = bufferSize;
    }

    public void setVideoQuality(int quality) {
        mVideoQuality = quality;
    }

    public void setDeinterlace(boolean deinterlace) {
        mDeinterlace = deinterlace;
    }

    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
    }

    public void setSubEncoding(String encoding) {
        mSubEncoding = encoding;
    }

    public void setSubShown(boolean shown) {
        mSubShown = shown;
    }

    public void setSubPath(String path) {
        mSubPath = path;
    }

    public void release() {
        mInitialized = false;
        mState = STATE_STOPPED;
    }

    public void releaseContext() {
        mListener = null;
    }

    public interface VPlayerListener {
        void onHWRenderFailed();

        void onVideoSizeChanged(int width, int height);

        void onSubChanged(String text);

        void onSubChanged(byte[] pixels, int width, int height);

        void onOpenStart();

        void onOpenSuccess();

        void onOpenFailed();

        void onBufferStart();

        void onBufferComplete();

        void onDownloadRateChanged(int kbPerSec);

        void onPlaybackComplete();

        void onCloseStart();

        void onCloseComplete();
    }
}
