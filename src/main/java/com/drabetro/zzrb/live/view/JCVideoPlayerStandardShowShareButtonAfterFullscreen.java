/*
 * Standard video player that swaps in its own layout with a back button and forwards clicks on
 * that button to a registered backOnClick callback.
 */
package com.drabetro.zzrb.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.drabetro.zzrb.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 播放器
 */
public class JCVideoPlayerStandardShowShareButtonAfterFullscreen extends JCVideoPlayerStandard {

    private ImageView back;
    private backOnClick clicks;


    public JCVideoPlayerStandardShowShareButtonAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JCVideoPlayerStandardShowShareButtonAfterFullscreen(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_standard_with_share_button;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        back = (ImageView) findViewById(R.id.back);
        // The player itself is the click listener, so onClick must keep calling super for the
        // standard controls to keep working.
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.back) {
            // The callback is optional; without one, the back button does nothing beyond the
            // parent's handling.
            if (clicks != null) {
                clicks.back();
            }
        }
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
    }

    public backOnClick setBackOnClick(backOnClick back) {
        this.clicks = back;
        // Returns the listener just stored, not the player.
        return clicks;
    }

    public interface backOnClick {
        void back();
    }

}
