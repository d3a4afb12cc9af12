package com.quamebex.view;

import android.graphics.Canvas;

/**
 * Draws what goes behind a danmaku item before its text (DanmuRenderer calls it for each item).
 */
public interface BackgroundStuffer {
    void drawBackground(DanmuItem item, Canvas canvas, float startDrawX, float startDrawY);
}
