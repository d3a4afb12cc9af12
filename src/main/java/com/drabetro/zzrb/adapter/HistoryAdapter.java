/*
 * Shows a reading-history list in a RecyclerView, mixing date-header rows with two kinds of
 * article rows chosen per record. getItemViewType returns a layout resource id, which
 * onCreateViewHolder inflates directly and which the ViewHolder uses to look up only that layout's
 * views. onBindViewHolder fills headers from the record's time and article rows through setData,
 * which relies on time() and typeStr() for the relative age and the tag label. Clicking an article
 * row opens a screen chosen by readtype and articletype, then increments that record's click count
 * in the shared list and rebinds everything. The carousel and ad helpers read a separate ad list
 * that starts empty.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.goverment.InfoActivity;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.news.NewsPictureActivity;
import com.drabetro.zzrb.news.NewsSubjectActivity;
import com.drabetro.zzrb.responbean.GetMemberReadrecordRsp;
import com.drabetro.zzrb.responbean.GetNewsadListRsp;
import com.drabetro.zzrb.tools.AdListener;
import com.drabetro.zzrb.tools.GlideTools;
import com.jude.rollviewpager.RollPagerView;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    /**
     * The view-type constants are layout resource ids, so one value picks both the binding branch
     * and the layout that onCreateViewHolder inflates.
     */
    private static final int TYPE_GROUP = R.layout.layout_read_history_item;
    private static final int TYPE_CHILD = R.layout.layout_newslist_item2;
    private static final int TYPE_CHILDPiC = R.layout.layout_newslist_item3;

    /**
     * Backing records indexed by adapter position; notifyData replaces the whole list, and click
     * listeners read from it by position at click time rather than at bind time.
     */
    ArrayList<GetMemberReadrecordRsp> historyList = new ArrayList<>();
    private List<GetNewsadListRsp> getNewsadListRsps = new ArrayList<>();
    /**
     * Taken from the first parent seen in onCreateViewHolder and kept afterwards; used to start
     * activities and to load ad images.
     */
    Context context;
    /**
     * Parser for readtime values in time(); strings that don't match this pattern end in the
     * ParseException branch there.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the first parent's context is kept; later calls leave it as it is.
        if (context == null) {
            context = parent.getContext();
        }
        // viewType is already a layout id, so it is inflated as-is and passed on so the holder
        // binds only the views that layout contains.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetMemberReadrecordRsp rsp = historyList.get(position);
        // mViewType was fixed when the holder was created from getItemViewType, so it matches the
        // layout this holder inflated.
        switch (holder.mViewType) {
            case TYPE_CHILD:

                setData(holder, position);
            case TYPE_CHILDPiC:
                setData(holder, position);
                break;
            case TYPE_GROUP:
                // rsp.time is split on "-", so for a "yyyy-MM-dd" value segment 1 is the month and
                // segment 2 the day, giving "MM月dd日". split never returns null elements, so the
                // null checks always take the second branch, and a value with fewer than three
                // parts throws ArrayIndexOutOfBoundsException.
                String strings[] = rsp.time.split("-");
                holder.time.setText((strings[1] == null ? "" : strings[1] + "月") + (strings[2] == null ? "" : strings[2] + "日"));
                break;
        }
    }

    /**
     * Picks between the three-picture layout and the single-image layout by recomputing the view
     * type for this position, then fills that layout's views from the record.
     */
    void setData(final ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case TYPE_CHILDPiC:
                // The listener keeps this bind-time position and looks up the record only when
                // clicked.
                holder.item3.setOnClickListener(new clickListener(context, position));
                // Pads or truncates the comma-separated image list to exactly three URLs; "a,b"
                // becomes ["a","b",""], and any URLs after the third are ignored.
                String icon[] = new String[3];
                String icons[] = historyList.get(position).breviaryimges.split(",");
                for (int i = 0; i < icon.length; i++) {
                    icon[i] = i < icons.length ? icons[i] : "";
                }
                GlideTools.Glide(holder.itemView.getContext(), icon[0], holder.leftP, R.drawable.xinwen_moren);
                GlideTools.Glide(holder.itemView.getContext(), icon[1], holder.centerP, R.drawable.xinwen_moren);
                GlideTools.Glide(holder.itemView.getContext(), icon[2], holder.rightP, R.drawable.xinwen_moren);
                holder.titleP.setText(historyList.get(position).title);
                holder.numP.setText(String.valueOf(historyList.get(position).clickNum));
                holder.timeP.setText(time(historyList.get(position).readtime));
                // A non-empty type label takes precedence and gets the red tag background;
                // otherwise the category name is shown on a transparent background.
                String type = typeStr(historyList.get(position).articletype);
                holder.nameP.setText(type.equals("") ? historyList.get(position).categoryname : type);
                holder.nameP.setBackgroundResource(type.equals("") ? android.R.color.transparent : R.drawable.shape_news_type_bg_red);
                // Hidden when neither a type label nor a category name is available.
                if (holder.nameP.getText().toString().equals("")) {
                    holder.nameP.setVisibility(View.GONE);
                }
                break;
            default:
                // Single-image layout; the same bind-time position is captured for the click
                // handler.
                holder.item2.setOnClickListener((new clickListener(context, position)));
                holder.title2.setText(historyList.get(position).title);
                holder.num2.setText(String.valueOf(historyList.get(position).clickNum));

                String tp = typeStr(historyList.get(position).articletype);
                holder.type.setText(tp.equals("") ? historyList.get(position).categoryname : tp);
                holder.type.setBackgroundResource(tp.equals("") ? android.R.color.transparent : R.drawable.shape_news_type_bg_red);
                // Visibility is set both ways here because recycled holders may arrive with the
                // tag hidden by an earlier bind.
                if (holder.type.getText().toString().equals("")) holder.type.setVisibility(View.GONE);
                else holder.type.setVisibility(View.VISIBLE);


                // The play icon appears only for articletype 9, the code typeStr labels as video.
                holder.video.setVisibility(historyList.get(position).articletype == 9 ? View.VISIBLE : View.GONE);
                // Here breviaryimges is passed whole as one image URL, unlike the picture branch,
                // which splits it on commas.
                GlideTools.Glide(holder.itemView.getContext(), historyList.get(position).breviaryimges, holder.img, R.drawable.xinwen_moren);
                holder.time2.setText(time(historyList.get(position).readtime));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than failing when the list reference is null.
        return historyList != null ? historyList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A record with type 0 becomes a date header; otherwise articletype 10 selects the
        // three-picture layout and every other value the single-image layout.
        return isGroup(position) ? TYPE_GROUP : historyList.get(position).articletype == 10 ? TYPE_CHILDPiC : TYPE_CHILD;
    }

    private boolean isGroup(int position) {
        if (historyList.get(position).type == 0)
            return true;
        else
            return false;
    }

    /**
     * Stores the caller's list itself rather than a copy, so the caller's later changes show up on
     * the next bind, and the whole list is rebound.
     */
    public void notifyData(ArrayList<GetMemberReadrecordRsp> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    /**
     * Turns the time elapsed between strTime and now into a relative label using strict
     * thresholds. For example, 90 minutes gives min=90, hour=1, so "1小时前"; exactly 60 minutes
     * stays "60分钟前"; 25 hours gives day=1, so "1天前". An unparsable string leaves the difference at
     * 0 and yields "0分钟前".
     */
    String time(String strTime) {
        long time = 0;
        try {
            time = System.currentTimeMillis() - format.parse(strTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long min = time / (60 * 1000);
        long hour = time / (60 * 60 * 1000);
        long day = time / (24 * 60 * 60 * 1000);
        // A month is counted as 30 days and a year as 12 such months. 31 days gives "1月前", 365
        // days gives month=12 (not over 12), so "12月前", and 400 days gives month=13, so "1年前".
        long month = day / 30;
        long year = month / 12;
        return month > 12 ? year + "年前" : day > 30 ? month + "月前" : hour > 24 ? day + "天前" : min > 60 ? hour + "小时前" : min + "分钟前";

    }

    /**
     * Maps articletype codes to tag labels; 0 and any code not listed return "", which callers
     * treat as having no tag.
     */
    String typeStr(int type) {
        String types = "";
        switch (type) {
            case 1:
                types = "调查";
                break;
            case 2:
                types = "报名";
                break;
            case 4:
                types = "抽奖";
                break;
            case 9:
                types = "视频";
                break;
            case 13:
                types = "广告";
                break;
            case 5:
                types = "直播";
                break;
            case 0:
                types = "";
                break;
            case 6:
                types = "活动";
                break;
            case 7:
                types = "突发";
                break;
            case 8:
                types = "热点";
                break;
            case 14:
                types = "投票";
                break;
            case 10:
                types = "图集";
                break;
            case 11:
                types = "专题";
                break;
            case 17:
                types = "政务资讯";
                break;
            case 18:
                types = "政务问答";
                break;
        }
        return types;
    }

    /**
     * For three-picture holders: hides the carousel and both ad slots, then shows the carousel
     * only at position 0 when the first ad response has carousel entries. It shows an ad at a
     * position matching an ad entry's slot. Unlike newsAd, it sets no click listeners and doesn't
     * guard against a null ad list.
     */
    private void newsAdImg(int position, HistoryAdapter.ViewHolder holder) throws NullPointerException {   //轮播和广告
        holder.newsAdSmallP.setVisibility(View.GONE);
        holder.newsAdBigP.setVisibility(View.GONE);
        holder.rollPagerViewP.setVisibility(View.GONE);
        if ((position) == 0) {//列表轮播图
            // Only the first element of the ad response list is consulted for both carousel items
            // and ads.
            if (getNewsadListRsps.size() > 0 && getNewsadListRsps.get(0).lunbolist.size() > 0) {
                holder.adapterP.notifyData(getNewsadListRsps.get(0).lunbolist);
                holder.rollPagerViewP.setVisibility(View.VISIBLE);
            } else {
                holder.rollPagerViewP.setVisibility(View.GONE);
            }
        } else {
            holder.rollPagerViewP.setVisibility(View.GONE);
        }
        if (getNewsadListRsps.size() > 0 && getNewsadListRsps.get(0).adlist.size() > 0)//广告图(大图  小图)
            for (int i = 0; i < getNewsadListRsps.get(0).adlist.size(); i++) {
                // An ad's slot position is (newscateshow + 1) * 3, so newscateshow 0 lands at
                // position 3 and 1 at position 6.
                if (position == ((getNewsadListRsps.get(0).adlist.get(i).newscateshow + 1) * 3)) {

                    // adshowstyle 0 uses the small ad layout; any other value uses the big one.
                    if (getNewsadListRsps.get(0).adlist.get(i).adshowstyle == 0) {//小图
                        holder.newsAdSmallP.setVisibility(View.VISIBLE);
                        holder.newsAdBigP.setVisibility(View.GONE);
                        holder.titleSmallP.setText(getNewsadListRsps.get(0).adlist.get(i).pname);
                        GlideTools.GlideGif(context, getNewsadListRsps.get(0).adlist.get(i).imgurl, holder.imgSmallP, R.drawable.xinwen_moren);
                        // Returning on the first match means a later ad entry with the same slot
                        // is never shown.
                        return;
                    } else {//大图
                        holder.newsAdSmallP.setVisibility(View.GONE);
                        holder.newsAdBigP.setVisibility(View.VISIBLE);
                        holder.titleBigP.setText(getNewsadListRsps.get(0).adlist.get(i).pname);
                        GlideTools.GlideGif(context, getNewsadListRsps.get(0).adlist.get(i).imgurl, holder.imgBigP, R.drawable.xinwen_moren);
                        return;
                    }
                } else {
                    holder.newsAdBigP.setVisibility(View.GONE);
                    holder.newsAdSmallP.setVisibility(View.GONE);
                }
            }
        else {
            holder.newsAdBigP.setVisibility(View.GONE);
            holder.newsAdSmallP.setVisibility(View.GONE);
        }
    }

    /**
     * Same carousel and ad placement as newsAdImg, for single-image holders, with the same slot
     * formula. It also skips everything when the ad list reference is null and attaches a click
     * listener to the shown ad.
     */
    private void newsAd(int position, ViewHolder holder) throws NullPointerException {   //轮播和广告
        holder.newsAdSmall.setVisibility(View.GONE);
        holder.newsAdBig.setVisibility(View.GONE);
        holder.rollPagerView.setVisibility(View.GONE);
        if (getNewsadListRsps != null) {

            if ((position) == 0) {//列表轮播图
                if (getNewsadListRsps.size() > 0 && getNewsadListRsps.get(0).lunbolist.size() > 0) {
                    holder.adapter.notifyData(getNewsadListRsps.get(0).lunbolist);
                    holder.rollPagerView.setVisibility(View.VISIBLE);
                } else {
                    holder.rollPagerView.setVisibility(View.GONE);
                }
            } else {
                holder.rollPagerView.setVisibility(View.GONE);
            }
            if (getNewsadListRsps.size() > 0 && getNewsadListRsps.get(0).adlist.size() > 0)//广告图(大图  小图)
                for (int i = 0; i < getNewsadListRsps.get(0).adlist.size(); i++) {
                    // For example, an entry with newscateshow 2 is shown only at position 9.
                    if (position == ((getNewsadListRsps.get(0).adlist.get(i).newscateshow + 1) * 3)) {

                        if (getNewsadListRsps.get(0).adlist.get(i).adshowstyle == 0) {//小图
                            // The listener keeps this ad entry, so the click uses its url and
                            // isshowhead even if the ad list changes later.
                            holder.newsAdSmall.setOnClickListener(new newsAdClick(getNewsadListRsps.get(0).adlist.get(i)));
                            holder.newsAdSmall.setVisibility(View.VISIBLE);
                            holder.newsAdBig.setVisibility(View.GONE);
                            holder.titleSmall.setText(getNewsadListRsps.get(0).adlist.get(i).pname);
                            GlideTools.GlideGif(context, getNewsadListRsps.get(0).adlist.get(i).imgurl, holder.imgSmall, R.drawable.xinwen_moren);
                            return;
                        } else {//大图
                            holder.newsAdBig.setOnClickListener(new newsAdClick(getNewsadListRsps.get(0).adlist.get(i)));
                            holder.newsAdSmall.setVisibility(View.GONE);
                            holder.newsAdBig.setVisibility(View.VISIBLE);
                            holder.titleBig.setText(getNewsadListRsps.get(0).adlist.get(i).pname);
                            GlideTools.GlideGif(context, getNewsadListRsps.get(0).adlist.get(i).imgurl, holder.imgBig, R.drawable.xinwen_moren);
                            return;
                        }
                    } else {
                        holder.newsAdBig.setVisibility(View.GONE);
                        holder.newsAdSmall.setVisibility(View.GONE);
                    }
                }
            else {
                holder.newsAdBig.setVisibility(View.GONE);
                holder.newsAdSmall.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 广告跳转
     */
    private class newsAdClick implements View.OnClickListener {

        /**
         * Ad entry whose url and isshowhead are handed to AdListener.clickAd on click.
         */
        GetNewsadListRsp.AdlistBean adlistBean;

        newsAdClick(GetNewsadListRsp.AdlistBean adlistBean) {
            this.adlistBean = adlistBean;
        }

        @Override
        public void onClick(View v) {
            // The view's own context starts the navigation, so it doesn't depend on the adapter's
            // stored context.
            AdListener.clickAd(adlistBean.url, v.getContext(), adlistBean.isshowhead, false);
        }

    }

    /**
     * Opens the screen for the record at the stored position, then bumps its click count in the
     * shared list.
     */
    class clickListener implements View.OnClickListener {
        Context context;
        int position;

        public clickListener(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // readtype 7 is a news record and routes on articletype; readtype 11 opens the info
            // screen; any other readtype opens nothing but still gets the click-count increment
            // below.
            switch (historyList.get(position).readtype) {
                case 7://新闻点击

                    switch (historyList.get(position).articletype) {
                        // Picture sets need both the news id and the connect id, while subjects
                        // (11) are opened by connect id alone.
                        case 10:
                            Intent pictureNews = new Intent(context, NewsPictureActivity.class);
                            pictureNews.putExtra(BaseConstant.NEWS_ID, historyList.get(position).newsid);
                            pictureNews.putExtra(BaseConstant.CONNECT_ID, historyList.get(position).connectid);
                            context.startActivity(pictureNews);
                            break;
                        case 11:
                            Intent projectNews = new Intent(context, NewsSubjectActivity.class);
                            projectNews.putExtra(NewsSubjectActivity.CONNECTID, historyList.get(position).connectid);
                            context.startActivity(projectNews);
                            break;
                        default:
                            Intent detailsNews = new Intent(context, NewsDetailsActivity.class);
                            detailsNews.putExtra(BaseConstant.NEWS_ID, historyList.get(position).newsid);
                            context.startActivity(detailsNews);
                            break;
                    }
                    break;
                case 11://政务
                    Intent infoNews = new Intent(context, InfoActivity.class);
                    // The info screen receives the record's newsid under the literal key "infoid".
                    infoNews.putExtra("infoid", historyList.get(position).newsid);
                    context.startActivity(infoNews);
                    break;
            }
            // A Handler made here posts to the current thread's looper, the UI thread during a
            // click, so the increment and full rebind run there about 500 ms later. If the list
            // was replaced meanwhile, the stored position indexes the new list.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    historyList.get(position).clickNum = historyList.get(position).clickNum + 1;
                    notifyDataSetChanged();
                }
            }, 500);
        }
    }

    /**
     * Only the fields of the layout matching mViewType are looked up; the rest stay null, so
     * binding code must branch on the same view type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        int mViewType;
        /*groupView*/
        TextView time;
        /*childView*/
        LinearLayout item2;

        LinearLayout newsAdSmall;
        TextView titleSmall;
        ImageView imgSmall;

        LinearLayout newsAdBig;
        TextView titleBig;
        ImageView imgBig;

        ImageView img;
        ImageView video;
        TextView title2;
        TextView num2;
        TextView type;
        TextView time2;
        RollPagerView rollPagerView;
        NewsListRollAdapter adapter;

        /*childImageView*/
        LinearLayout item3;

        LinearLayout newsAdSmallP;
        TextView titleSmallP;
        ImageView imgSmallP;

        LinearLayout newsAdBigP;
        TextView titleBigP;
        ImageView imgBigP;

        RollPagerView rollPagerViewP;
        NewsListRollAdapter adapterP;

        ImageView centerP;
        ImageView rightP;
        TextView nameP;

        TextView titleP;
        TextView timeP;
        TextView numP;
        ImageView leftP;


        public ViewHolder(View view, int viewType) {
            super(view);
            AutoUtils.auto(itemView);
            mViewType = viewType;
            // The header layout needs only its date text.
            if (viewType == TYPE_GROUP) {
                time = (TextView) view.findViewById(R.id.time);
            } else if (viewType == TYPE_CHILD) {
                img = (ImageView) itemView.findViewById(R.id.img);
                video = (ImageView) itemView.findViewById(R.id.video);
                title2 = (TextView) itemView.findViewById(R.id.title);
                type = (TextView) itemView.findViewById(R.id.type);
                time2 = (TextView) itemView.findViewById(R.id.time);
                num2 = (TextView) itemView.findViewById(R.id.num);
                // Both article layouts reuse ids such as title, time, num and newsRoll; each
                // lookup resolves within this holder's own inflated view.
                rollPagerView = (RollPagerView) itemView.findViewById(R.id.newsRoll);

                rollPagerView.setHintView(null);//去除底部指示器
                // Each holder owns its own carousel adapter, which newsAd fills with the first ad
                // response's carousel items.
                adapter = new NewsListRollAdapter();
                rollPagerView.setAdapter(adapter);

                item2 = (LinearLayout) itemView.findViewById(R.id.item2);

                newsAdBig = (LinearLayout) itemView.findViewById(R.id.newsAdBig);
                titleBig = (TextView) itemView.findViewById(R.id.titleAd);
                imgBig = (ImageView) itemView.findViewById(R.id.imgAd);

                newsAdSmall = (LinearLayout) itemView.findViewById(R.id.newsAdSmall);
                titleSmall = (TextView) itemView.findViewById(R.id.titleSmall);
                imgSmall = (ImageView) itemView.findViewById(R.id.imgSmall);
            } else {//type_ChildPic
                titleP = (TextView) itemView.findViewById(R.id.title);
                timeP = (TextView) itemView.findViewById(R.id.time);
                numP = (TextView) itemView.findViewById(R.id.num);
                leftP = (ImageView) itemView.findViewById(R.id.left);
                centerP = (ImageView) itemView.findViewById(R.id.center);
                rightP = (ImageView) itemView.findViewById(R.id.right);
                nameP = (TextView) itemView.findViewById(R.id.name);
                rollPagerViewP = (RollPagerView) itemView.findViewById(R.id.newsRoll);

                rollPagerViewP.setHintView(null);//去除底部指示器
                // A separate adapter for the three-picture layout's carousel, filled by newsAdImg.
                adapterP = new NewsListRollAdapter();
                rollPagerViewP.setAdapter(adapterP);

                item3 = (LinearLayout) itemView.findViewById(R.id.item3);

                newsAdBigP = (LinearLayout) itemView.findViewById(R.id.newsAdBig);
                titleBigP = (TextView) itemView.findViewById(R.id.titleAd);
                imgBigP = (ImageView) itemView.findViewById(R.id.imgAd);

                newsAdSmallP = (LinearLayout) itemView.findViewById(R.id.newsAdSmall);
                titleSmallP = (TextView) itemView.findViewById(R.id.titleSmall);
                imgSmallP = (ImageView) itemView.findViewById(R.id.imgSmall);



            }
        }
    }
}
