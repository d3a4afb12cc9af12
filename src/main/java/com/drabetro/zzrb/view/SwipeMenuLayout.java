/*
 * Lays out the content to fill the view and places the menu children beyond its right edge, then
 * reveals them by scrolling the view horizontally. dispatchTouchEvent follows each gesture,
 * decides whether it is a swipe or a closing tap, and sets the flags that onInterceptTouchEvent
 * and onTouchEvent read. smoothExpand and smoothClose animate scrollX and keep the static
 * open-item reference up to date, and detaching resets it.
 */
package com.drabetro.zzrb.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List item whose first child is the content and whose other children form a menu (a delete
 * button) hidden to the right. Swiping left reveals the menu; swiping back, a tap on the content
 * or touching another item closes it. The item that is open is kept in getViewCache() so a list
 * can close it.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Static and shared by every instance, so at most one item is recorded as open. It keeps a
     * reference to that view until the view closes or is detached.
     */
    private static SwipeMenuLayout mViewCache;

    /**
     * Distance in pixels a finger must travel from the down point before a move counts as a swipe.
     */
    private final int mScaleTouchSlop;
    /**
     * Sum of the widths of the visible menu children, and the largest scrollX a swipe can reach.
     */
    private int mMenuWidth;
    private float mDownX;
    private float mLastX;
    /**
     * Both flags are reset on every ACTION_DOWN and then read by the intercept and touch handlers
     * for the rest of the gesture.
     */
    private boolean isUserSwiped;
    private boolean closeOnUp;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The item whose menu is open, or null.
     */
    public static SwipeMenuLayout getViewCache() {
        return mViewCache;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // With no children there is no content to size from, so the default measurement is used.
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        // Only an UNSPECIFIED width falls back to the content's width plus padding. EXACTLY and
        // AT_MOST both take the full offered size.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight()
                : MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = content.getMeasuredHeight();
        mMenuWidth = 0;
        // Menu children are as tall as the content.
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        for (int i = 1; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Measured against an UNSPECIFIED parent, a fixed layout width gives that exact width
            // and WRAP_CONTENT gives the child its own width.
            int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().width);
            child.measure(childWidthSpec, menuHeightSpec);
            mMenuWidth += child.getMeasuredWidth();
        }
        // The menu widths are not added to the width, because the menu lies outside the view until
        // it is scrolled in.
        setMeasuredDimension(width, contentHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The content fills the inner width and each menu child follows at its right. For
            // example, width 300, no padding and two 80 px buttons put the content at 0–300 and
            // the buttons at 300–380 and 380–460, so mMenuWidth is 160.
            int w = i == 0 ? getMeasuredWidth() - getPaddingLeft() - getPaddingRight() : child.getMeasuredWidth();
            child.layout(left, top, left + w, top + child.getMeasuredHeight());
            left += w;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isUserSwiped = false;
                closeOnUp = false;
                mDownX = mLastX = ev.getRawX();
                // A touch on any other item closes the open one, and this touch goes on to be
                // handled normally.
                if (mViewCache != null && mViewCache != this) {
                    mViewCache.smoothClose();
                } else if (mViewCache == this && ev.getX() < getWidth() - getScrollX()) {
                    // A touch on the visible content of the open item only closes it.
                    closeOnUp = true;
                }
                // The down goes to the children, but true is returned whatever they answer, so the
                // rest of the gesture still reaches this view. In the closeOnUp check, content is
                // visible for x < width − scrollX: width 300 and scrollX 160 give x < 140.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used so that this view's own scrolling doesn't shift
                // them. dx is positive when the finger moves left.
                float dx = mLastX - ev.getRawX();
                if (!isUserSwiped && Math.abs(ev.getRawX() - mDownX) > mScaleTouchSlop) {
                    isUserSwiped = true;
                    // Once the swipe starts, the list parent can no longer intercept, so a
                    // slightly vertical drag can't be taken over as list scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (isUserSwiped) {
                    int x = (int) (getScrollX() + dx);
                    // The scroll is clamped to the range 0 to mMenuWidth. For example, scrollX 100
                    // plus dx 80 gives 180, which is cut to 160.
                    scrollTo(Math.max(0, Math.min(mMenuWidth, x)), 0);
                }
                mLastX = ev.getRawX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isUserSwiped) {
                    // Past 30 % of the menu width it opens, otherwise it closes.
                    if (getScrollX() > mMenuWidth * 0.3f) {
                        // With mMenuWidth 160, the threshold is 48 px of scroll.
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                } else if (closeOnUp) {
                    smoothClose();
                }
                break;
        }
        // MOVE, UP and CANCEL also go through the normal dispatch, where onInterceptTouchEvent can
        // take them away from the children.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Intercepting sends the children a cancel and routes the following events to
        // onTouchEvent.
        if (action == MotionEvent.ACTION_MOVE && isUserSwiped) {
            return true;
        }
        if (action == MotionEvent.ACTION_UP && (isUserSwiped || closeOnUp)) {
            // The swipe or the closing tap is not a click on the content.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // During a swipe or a closing tap the events are consumed here. Otherwise the default
        // click handling decides.
        return isUserSwiped || closeOnUp || super.onTouchEvent(event);
    }

    private void smoothExpand() {
        // The item is recorded as open before the animation starts, so a touch during the
        // animation already sees it as open.
        mViewCache = this;
        animateTo(mMenuWidth);
    }

    /**
     * Slides the menu shut.
     */
    public void smoothClose() {
        // The reference is cleared only if it points to this item; the scroll still animates to 0
        // either way.
        if (mViewCache == this) {
            mViewCache = null;
        }
        animateTo(0);
    }

    private void animateTo(int target) {
        // A running animation is cancelled first so that two animators don't fight over scrollX.
        // The new one starts from the current scroll, so an interrupted slide carries on smoothly
        // for 200 ms.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled item comes back closed.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mViewCache == this) {
            mViewCache = null;
        }
        // The scroll is reset at once, without animation.
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
