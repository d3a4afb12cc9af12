/*
 * Supplies the carousel pages of a news row. notifyData swaps in the carousel list and refreshes
 * the pager, getCount returns the list's size, and getView inflates one page per position showing
 * that entry's image and name. Tapping a page sends the entry's url to AdListener. The click looks
 * the entry up by position when it happens, so after notifyData it uses the new list's entry at
 * that index.
 */
package com.drabetro.zzrb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.responbean.GetNewsadListRsp;
import com.drabetro.zzrb.tools.AdListener;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.VHUtil;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsListRollAdapter extends StaticPagerAdapter {
    /**
     * Starts empty, so getCount is 0 until the first notifyData. That call stores the caller's
     * list itself.
     */
    List<GetNewsadListRsp.LunbolistBean> lunbolist=new ArrayList<>();
    @Override
    public View getView(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_newslist_item_ad_roll, null);
        view.setOnClickListener(new itemClick(position));
        ImageView img= VHUtil.ViewHolder.get(view,R.id.imgAd);
        TextView title=VHUtil.ViewHolder.get(view,R.id.titleAd);
        GlideTools.GlideGif(container.getContext(),lunbolist.get(position).imgurl,img,R.drawable.xinwen_moren);
        title.setText(lunbolist.get(position).pname);
        return view;

    }
    public void notifyData(List<GetNewsadListRsp.LunbolistBean> lunbolist){
        this.lunbolist=lunbolist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lunbolist.size();
    }
    class itemClick implements View.OnClickListener{
        int position;
        itemClick(int position){
            this.position=position;
        }

        @Override
        public void onClick(View view) {
            AdListener.clickAd(lunbolist.get(position).url,view.getContext(),lunbolist.get(position).isshowhead,false);
        }
    }
}
