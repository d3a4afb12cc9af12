package com.drabetro.zzrb.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * The message icon with a red dot at its top right corner, marking unread messages.
 */
public class UserMessageDrawable extends BitmapDrawable {
    private final Paint dotPaint;

    public UserMessageDrawable(Bitmap bitmap) {
        super(bitmap);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.parseColor("#E53935"));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // The dot's diameter is a quarter of the icon's width.
        float radius = bounds.width() / 8f;
        canvas.drawCircle(bounds.right - radius, bounds.top + radius, radius, dotPaint);
    }
}
