/*
 * Mutable state of one scrolling comment; a renderer fills in its width and height when it draws
 * it.
 */
package com.quamebex.view;

import android.graphics.Color;

/**
 * The basic unit of danmu.
 */
public class DanmuItem {
    public CharSequence text;

    public int type = 0;
    public int textSize = 16;
    public int textColor = Color.WHITE;

    public float speed = 1f;
    public float  x;
    public float y;
    public float width = -1;
    public float height = -1;


    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    /**
     * True once x is more than width pixels to the left of zero.
     */
    public boolean isOutOfScreen() {
        return x < 0 && Math.abs(x) > width;
    }
}
