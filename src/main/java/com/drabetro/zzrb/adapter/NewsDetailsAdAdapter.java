/*
 * Feeds pages to a rolling ad pager. Each page inflates an ad layout, loads the ad's image through
 * GlideTools, shows the ad name and attaches a click listener for its position. A tap hands the
 * ad's url and isshowhead flag to AdListener.clickAd. notifyData swaps the ad list and asks the
 * pager to refresh.
 */
package com.drabetro.zzrb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.responbean.GetAdListRsp;
import com.drabetro.zzrb.tools.AdListener;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.VHUtil;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailsAdAdapter extends StaticPagerAdapter {
    List<GetAdListRsp> adListRsps = new ArrayList<GetAdListRsp>();

    @Override
    public int getCount() {
        return adListRsps.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // Inflated without a parent, so the root element's layout attributes from the XML are not
        // applied.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_newslist_item_ad_roll, null);
        view.setOnClickListener(new itemClick(position));
        ImageView img = VHUtil.ViewHolder.get(view, R.id.imgAd);
        TextView titleView = VHUtil.ViewHolder.get(view, R.id.titleAd);

        // Passes the image url and target view, along with a drawable resource for GlideTools to
        // use.
        GlideTools.GlideGif(container.getContext(), adListRsps.get(position).imgurl, img, R.drawable.xinwen_moren);


        titleView.setText(adListRsps.get(position).pname);
        return view;
    }

    class itemClick implements View.OnClickListener {
        int position;

        itemClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Reads the ad at click time from the current list, passing its url, the view's
            // context and its isshowhead flag.
            AdListener.clickAd(adListRsps.get(position).url, v.getContext(), adListRsps.get(position).isshowhead, false);
        }
    }

    /**
     * Stores the caller's list by reference and redraws the pages. Page count follows its size.
     */
    public void notifyData(List<GetAdListRsp> adListRsps) {
        this.adListRsps = adListRsps;
        notifyDataSetChanged();
    }

}
