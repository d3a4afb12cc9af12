package com.drabetro.zzrb.multiStateLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.drabetro.zzrb.R;

/**
 * A frame that shows one of four states: its content (the child given in the layout XML), or a
 * loading, empty or error view inflated from msv_loading, msv_empty and msv_error. The empty and
 * error views hold a button with id retry for the screen to hook up. It starts showing the
 * content.
 */
public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View mContentView;
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private int mViewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        mLoadingView = inflater.inflate(R.layout.msv_loading, this, false);
        mEmptyView = inflater.inflate(R.layout.msv_empty, this, false);
        mErrorView = inflater.inflate(R.layout.msv_error, this, false);
        addView(mLoadingView);
        addView(mEmptyView);
        addView(mErrorView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The state views were added in the constructor; the child from XML is the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mLoadingView && child != mEmptyView && child != mErrorView) {
                mContentView = child;
                break;
            }
        }
        setView();
    }

    /**
     * The view shown for the given state, or null for content when the layout gave none.
     */
    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_LOADING:
                return mLoadingView;
            case VIEW_STATE_EMPTY:
                return mEmptyView;
            case VIEW_STATE_ERROR:
                return mErrorView;
            case VIEW_STATE_CONTENT:
                return mContentView;
            default:
                return null;
        }
    }

    /**
     * Shows the view of the state and hides the other three.
     */
    public void setViewState(int state) {
        mViewState = state;
        setView();
    }

    private void setView() {
        mLoadingView.setVisibility(mViewState == VIEW_STATE_LOADING ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(mViewState == VIEW_STATE_EMPTY ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(mViewState == VIEW_STATE_ERROR ? View.VISIBLE : View.GONE);
        if (mContentView != null) {
            mContentView.setVisibility(mViewState == VIEW_STATE_CONTENT ? View.VISIBLE : View.GONE);
        }
    }
}
