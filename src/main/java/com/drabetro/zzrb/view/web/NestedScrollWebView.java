/*
 * Turns each vertical drag into nested-scroll calls. The parent is offered the distance first, the
 * WebView scrolls with what is left, and any rest goes back to the parent. Because the parent's
 * scrolling can move this view in the window, mNestedOffsetY and mLastY are corrected after every
 * dispatch so the WebView sees steady coordinates. NestedScrollingChildHelper does the talking to
 * the parent.
 */
package com.drabetro.zzrb.view.web;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that takes part in nested scrolling, so a collapsing bar or a scrolling parent moves
 * together with the page.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    /**
     * mScrollConsumed receives what the parent used in a pre-scroll. mScrollOffset receives how
     * far this view moved in the window during a dispatch.
     */
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    private final NestedScrollingChildHelper mChildHelper;
    /**
     * mLastY is the last y used for deltas. mNestedOffsetY is how far the view has moved in the
     * window since the down.
     */
    private int mLastY;
    private int mNestedOffsetY;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The WebView gets an adjusted copy, so the caller's event is left unchanged. The copy is
        // recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mNestedOffsetY = 0;
        }
        int eventY = (int) ev.getY();
        // Shifting by the total movement so far gives the WebView coordinates as if the view had
        // not moved.
        event.offsetLocation(0, mNestedOffsetY);
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // deltaY is positive when the finger moves up, which means scrolling the content
                // down.
                int deltaY = mLastY - eventY;
                // The parent scrolls first; the page gets what it leaves.
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    deltaY -= mScrollConsumed[1];
                    // The view itself moved by mScrollOffset, so mLastY is shifted the same way.
                    // With an offset of −30, the next delta is measured from eventY + 30.
                    mLastY = eventY - mScrollOffset[1];
                    event.offsetLocation(0, -mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                } else {
                    mLastY = eventY;
                }
                // The page's own scroll is measured across the super call; the part of deltaY it
                // didn't use is passed to the parent as unconsumed.
                int oldY = getScrollY();
                result = super.onTouchEvent(event);
                int scrolled = getScrollY() - oldY;
                if (dispatchNestedScroll(0, scrolled, 0, deltaY - scrolled, mScrollOffset)) {
                    event.offsetLocation(0, mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                    mLastY -= mScrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(event);
                mLastY = eventY;
                // Every gesture starts a nested scroll on the vertical axis.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            // Any other action, such as up or cancel, ends the nested scroll.
            default:
                result = super.onTouchEvent(event);
                stopNestedScroll();
                break;
        }
        event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Called by the WebView constructor before the helper exists.
        if (mChildHelper != null) {
            mChildHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        // The helper is set in the constructor, so after construction this never reads null.
        return mChildHelper.isNestedScrollingEnabled();
    }

    /**
     * These methods hand each NestedScrollingChild call to the helper, which finds the nested
     * scrolling parent and forwards the call to it.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
