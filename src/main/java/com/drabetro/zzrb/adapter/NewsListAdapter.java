/*
 * Fills a RecyclerView with news rows from a list of GetNewsListRsp, choosing one of three row
 * layouts for each item and adding a carousel and inline ads from a separate ad response.
 * notifyData replaces or extends the news list, and notifyAd swaps in the ad list; both rebind
 * every row. Each bind goes through setData, which first records a label mode for the position in
 * maps and then fills the row by view type. For the two layouts that carry ads, setData calls
 * newsAd or newsAdImg, which show the carousel on row 0 and a small or big ad on rows that match
 * an ad's slot. The Context that onCreateViewHolder saves on its first call is the one the image
 * loads use.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.responbean.GetNewsListRsp;
import com.drabetro.zzrb.responbean.GetNewsadListRsp;
import com.drabetro.zzrb.tools.AdListener;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.NewsClickListenerString;
import com.drabetro.zzrb.tools.TimeType;
import com.jude.rollviewpager.RollPagerView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The news list. After a refresh this is the caller's own list object, so a later append in
     * notifyData also grows that list.
     */
    private List<GetNewsListRsp> datas = new ArrayList<>();
    /**
     * Ad responses. Only element 0 is read: its lunbolist feeds the carousel and its adlist the
     * inline ads. notifyAd can set this to null, which newsAd checks for.
     */
    private List<GetNewsadListRsp> getNewsadListRsps = new ArrayList<>();
    /**
     * Taken from the first parent seen in onCreateViewHolder and kept for every GlideGif call in
     * this adapter.
     */
    private Context context;
    /**
     * Label mode per position, written by setData before the row is filled. 0 shows articletype, 1
     * shows typeStr(linktype) and 2 shows catename.
     */
    private SparseIntArray maps = new SparseIntArray();

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // linktype 6 is checked before the big-image flag, so an item with linktype 6 and
        // isbigimgmodal 1 still gets the three-thumbnail layout.
        if (datas.get(position).linktype == 6) {
            return 6;
        }
        if (datas.get(position).isbigimgmodal == 1) {
            return 100;
        }
        // Other linktypes are returned as they are, and onCreateViewHolder sends every value
        // except 6 and 100 to ViewHolderType1. A linktype of 100 would also get the big-image
        // layout.
        return datas.get(position).linktype;
    }

    /**
     * Replaces the ad list and rebinds every row, so the carousel and ad slots are placed again
     * for all positions.
     */
    public void notifyAd(List<GetNewsadListRsp> getNewsadListRsps ) {
        this.getNewsadListRsps = getNewsadListRsps;
        notifyDataSetChanged();
    }

    /**
     * An rfType of 1 replaces the list (refresh) and any other value appends to it. Either way,
     * every row is rebound.
     */
    public void notifyData(List<GetNewsListRsp> datas, int rfType) {
        if (rfType == 1) {
            this.datas = datas;
        } else {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setData(holder, position);
    }

    /**
     * Hides both ad blocks and the carousel first, because a recycled holder may still show them
     * from an earlier position.
     */
    private void newsAd(int position, ViewHolderType1 holder) throws NullPointerException {
        holder.newsAdSmall.setVisibility(View.GONE);
        holder.newsAdBig.setVisibility(View.GONE);
        holder.rollPagerView.setVisibility(View.GONE);
        if (getNewsadListRsps == null) {
            return;
        }
        // The carousel appears only on row 0, and only when the first ad response has at least one
        // carousel entry.
        if (position == 0 && getNewsadListRsps.size() > 0  && getNewsadListRsps.get(0).lunbolist.size() > 0) {
            holder.adapter.notifyData(getNewsadListRsps.get(0).lunbolist);
            holder.rollPagerView.setVisibility(View.VISIBLE);
        }else {
            holder.rollPagerView.setVisibility(View.GONE);
        }

        if ( getNewsadListRsps.size() > 0  && getNewsadListRsps.get(0).adlist.size() > 0) {
            for (int i = 0; i < getNewsadListRsps.get(0).adlist.size(); i++) {
                // An ad's row is (newscateshow + 1) * 3, so newscateshow 0 places it on row 3, 1
                // on row 6 and 2 on row 9. The first matching ad wins because of the break.
                if (position == (getNewsadListRsps.get(0).adlist.get(i).newscateshow + 1) * 3) {
                    // adshowstyle 0 uses the small block and any other value uses the big one. The
                    // click listener holds that ad's bean.
                    if (getNewsadListRsps.get(0).adlist.get(i).adshowstyle == 0) {
                        holder.newsAdSmall.setOnClickListener(new newsAdClick(getNewsadListRsps.get(0).adlist.get(i)));
                        holder.newsAdSmall.setVisibility(View.VISIBLE);
                        holder.newsAdBig.setVisibility(View.GONE);
                        holder.titleSmall.setText(getNewsadListRsps.get(0).adlist.get(i).pname);
                        GlideTools.GlideGif(context, getNewsadListRsps.get(0).adlist.get(i).imgurl, holder.imgSmall, R.drawable.xinwen_moren);
                    } else {
                        holder.newsAdBig.setOnClickListener(new newsAdClick(getNewsadListRsps.get(0).adlist.get(i)));
                        holder.newsAdSmall.setVisibility(View.GONE);
                        holder.newsAdBig.setVisibility(View.VISIBLE);
                        holder.titleBig.setText(getNewsadListRsps.get(0).adlist.get(i).pname);
                        GlideTools.GlideGif(context, getNewsadListRsps.get(0).adlist.get(i).imgurl, holder.imgBig, R.drawable.xinwen_moren);
                    }
                    break;
                } else {
                    // A miss hides both blocks. This does no harm to a later match in the loop,
                    // because a match shows its block again before breaking.
                    holder.newsAdBig.setVisibility(View.GONE);
                    holder.newsAdSmall.setVisibility(View.GONE);
                }

            }
        } else {
            holder.newsAdBig.setVisibility(View.GONE);
            holder.newsAdSmall.setVisibility(View.GONE);
        }
    }

    /**
     * Same placement rules and ad clicks as newsAd, for the three-thumbnail row. There is no null
     * check, so a null list throws here after the hides at the top have run.
     */
    private void newsAdImg(int position, ViewHolderType2 holder) throws NullPointerException {
        holder.newsAdSmall.setVisibility(View.GONE);
        holder.newsAdBig.setVisibility(View.GONE);
        holder.rollPagerView.setVisibility(View.GONE);
        if (position == 0 && getNewsadListRsps.size() > 0  && getNewsadListRsps.get(0).lunbolist.size() > 0) {
            holder.adapter.notifyData(getNewsadListRsps.get(0).lunbolist);
            holder.rollPagerView.setVisibility(View.VISIBLE);
        }else {
            holder.rollPagerView.setVisibility(View.GONE);
        }

        if (getNewsadListRsps.size() > 0  && getNewsadListRsps.get(0).adlist.size() > 0) {
            for (int i = 0; i < getNewsadListRsps.get(0).adlist.size(); i++) {
                if (position == (getNewsadListRsps.get(0).adlist.get(i).newscateshow + 1) * 3) {
                    if (getNewsadListRsps.get(0).adlist.get(i).adshowstyle == 0) {
                        holder.newsAdSmall.setOnClickListener(new newsAdClick(getNewsadListRsps.get(0).adlist.get(i)));
                        holder.newsAdSmall.setVisibility(View.VISIBLE);
                        holder.newsAdBig.setVisibility(View.GONE);
                        holder.titleSmall.setText(getNewsadListRsps.get(0).adlist.get(i).pname);
                        GlideTools.GlideGif(context, getNewsadListRsps.get(0).adlist.get(i).imgurl, holder.imgSmall, R.drawable.xinwen_moren);
                    } else {
                        holder.newsAdBig.setOnClickListener(new newsAdClick(getNewsadListRsps.get(0).adlist.get(i)));
                        holder.newsAdSmall.setVisibility(View.GONE);
                        holder.newsAdBig.setVisibility(View.VISIBLE);
                        holder.titleBig.setText(getNewsadListRsps.get(0).adlist.get(i).pname);
                        GlideTools.GlideGif(context, getNewsadListRsps.get(0).adlist.get(i).imgurl, holder.imgBig, R.drawable.xinwen_moren);
                    }
                    break;
                } else {
                    holder.newsAdBig.setVisibility(View.GONE);
                    holder.newsAdSmall.setVisibility(View.GONE);
                }

            }
        } else {
            holder.newsAdBig.setVisibility(View.GONE);
            holder.newsAdSmall.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the context of the first parent is saved. Later parents are used for inflation
        // only.
        if (context == null) {
            context = parent.getContext();
        }
        RecyclerView.ViewHolder holder;
        // The view types come from getItemViewType: 6 is the three-thumbnail row, 100 the
        // big-image row, and any other value the single-image row with ad slots.
        switch (viewType) {
            case 6:
                holder = new ViewHolderType2(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_newslist_item3, parent, false));
                break;

            case 100:
                holder = new ViewHolderType3(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_newslist_item_bigimg, parent, false));
                break;
            default:
                holder = new ViewHolderType1(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_newslist_item2, parent, false));
                break;
        }

        return holder;

    }

    /**
     * Passes the ad's url and isshowhead to AdListener.clickAd, with false as the last argument.
     */
    private class newsAdClick implements View.OnClickListener {
        GetNewsadListRsp.AdlistBean adlistBean;

        newsAdClick(GetNewsadListRsp.AdlistBean adlistBean) {
            this.adlistBean = adlistBean;
        }

        @Override
        public void onClick(View view) {
            AdListener.clickAd(adlistBean.url, view.getContext(), adlistBean.isshowhead,false);
        }
    }

    void setData(RecyclerView.ViewHolder holder, int position) {
        // A non-empty articletype takes precedence. Otherwise a nonzero linktype gives mode 1 and
        // linktype 0 gives mode 2. Example: articletype "" with linktype 5 gives mode 1, so the
        // label becomes typeStr(5).
        if (!datas.get(position).articletype.equals("")) {
            maps.put(position, 0);
        } else {
            if (datas.get(position).linktype != 0) {
                maps.put(position, 1);
            } else {
                maps.put(position, 2);
            }
        }
        switch (getItemViewType(position)) {
            case 100:
                ViewHolderType3 holder3 = (ViewHolderType3) holder;

                // The click carries newsid, connectid, linktype, connecturl and veer into
                // NewsClickListenerString.
                holder3.itemView.setOnClickListener(new NewsClickListenerString(datas.get(position).newsid, datas.get(position).connectid, datas.get(position).linktype, datas.get(position).connecturl,datas.get(position).veer));
                GlideTools.GlideGif(context, datas.get(position).breviaryimges, holder3.bigImg, R.drawable.xinwen_moren);
                holder3.title.setText(datas.get(position).title);
                holder3.time.setText(TimeType.time(datas.get(position).releasetime));
                holder3.lookNum.setText(String.valueOf(datas.get(position).clicknum));

                switch (maps.get(position)) {
                    case 0:
                        holder3.type.setText(datas.get(position).articletype);
                        holder3.type.setBackgroundResource(R.drawable.shape_news_type_bg_red);
                        break;
                    case 1:
                        holder3.type.setText(typeStr(datas.get(position).linktype));
                        holder3.type.setBackgroundResource(R.drawable.shape_news_type_bg_red);
                        break;
                    case 2:
                        holder3.type.setText(datas.get(position).catename);
                        holder3.type.setBackgroundResource(R.color.white);
                        break;
                }
                // Hides the label when the chosen text is empty, for example mode 1 with linktype
                // 9, which typeStr has no label for. Only the big-image row does this, so the
                // other rows keep an empty label visible.
                if (holder3.type.getText().toString().equals("")){
                    holder3.type.setVisibility(View.GONE);
                } else {
                    holder3.type.setVisibility(View.VISIBLE);
                }

                break;

            case 6:
                ViewHolderType2 type2 = (ViewHolderType2) holder;

                // A NullPointerException from ad placement is printed and dropped, so the news
                // content below it still binds.
                try {
                    newsAdImg(position, type2);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                type2.itemView.setOnClickListener(new NewsClickListenerString(datas.get(position).newsid, datas.get(position).connectid, datas.get(position).linktype, datas.get(position).connecturl,datas.get(position).veer));
                // 最多取三张缩略图，不足的以空串补齐
                String[] urls = new String[3];
                // breviaryimges is comma-separated. For "a,b" this gives urls {"a", "b", ""}, and
                // any fourth entry is ignored.
                String[] imgs = datas.get(position).breviaryimges.split(",");
                for (int i = 0; i < urls.length; i++) {
                    urls[i] = i < imgs.length ? imgs[i] : "";
                }

                GlideTools.Glide(type2.itemView.getContext(), urls[0], type2.left, R.drawable.xinwen_moren);
                GlideTools.Glide(type2.itemView.getContext(), urls[1], type2.center, R.drawable.xinwen_moren);
                GlideTools.Glide(type2.itemView.getContext(), urls[2], type2.right, R.drawable.xinwen_moren);
                type2.title.setText(datas.get(position).title);
                type2.num.setText(String.valueOf(datas.get(position).clicknum));
                type2.time.setText(TimeType.time(datas.get(position).releasetime));

                switch (maps.get(position)) {
                    case 0:
                        type2.name.setText(datas.get(position).articletype);
                        type2.name.setBackgroundResource(R.drawable.shape_news_type_bg_red);
                        break;
                    case 1:
                        type2.name.setText(typeStr(datas.get(position).linktype));
                        type2.name.setBackgroundResource(R.drawable.shape_news_type_bg_red);
                        break;
                    case 2:
                        type2.name.setText(datas.get(position).catename);
                        type2.name.setBackgroundResource(R.color.white);
                        break;
                }
                break;
            default:
                ViewHolderType1 type1 = (ViewHolderType1) holder;
                try {
                    // As in the thumbnail row, a NullPointerException here is printed and the
                    // title, label and image are still filled.
                    newsAd(position, type1);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                type1.item2.setOnClickListener(new NewsClickListenerString(datas.get(position).newsid, datas.get(position).connectid, datas.get(position).linktype, datas.get(position).connecturl,datas.get(position).veer));
                type1.title2.setText(datas.get(position).title);
                type1.num2.setText(String.valueOf(datas.get(position).clicknum));
                switch (maps.get(position)) {
                    case 0:
                        type1.type.setText(datas.get(position).articletype);
                        type1.type.setBackgroundResource(R.drawable.shape_news_type_bg_red);
                        break;
                    case 1:
                        type1.type.setText(typeStr(datas.get(position).linktype));
                        type1.type.setBackgroundResource(R.drawable.shape_news_type_bg_red);
                        break;
                    case 2:
                        type1.type.setText(datas.get(position).catename);
                        type1.type.setBackgroundResource(R.color.white);
                        break;
                }
                // The video marker is shown only for linktype 9.
                type1.video.setVisibility((datas.get(position).linktype == 9) ? View.VISIBLE : View.GONE);
                // This layout passes breviaryimges whole as one url, without splitting on commas.
                GlideTools.Glide(holder.itemView.getContext(), datas.get(position).breviaryimges, type1.img, R.drawable.xinwen_moren);
                type1.time2.setText(TimeType.time(datas.get(position).releasetime));
                break;
        }
    }

    /**
     * Returns true for linktypes 1, 2, 4, 5, 7, 8, 9, 11, 13, 14, 16, 17 and 18, and false for
     * every other value, for example 0, 3, 6, 10, 12 and 15.
     */
    public static boolean isGone(int type) {
        return type == 1 || type == 2 || type == 4 || type == 5 || type == 7 || type == 8 || type == 9 || type == 11
                || type == 13 || type == 14 || type == 16 || type == 17 || type == 18;
    }

    /**
     * Holds the single-image row, its carousel and the two inline ad blocks. Each holder owns its
     * own NewsListRollAdapter, which newsAd refills on every bind at row 0.
     */
    public static class ViewHolderType1 extends RecyclerView.ViewHolder {
        ImageView img;
        ImageView video;
        TextView title2, type, time2, num2;
        RollPagerView rollPagerView;
        NewsListRollAdapter adapter;
        LinearLayout item2, newsAdBig, newsAdSmall;
        TextView titleBig, titleSmall;
        ImageView imgBig, imgSmall;

        public ViewHolderType1(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            img = itemView.findViewById(R.id.img);
            video = itemView.findViewById(R.id.video);
            title2 = itemView.findViewById(R.id.title);
            type = itemView.findViewById(R.id.type);
            time2 = itemView.findViewById(R.id.time);
            num2 = itemView.findViewById(R.id.num);
            rollPagerView = itemView.findViewById(R.id.newsRoll);
            rollPagerView.setHintView(null);
            adapter = new NewsListRollAdapter();
            rollPagerView.setAdapter(adapter);
            item2 = itemView.findViewById(R.id.item2);

            newsAdBig = itemView.findViewById(R.id.newsAdBig);
            titleBig = itemView.findViewById(R.id.titleAd);
            imgBig = itemView.findViewById(R.id.imgAd);

            newsAdSmall = itemView.findViewById(R.id.newsAdSmall);
            titleSmall = itemView.findViewById(R.id.titleSmall);
            imgSmall = itemView.findViewById(R.id.imgSmall);

        }
    }

    /**
     * Holds the three-thumbnail row with the same carousel and ad views. setData attaches the row
     * click to itemView, not item2.
     */
    public static class ViewHolderType2 extends RecyclerView.ViewHolder {
        TextView title, time, num, name;
        ImageView left, center, right;

        RollPagerView rollPagerView;
        NewsListRollAdapter adapter;
        LinearLayout item2, newsAdBig, newsAdSmall;
        TextView titleBig, titleSmall;
        ImageView imgBig, imgSmall;

        public ViewHolderType2(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            num = itemView.findViewById(R.id.num);
            left = itemView.findViewById(R.id.left);
            center = itemView.findViewById(R.id.center);
            right = itemView.findViewById(R.id.right);
            name = itemView.findViewById(R.id.name);

            rollPagerView = itemView.findViewById(R.id.newsRoll);
            rollPagerView.setHintView(null);
            adapter = new NewsListRollAdapter();
            rollPagerView.setAdapter(adapter);
            item2 = itemView.findViewById(R.id.item2);

            newsAdBig = itemView.findViewById(R.id.newsAdBig);
            titleBig = itemView.findViewById(R.id.titleAd);
            imgBig = itemView.findViewById(R.id.imgAd);

            newsAdSmall = itemView.findViewById(R.id.newsAdSmall);
            titleSmall = itemView.findViewById(R.id.titleSmall);
            imgSmall = itemView.findViewById(R.id.imgSmall);

        }

    }

    /**
     * Holds the big-image row, which has no carousel or ads. Unlike the other holders, it does not
     * call AutoUtils.auto. Its itemView field hides the inherited one but is set to the same view.
     */
    public static class ViewHolderType3 extends RecyclerView.ViewHolder {
        ImageView bigImg;
        TextView title, type, time, lookNum;
        View itemView;

        public ViewHolderType3(View itemView) {
            super(itemView);
            this.itemView = itemView;

            bigImg = itemView.findViewById(R.id.big_img);
            title = itemView.findViewById(R.id.big_title);
            type = itemView.findViewById(R.id.big_type);
            time = itemView.findViewById(R.id.big_time);
            lookNum = itemView.findViewById(R.id.big_num);


        }
    }

    /**
     * Returns a fixed label for linktypes 1, 2, 4, 5, 6, 7, 8, 10, 17 and 18, and an empty string
     * for all others, for example 0 or 9.
     */
    String typeStr(int linktype) {
        switch (linktype) {
            case 1:
                return "调查";
            case 2:
                return "报名";
            case 4:
                return "直播";
            case 5:
                return "视频";
            case 6:
                return "图集";
            case 7:
                return "抽奖";
            case 8:
                return "专题";
            case 10:
                return "投票";
            case 17:
                return "政务资讯";
            case 18:
                return "政务问答";
            default:
                return "";
        }
    }

    /**
     * Builds relative-time text from a timestamp in milliseconds. Each unit is a floored division
     * of the elapsed time; a month is 30 days and a year is 12 such months, or 360 days.
     */
    public static String time(long timestamp) {
        long diff = System.currentTimeMillis() - timestamp;
        long minute = diff / (1000 * 60);
        long hour = diff / (1000 * 60 * 60);
        long day = diff / (1000 * 60 * 60 * 24);
        long month = day / 30;
        long year = month / 12;

        // A unit is used only when the next smaller unit is past its limit. 90 minutes gives
        // minute 90 > 60, so the result is 1 hour. Exactly 60 minutes stays as 60 minutes. 40 days
        // gives month 1. A future timestamp makes diff negative, which falls through to a negative
        // minute count.
        if (month > 12) {
            return year + "年前";
        } else if (day > 30) {
            return month + "月前";
        } else if (hour > 24) {
            return day + "天前";
        } else if (minute > 60) {
            return hour + "小时前";
        } else {
            return minute + "分钟前";
        }

    }
}
