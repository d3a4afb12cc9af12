package com.drabetro.zzrb.tools;

import android.content.Context;

/**
 * dp to px conversion with the context's screen density, rounded to the nearest pixel.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
