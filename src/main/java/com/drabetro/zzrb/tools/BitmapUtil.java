/*
 * Scales a bitmap so that one side reaches a target length while the other keeps the original
 * aspect ratio, rounded and never under 1 px. Each method hands back the same bitmap unchanged
 * when that side already matches or is not positive.
 */
package com.drabetro.zzrb.tools;

import android.graphics.Bitmap;

/**
 * 图片按宽或高等比缩放
 */
public class BitmapUtil {

    /**
     * 等比缩放到宽为 newWidth
     */
    public static Bitmap resizeImageWithW(Bitmap bitmap, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || width == newWidth) {
            return bitmap;
        }
        // For example, 400x300 scaled to width 200 gives round(300 * 200 / 400) = 150.
        int newHeight = Math.max(1, Math.round(height * (float) newWidth / width));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * 等比缩放到高为 newHeight
     */
    public static Bitmap resizeImageWithH(Bitmap bitmap, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (height <= 0 || height == newHeight) {
            return bitmap;
        }
        int newWidth = Math.max(1, Math.round(width * (float) newHeight / height));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
