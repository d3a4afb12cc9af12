/*
 * Supplies pages for a rolling banner pager from a list of news picture records. Each page
 * inflates a banner layout, loads the record's thumbnail, and shows its title, a page counter with
 * the total, and an article type label. A click on a page goes to a NewsClickListenerString built
 * from the record's id, link and veer fields. notifyData swaps in new records. Two private helpers
 * map article type codes to a yes/no rule and to a label.
 */
package com.drabetro.zzrb.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.responbean.GetNewsPictureRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.NewsClickListenerString;
import com.drabetro.zzrb.tools.VHUtil;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends StaticPagerAdapter {
    List<GetNewsPictureRsp> mRsps = new ArrayList<>();
    @Override
    public int getCount() {
        return mRsps.size();
    }

    @Override
    public View getView(ViewGroup parent,final int position) {

        // A fresh view is inflated with a null root on every call.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_banner, null);
        rootView.setOnClickListener(new NewsClickListenerString(mRsps.get(position).newsid,mRsps.get(position).connectid
                ,mRsps.get(position).linktype,mRsps.get(position).connecturl, mRsps.get(position).veer));
        ImageView image = VHUtil.ViewHolder.get(rootView, R.id.img);
        TextView title = VHUtil.ViewHolder.get(rootView, R.id.title);
        TextView index = VHUtil.ViewHolder.get(rootView, R.id.position);
        TextView size = VHUtil.ViewHolder.get(rootView, R.id.size);
        TextView type = VHUtil.ViewHolder.get(rootView, R.id.type);

        // The last argument is the drawable handed to GlideTools together with the image url and
        // target view.
        GlideTools.Glide(parent.getContext(),mRsps.get(position).breviaryimges,image,R.drawable.xinwen_moren);
        title.setText(mRsps.get(position).title);
        // The counter is split across two views: for the second of five pages, index shows "2/"
        // and size shows "5".
        index.setText((position+1)+"/");
        size.setText(String.valueOf(getCount()));
        type.setText(mRsps.get(position).articletype);
        if (TextUtils.isEmpty(type.getText())) {
            type.setVisibility(View.GONE);
        }
        // Visibility is set from whether the text is empty, so a label with text is shown and an
        // empty one is hidden.
        type.setVisibility(TextUtils.isEmpty(type.getText())?View.GONE:View.VISIBLE);
        return rootView;
    }
    /**
     * Replaces the record reference and asks the pager to refresh, which makes getCount and
     * getView read the new list.
     */
    public  void notifyData(List<GetNewsPictureRsp> rsps) {
        mRsps = rsps;
        notifyDataSetChanged();
    }

    /**
     * Returns true only for codes 1, 2, 5, 9, 10, 11, 13, 14, 16, 17 and 18; for example, 3 gives
     * false.
     */
    private boolean isGone(int code) {
        return code == 1 || code == 2 || code == 5 || code == 9 || code == 10 || code == 11
                || code == 13 || code == 14|| code == 16|| code == 17|| code == 18;
    }
    /**
     * Codes 0, 3, 4, 6, 7, 8, 12 and 15, and any code outside 0 to 18, break out to the empty
     * string at the end. Code 16 returns skiptype, or "" when it is null.
     */
    private String type(int articletype, String skiptype) {
        switch (articletype) {
            case 0:
                break;
                case 3:

                break;
            case 1:
                return "调查";
            case 2:
                return "报名";
            case 4:

                break;
            case 5:
                return "直播";
            case 6:

                break;
            case 7:

                break;
            case 8:

                break;
            case 9:
                return "视频";
            case 10:
                return "图集";
            case 11:
                return "专题";
            case 12:

                break;
            case 13:
                return "广告";
            case 14:
                return "投票";
            case 15:

                break;
            case 16:
                return skiptype != null ? skiptype : "";
            case 17:
           return "政务资讯";
            case 18:
            return "政务问答";

        }

        return "";
    }
}
