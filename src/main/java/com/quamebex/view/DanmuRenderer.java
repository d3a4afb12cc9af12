/*
 * Draws one DanmuItem at its position, records the measured size on the item, then moves the item
 * left for the next frame. An optional BackgroundStuffer paints behind the text at origin (0,0) of
 * the item's translated canvas, before the text layout is drawn.
 */
package com.quamebex.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class DanmuRenderer {
    private StaticLayout layout;
    private int speed = 3;
    private TextPaint paint ;
    private BackgroundStuffer backgroundStuffer;

    public DanmuRenderer() {
        paint = new TextPaint();
        paint.setAntiAlias(true);
    }

    private void drawBackground(Canvas canvas, DanmuItem item) {
        if(backgroundStuffer!=null) {
            backgroundStuffer.drawBackground(item, canvas, 0, 0);
        }
    }

    public void draw(Canvas canvas, DanmuItem item) {
        paint.setTextSize(item.textSize);
        paint.setColor(item.textColor);
        paint.setShadowLayer( 5,3, 3, Color.BLACK);
        // The layout width is the text's own desired width, rounded up, so it never wraps; the
        // size measured here is what isOutOfScreen relies on.
        layout = new StaticLayout(item.text, paint, (int) Math.ceil(Layout.getDesiredWidth(item.text, paint)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        item.height = layout.getHeight();
        item.width = layout.getWidth();
        canvas.save();
        canvas.translate(item.x, item.y);
        drawBackground(canvas, item);
        layout.draw(canvas);
        canvas.restore();
        // Each draw moves the item left by 3 × item.speed pixels; at speed 1 that is 3 pixels per
        // frame, so on-screen speed depends on the frame rate.
        item.x -= speed*item.speed;
    }

    public void setBackgroundStuffer(BackgroundStuffer backgroundStuffer) {
        this.backgroundStuffer = backgroundStuffer;
    }
}
