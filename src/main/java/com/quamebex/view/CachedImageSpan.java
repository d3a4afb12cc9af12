/*
 * Image span that keeps a weak reference to its drawable and reuses it while it is still
 * reachable, fetching it again through getDrawable once it has been collected. draw and getSize
 * both go through loadDrawable. getSize reports the drawable's right bound as the span width and
 * copies the paint's font metrics, so the line keeps the text's height. draw offsets the drawable
 * vertically by half the difference between its height and the text height.
 */
package com.quamebex.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * Custom ImageSpan implements caching the drawable to prevent the drawable to be recycled.
 */
public class CachedImageSpan extends ImageSpan {
    private WeakReference<Drawable> drawableRef;

    public CachedImageSpan(Drawable d) {
        super(d);
    }

    private Drawable loadDrawable() {
        Drawable drawable = null;
        if (drawableRef != null) {
            drawable = drawableRef.get();
        }
        // getDrawable is called again only when nothing is cached yet or the weak reference has
        // been cleared.
        if (drawable == null) {
            drawable = getDrawable();
            drawableRef = new WeakReference<Drawable>(drawable);
        }
        return drawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int stop, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = loadDrawable();
        canvas.save();
        int realSize = drawable.getIntrinsicHeight();

        // Worked example: line bottom 40, bounds bottom 30, intrinsic height 30, ascent −24 and
        // descent 8 (text height 32) give 10 + (30 − 32)/2 = 9.
        int transY = bottom - drawable.getBounds().bottom+(realSize - paint.getFontMetricsInt().descent+paint.getFontMetricsInt().ascent)/2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = loadDrawable();
        Rect rect= drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint =paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }

        return rect.right;
    }
}
