// Stand-in for the OPlayer/Vitamio video view (com.nmbb.oplayer.ui.player), not served by any
// registry: a plain FrameLayout with no surface. As a SurfaceView's surface exists only while the
// view is attached and shown, becoming attached and shown (or hidden, or detached) is reported to
// the SurfaceCallback as surface created (destroyed), with a null holder; the layout request is
// recorded.
package com.nmbb.oplayer.ui.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {

    private SurfaceCallback mSurfaceCallback;
    private boolean mHWCodec;
    private int mVideoLayout;
    private boolean mHasSurface;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(Activity activity, SurfaceCallback callback, boolean isHWCodec) {
        mSurfaceCallback = callback;
        mHWCodec = isHWCodec;
        mHasSurface = false;
        reportSurface();
    }

    private void reportSurface() {
        boolean shown = isAttachedToWindow() && isShown();
        if (mSurfaceCallback == null || shown == mHasSurface) {
            return;
        }
        mHasSurface = shown;
        if (shown) {
            mSurfaceCallback.onSurfaceCreated(null);
        } else {
            mSurfaceCallback.onSurfaceDestroyed(null);
        }
    }

    /** There is no surface; the player gets a null holder. */
    public SurfaceHolder getHolder() {
        return null;
    }

    public void setVideoLayout(int layout, float userRatio, int videoWidth, int videoHeight, float videoRatio) {
        mVideoLayout = layout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportSurface();
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        reportSurface();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mHasSurface && mSurfaceCallback != null) {
            mHasSurface = false;
            mSurfaceCallback.onSurfaceDestroyed(null);
        }
        super.onDetachedFromWindow();
    }

    public interface SurfaceCallback {
        void onSurfaceCreated(SurfaceHolder holder);

        void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(SurfaceHolder holder);
    }
}
