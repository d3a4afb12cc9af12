// Stand-in for the AutoLayout library (com.zhy.autolayout), not served by any registry:
// AutoLinearLayout is a LinearLayout; its LayoutParams are LinearLayout's, built from a width
// and a height in pixels (tools.GlideTools sizes an image with them).
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
