/*
 * Pages through the pictures of a news photo set. Each page is a new PhotoView that GlideTools
 * fills from the picture's imgurl, and it gets the tap listener passed in at construction.
 * addPictureData replaces the list and tells the pager to refresh.
 */
package com.drabetro.zzrb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.zzrb.responbean.GetAtlasDetialRsp;
import com.drabetro.zzrb.tools.GlideTools;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 类描述:新闻图集详情的adapter, one zoomable picture per page.
 */
public class PictureListDetailAdapter extends PagerAdapter {

    List<GetAtlasDetialRsp.ImgslistBean> pictureLis = new ArrayList<>();
    PhotoViewAttacher.OnPhotoTapListener listener;

    public PictureListDetailAdapter(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.listener = listener;
    }

    public void addPictureData(List<GetAtlasDetialRsp.ImgslistBean> picturelist) {
        this.pictureLis = picturelist;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the PhotoView returned by instantiateItem, so removing it drops that page
        // from the container.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pictureLis.size();
    }

    public GetAtlasDetialRsp.ImgslistBean getitem(int position) {
        return pictureLis.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself as the page key, so a view matches its key
        // only by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setOnPhotoTapListener(listener);
        GlideTools.GlideNoId(pictureLis.get(position).imgurl, photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }
}
