/*
 * Pages over a list of views that are already built and handed in through
 * notifyDataSetChanged(List). Each page's key object is the view itself: it is added to the
 * container when the pager asks for that page and removed when the pager drops it.
 */
package com.drabetro.zzrb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over ready-made views, one page per view (the expression grids of the host page, the
 * banner's pictures).
 */
public class HomePictureAdapter extends PagerAdapter {

    List<View> views = new ArrayList<>();

    public void notifyDataSetChanged(List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing identities works because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
