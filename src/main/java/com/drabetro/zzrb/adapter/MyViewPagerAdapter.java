package com.drabetro.zzrb.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.news.LiveListFragment;
import com.drabetro.zzrb.news.NewsListFragment;
import com.drabetro.zzrb.news.NewsPictureListFragment;
import com.drabetro.zzrb.responbean.GetNextcolumnListRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻频道pager: one page per column, titled with the column name. A live column (guidetype 7)
 * shows the live list, the "图集" column the picture-set list, every other column the news list.
 * Each page gets its column under BaseConstant.BEAN and its index under "position".
 */
public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<GetNextcolumnListRsp> list;

    public MyViewPagerAdapter(FragmentManager fm, List<GetNextcolumnListRsp> list) {
        super(fm);
        this.list = new ArrayList<>(list);
    }

    /**
     * Takes the columns in their new order and rebuilds every page.
     */
    public void notifyData(List<GetNextcolumnListRsp> list) {
        if (list != null) {
            this.list = new ArrayList<>(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        GetNextcolumnListRsp rsp = list.get(position);
        Fragment fragment;
        if (rsp.guidetype == 7) {
            fragment = new LiveListFragment();
        } else if ("图集".equals(rsp.catename)) {
            fragment = new NewsPictureListFragment();
        } else {
            fragment = new NewsListFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(BaseConstant.BEAN, rsp);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).catename;
    }

    /**
     * Pages are built again after notifyData, since a column may have moved.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
