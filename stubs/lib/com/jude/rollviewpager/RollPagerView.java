// Stand-in for the RollViewPager library (com.jude.rollviewpager), not served by any registry:
// a banner that pages its adapter's views in a ViewPager filling the view, with an optional
// hint (page indicator) told the page count and the current page; setHintView(null) removes it.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RollPagerView extends FrameLayout {
    private final ViewPager mViewPager;
    private HintView mHintView;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mHintView != null) {
                    mHintView.setCurrent(position);
                }
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                initHint();
            }
        });
        initHint();
    }

    public void setHintView(HintView hintView) {
        if (mHintView instanceof View) {
            removeView((View) mHintView);
        }
        mHintView = hintView;
        if (hintView instanceof View) {
            addView((View) hintView);
        }
        initHint();
    }

    private void initHint() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (mHintView != null && adapter != null) {
            mHintView.initView(adapter.getCount());
            mHintView.setCurrent(mViewPager.getCurrentItem());
        }
    }
}
