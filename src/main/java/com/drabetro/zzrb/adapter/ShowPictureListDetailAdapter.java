/*
 * Pages through a list of picture addresses, creating a zoomable PhotoView for each page when the
 * pager asks for it. Each page is loaded through GlideTools and given the same tap listener. The
 * page view itself serves as the page's key object, which isViewFromObject compares by identity
 * and destroyItem removes from the container.
 */
package com.drabetro.zzrb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.zzrb.tools.GlideTools;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 类描述:显示图集详情的adapter
 */
public class ShowPictureListDetailAdapter extends PagerAdapter {

    List<String> pictureLis = new ArrayList<>();
    PhotoViewAttacher.OnPhotoTapListener listener;


    public ShowPictureListDetailAdapter(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list itself and tells the pager to refresh its pages.
     */
    public void addPictureData(List<String> picturelist) {
        this.pictureLis = picturelist;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pictureLis.size();
    }

    public String getitem(int position){
        return pictureLis.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new PhotoView is created on every call and nothing is recycled, so destroyItem has to
        // remove it from the container.
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setOnPhotoTapListener(listener);
        GlideTools.GlideNoId(pictureLis.get(position),photoView);
        container.addView(photoView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }
}
