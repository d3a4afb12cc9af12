package com.drabetro.zzrb.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A "+1" that floats up from a view and fades out, shown in a popup over that view. setImage
 * shows a picture instead of the text; reset goes back to the text.
 */
public class GoodView extends PopupWindow {
    private static final int DISTANCE = 60;
    private static final int DURATION = 800;

    private final TextView mContent;
    private Drawable mDrawable;

    public GoodView(Context context) {
        super(context);
        mContent = new TextView(context);
        mContent.setIncludeFontPadding(false);
        mContent.setTextSize(18);
        mContent.setTextColor(0xFFFF4081);
        mContent.setText("+1");
        mContent.setGravity(Gravity.CENTER);
        setContentView(mContent);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Shows the picture instead of the text on the next show.
     */
    public void setImage(Drawable drawable) {
        mDrawable = drawable;
    }

    /**
     * Shows the content centred over the view, floating up DISTANCE px while fading out; the popup
     * closes when the animation ends.
     */
    public void show(View v) {
        if (isShowing()) {
            return;
        }
        int w;
        int h;
        if (mDrawable != null) {
            mContent.setText("");
            mContent.setBackgroundDrawable(mDrawable);
            w = mDrawable.getIntrinsicWidth();
            h = mDrawable.getIntrinsicHeight();
        } else {
            mContent.setBackgroundDrawable(null);
            mContent.setText("+1");
            mContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            w = mContent.getMeasuredWidth();
            h = mContent.getMeasuredHeight();
        }
        setWidth(w);
        setHeight(h + DISTANCE);
        // The popup's bottom sits on the view's top, its centre over the view's centre.
        showAsDropDown(v, (v.getWidth() - w) / 2, -v.getHeight() - h - DISTANCE);
        mContent.startAnimation(createAnimation());
    }

    /**
     * Goes back to the "+1" text for the next show; a running float-up is not disturbed.
     */
    public void reset() {
        mDrawable = null;
    }

    private AnimationSet createAnimation() {
        AnimationSet set = new AnimationSet(false);
        TranslateAnimation translate = new TranslateAnimation(0, 0, DISTANCE, 0);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        set.setDuration(DURATION);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isShowing()) {
                    mContent.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            }
        });
        return set;
    }
}
