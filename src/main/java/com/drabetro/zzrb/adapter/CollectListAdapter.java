/*
 * Shows a member's saved items in a RecyclerView, choosing one of three row layouts from each
 * item's connecttype and filling in the title, click count, relative time, type label and images.
 * notifyData either replaces the list or appends a page, and notifyAd supplies ad data. When that
 * ad data is set, row 0 of the two standard layouts can show a carousel and other rows an inline
 * ad. Tapping a row opens a picture or detail screen, depending on the type, and half a second
 * later adds one to the shown click count. The delete button sends a request and removes the row
 * at once, and the server's reply may raise a toast. The context is taken from the first parent
 * seen in onCreateViewHolder, and the click handlers and image loads use it afterwards.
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
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.news.NewsPictureActivity;
import com.drabetro.zzrb.requestbean.UpdateMemberCollectionReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetMemberCollectionRsp;
import com.drabetro.zzrb.responbean.GetNewsadListRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;
import com.drabetro.zzrb.tools.AdListener;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.TimeType;
import com.jude.rollviewpager.RollPagerView;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CollectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for every row. When start is 1, notifyData assigns the caller's list here;
     * later pages are appended to it. The delete handler also removes entries from it.
     */
    private List<GetMemberCollectionRsp> datas = new ArrayList<>();
    private Context context;
    /**
     * Ad response list. Only element 0 is read: its lunbolist feeds the row-0 carousel and its
     * adlist feeds the inline ads. A null value set through notifyAd is handled differently by the
     * two binders, as noted there.
     */
    private List<GetNewsadListRsp> getNewsadListRsps = new ArrayList<>();
    /**
     * Pattern for the timestamp strings that time() parses; nothing else in this class uses it.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Connect type 2 maps to view type 10, which selects the three-image layout. A raw
        // connecttype of 10 also lands on 10. Every other value is returned unchanged; 100 gets
        // the big-image layout and the rest get layout_collectlist_item2.
        return datas.get(position).connecttype == 2 ? 10 : datas.get(position).connecttype;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured once, from the first parent. itemClick, the GIF loads and the delete toast all
        // rely on it, so they assume at least one holder has already been created.
        if (context == null)
            context = parent.getContext();
        // View type 10 builds ViewHolderType2 and 100 the big-image ViewHolderType3. Every other
        // type builds ViewHolderType1, and setData casts the holder based on the same
        // getItemViewType value.
        if (viewType == 10)
            return new ViewHolderType2(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_collectlist_item3, parent, false));
        else if (viewType == 100)
            return new ViewHolderType3(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_newslist_item_bigimg, parent, false));
        else
            return new ViewHolderType1(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_collectlist_item2, parent, false));
    }

    /**
     * Replaces the ad data and rebinds every row, so the carousel and inline ads are placed again
     * for all visible positions.
     */
    public void notifyAd(List<GetNewsadListRsp> getNewsadListRsps) {
        this.getNewsadListRsps = getNewsadListRsps;
        notifyDataSetChanged();
    }

    /**
     * A start of 1 means a first page, and the list is replaced; any other value appends. For
     * example, 10 items with start 1 followed by 10 items with start 2 gives 20 rows.
     */
    public void notifyData(List<GetMemberCollectionRsp> datas, int start) {
        if (start == 1) {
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
     * 设置数据
     */
     void setData
            (RecyclerView.ViewHolder holder, int
                    position) {

        // The branches test the same getItemViewType value that onCreateViewHolder used, so each
        // cast matches the holder class that was built for that type.
        if (getItemViewType(position) == 10) {
            ViewHolderType2 type2 = (ViewHolderType2) holder;
            // Ad binding runs inside this catch, so a missing ad field (or a null ad list, whose
            // size() call throws here) only prints a stack trace. The rest of the row is still
            // bound.
            try {
                newsAdImg(position, type2);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            type2.item2.setOnClickListener(new itemClick(position));
            // connectid arrives as a string and must parse as an int. The parsed value goes into
            // the delete request.
            type2.tv_delete.setOnClickListener(new deleteListener(position, Integer.parseInt(datas.get(position).connectid)));
            // listimg is split on commas and fitted into exactly three slots, one per image view.
            // For example, "a,b" gives ["a","b",""], and "a,b,c,d" keeps only the first three.
            String[] urls = new String[3];
            String[] newsImg = datas.get(position).listimg.split(",");
            for (int i = 0; i < urls.length; i++) {
                urls[i] = i < newsImg.length ? newsImg[i] : "";
            }
            GlideTools.Glide(holder.itemView.getContext(), urls[0], type2.left, R.drawable.xinwen_moren);
            GlideTools.Glide(holder.itemView.getContext(), urls[1], type2.center, R.drawable.xinwen_moren);
            GlideTools.Glide(holder.itemView.getContext(), urls[2], type2.right, R.drawable.xinwen_moren);
            type2.title.setText(datas.get(position).conntitle);
            type2.num.setText(String.valueOf(datas.get(position).clickNum));
            type2.time.setText(TimeType.time(datas.get(position).addtime));
            // typeStr returns an empty string for types it has no label for. In that case the
            // label keeps a transparent background and is set to GONE. A type-2 row, shown in the
            // three-image layout, gets the label for 2.
            String typeStr = typeStr(datas.get(position).connecttype);
            type2.name.setText(typeStr.equals("") ? "" : typeStr);
            type2.name.setBackgroundResource(typeStr.equals("") ? android.R.color.transparent : R.drawable.shape_news_type_bg_red);
            if (type2.name.getText().toString().equals(""))
                type2.name.setVisibility(View.GONE);
        } else if (getItemViewType(position) == 100){
            // Big-image rows get no carousel, no inline ad and no delete button. Only the row
            // click and the text fields are bound.
            ViewHolderType3 type3=(ViewHolderType3)holder;
            type3.itemView.setOnClickListener(new itemClick(position));


            // Here listimg is used whole as a single URL, through the GIF-capable loader.
            GlideTools.GlideGif(context, datas.get(position).listimg, type3.bigImg,R.drawable.xinwen_moren);
            type3.title.setText(datas.get(position).conntitle);
            type3.time.setText(TimeType.time(datas.get(position).addtime));
            type3.lookNum.setText(String.valueOf(datas.get(position).clickNum));

            String typeStr = typeStr(datas.get(position).connecttype);
            type3.type.setText(typeStr.equals("") ? "" : typeStr);

            type3.type.setBackgroundResource(typeStr.equals("") ? android.R.color.transparent : R.drawable.shape_news_type_bg_red);
            if (type3.type.getText().toString().equals(""))
                type3.type.setVisibility(View.GONE);
        } else {
            ViewHolderType1 type1 = (ViewHolderType1) holder;
            try {
                newsAd(position, type1);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            type1.item2.setOnClickListener(new itemClick(position));
            type1.tv_delete.setOnClickListener(new deleteListener(position, Integer.parseInt(datas.get(position).connectid)));
            type1.title2.setText(datas.get(position).conntitle);
            type1.num2.setText(String.valueOf(datas.get(position).clickNum));
            String typeStr = typeStr(datas.get(position).connecttype);
            type1.type.setText(typeStr.equals("") ? "" : typeStr);
            type1.type.setBackgroundResource(typeStr.equals("") ? android.R.color.transparent : R.drawable.shape_news_type_bg_red);

            if (type1.type.getText().toString().equals(""))
                type1.type.setVisibility(View.GONE);
            // The video marker is shown only for connecttype 9.
            type1.video.setVisibility(datas.get(position).connecttype == 9 ? View.VISIBLE : View.GONE);

            // This layout shows a single image, and listimg is passed unsplit as its URL.
            GlideTools.Glide(holder.itemView.getContext(), datas.get(position).listimg, type1.img, R.drawable.xinwen_moren);
            type1.time2.setText(TimeType.time(datas.get(position).addtime));
        }
    }

    /**
     * 时间转换
     */
    String time(String time) {
        // If parsing fails, the difference stays 0 and the result falls through to the zero-minute
        // string.
        long differentTime = 0;
        try {
            differentTime = System.currentTimeMillis() - format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each unit is truncated from the same millisecond difference. Months are counted as 30
        // days and years as 12 such months.
        long minutes = differentTime / (1000 * 60);
        long hours = differentTime / (3600 * 1000);
        long days = differentTime / (1000 * 86400);
        long month = days / 30;
        long year = month / 12;
        // The checks are strict and go from largest to smallest. For example, 90 minutes gives
        // hours 1 and returns the hour form. 365 days gives month 12, which is not above 12, so it
        // returns the twelve-month form. 390 days gives month 13, so it returns year 1.
        if (month > 12)
            return year + "年前";
        else if (days > 30)
            return month + "月前";
        else if (hours > 24)
            return days + "天前";
        else if (minutes > 60)
            return hours + "小时前";
        // A zero or negative difference, such as a timestamp in the future, gives the zero-minute
        // string rather than a negative count.
        return minutes > 0 ? minutes + "分钟前" : "0分钟前";
    }

    /**
     * 隐藏类型的文本
     */
    public static boolean isGone(int type) {
        // Returns true for types 1, 2, 4, 5, 7, 8, 9, 11, 13, 14, 16, 17 and 18. It returns false
        // for everything else, including 0, 3, 6, 10, 12 and 15.
        switch (type) {
            case 1:
            case 2:
            case 4:
            case 5:

            case 7:
            case 8:
            case 9:
            case 11:
            case 13:
            case 14:

            case 16:
            case 17:
            case 18:
                return true;
            default:
                return false;
        }
    }

    /**
     * 设置类型对应的文本
     */
    String typeStr(int connecttype) {
        // Known types map to a label. Types 0, 3 and 11 through 16, and anything not listed, give
        // an empty string, which setData treats as "hide the label".
        switch (connecttype) {
            case 0:
                return "";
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
            case 9:
                return "线索";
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
     * 设置类型2广告数据
     *
     * @throws NullPointerException
     */
    private void newsAdImg(int position, ViewHolderType2 holder) throws NullPointerException {
        // The holders are reused for other rows, so all three ad areas are hidden first. Each one
        // is shown again only if this position qualifies.
        holder.newsAdSmall.setVisibility(View.GONE);
        holder.newsAdBig.setVisibility(View.GONE);
        holder.rollPagerView.setVisibility(View.GONE);
        // The carousel appears only on row 0, and only when the first ad response has a non-empty
        // lunbolist. The holder's own roll adapter receives that list.
        if (position == 0 && getNewsadListRsps.size() > 0 && getNewsadListRsps.get(0).lunbolist.size() > 0) {
            holder.adapter.notifyData(getNewsadListRsps.get(0).lunbolist);
            holder.rollPagerView.setVisibility(View.VISIBLE);
        } else {
            holder.rollPagerView.setVisibility(View.GONE);
        }
        if (getNewsadListRsps.size() > 0 && getNewsadListRsps.get(0).adlist.size() > 0) {
            for (int i = 0; i < getNewsadListRsps.get(0).adlist.size(); i++) {
                // An ad belongs at row 3 × (newscateshow + 1): newscateshow 0 gives row 3, and 1
                // gives row 6. The return means the first matching ad wins.
                if (position == (3 * (getNewsadListRsps.get(0).adlist.get(i).newscateshow + 1))) {
                    // An adshowstyle of 0 selects the small ad block; any other value selects the
                    // big one. Whichever block is chosen, the other is hidden.
                    if (getNewsadListRsps.get(0).adlist.get(i).adshowstyle == 0) {
                        holder.newsAdSmall.setVisibility(View.VISIBLE);
                        holder.newsAdBig.setVisibility(View.GONE);
                        holder.titleSmall.setText(getNewsadListRsps.get(0).adlist.get(i).pname);
                        GlideTools.GlideGif(context, getNewsadListRsps.get(0).adlist.get(i).imgurl, holder.imgSmall, R.drawable.xinwen_moren);
                    } else {
                        holder.newsAdSmall.setVisibility(View.GONE);
                        holder.newsAdBig.setVisibility(View.VISIBLE);
                        holder.titleBig.setText(getNewsadListRsps.get(0).adlist.get(i).pname);
                        GlideTools.GlideGif(context, getNewsadListRsps.get(0).adlist.get(i).imgurl, holder.imgBig, R.drawable.xinwen_moren);
                    }
                    return;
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

    /**
     * 设置类型1广告数据
     *
     * @throws NullPointerException
     */
    private void newsAd(int position, ViewHolderType1 holder) throws NullPointerException {
        holder.newsAdSmall.setVisibility(View.GONE);
        holder.newsAdBig.setVisibility(View.GONE);
        holder.rollPagerView.setVisibility(View.GONE);
        // A null ad list exits here with every ad area already hidden, rather than throwing.
        if (getNewsadListRsps == null)
            return;
        if (position == 0 && getNewsadListRsps.size() > 0 && getNewsadListRsps.get(0).lunbolist.size() > 0) {
            holder.adapter.notifyData(getNewsadListRsps.get(0).lunbolist);
            holder.rollPagerView.setVisibility(View.VISIBLE);
        } else {
            holder.rollPagerView.setVisibility(View.GONE);
        }
        if (getNewsadListRsps.size() > 0 && getNewsadListRsps.get(0).adlist.size() > 0) {
            for (int i = 0; i < getNewsadListRsps.get(0).adlist.size(); i++) {
                if (position == (3 * (getNewsadListRsps.get(0).adlist.get(i).newscateshow + 1))) {
                    if (getNewsadListRsps.get(0).adlist.get(i).adshowstyle == 0) {
                        // Each shown ad block gets a listener bound to that ad entry, so a tap
                        // opens that ad's URL through AdListener.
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
                    return;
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

    /**
     * Holder for the single-image layout. Each instance owns a NewsListRollAdapter wired into its
     * carousel, so newsAd can push the carousel list without building a new adapter on each bind.
     */
    public static class ViewHolderType1 extends RecyclerView.ViewHolder {
        ImageView img, video;
        TextView title2, type, time2, num2;
        LinearLayout item2;
        LinearLayout newsAdBig, newsAdSmall;
        NewsListRollAdapter adapter;
        RollPagerView rollPagerView;
        ImageView imgBig, imgSmall;
        TextView titleBig, titleSmall;
        TextView tv_delete;
        public ViewHolderType1(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            video = (ImageView) itemView.findViewById(R.id.video);
            title2 = (TextView) itemView.findViewById(R.id.title);
            type = (TextView) itemView.findViewById(R.id.type);
            time2 = (TextView) itemView.findViewById(R.id.time);
            num2 = (TextView) itemView.findViewById(R.id.num);
            rollPagerView = (RollPagerView) itemView.findViewById(R.id.newsRoll);
            rollPagerView.setHintView(null);
            adapter = new NewsListRollAdapter();
            rollPagerView.setAdapter(adapter);
            item2 = (LinearLayout) itemView.findViewById(R.id.item2);
            newsAdBig = (LinearLayout) itemView.findViewById(R.id.newsAdBig);
            titleBig = (TextView) itemView.findViewById(R.id.titleAd);
            imgBig = (ImageView) itemView.findViewById(R.id.imgAd);
            newsAdSmall = (LinearLayout) itemView.findViewById(R.id.newsAdSmall);
            titleSmall = (TextView) itemView.findViewById(R.id.titleSmall);
            imgSmall = (ImageView) itemView.findViewById(R.id.imgSmall);
            tv_delete  = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Holder for the three-image layout. It has the same carousel and ad fields as
     * ViewHolderType1, so the ad binding works the same way on both.
     */
    public static class ViewHolderType2 extends RecyclerView.ViewHolder {
        ImageView left, center, right;
        TextView title, time, num, name,tv_delete;
        LinearLayout item2;
        LinearLayout newsAdBig, newsAdSmall;
        NewsListRollAdapter adapter;

        RollPagerView rollPagerView;
        ImageView imgBig, imgSmall;
        TextView titleBig, titleSmall;

        public ViewHolderType2(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            num = (TextView) itemView.findViewById(R.id.num);
            left = (ImageView) itemView.findViewById(R.id.left);
            center = (ImageView) itemView.findViewById(R.id.center);
            right = (ImageView) itemView.findViewById(R.id.right);
            name = (TextView) itemView.findViewById(R.id.name);
            rollPagerView = (RollPagerView) itemView.findViewById(R.id.newsRoll);
            rollPagerView.setHintView(null);
            adapter = new NewsListRollAdapter();
            rollPagerView.setAdapter(adapter);
            // In this layout the clickable row body is R.id.item3. It is stored as item2 so that
            // setData can attach the row click the same way for both standard holders.
            item2 = (LinearLayout) itemView.findViewById(R.id.item3);
            newsAdBig = (LinearLayout) itemView.findViewById(R.id.newsAdBig);
            titleBig = (TextView) itemView.findViewById(R.id.titleAd);
            imgBig = (ImageView) itemView.findViewById(R.id.imgAd);
            newsAdSmall = (LinearLayout) itemView.findViewById(R.id.newsAdSmall);
            titleSmall = (TextView) itemView.findViewById(R.id.titleSmall);
            imgSmall = (ImageView) itemView.findViewById(R.id.imgSmall);
        }
    }

    public static class ViewHolderType3 extends RecyclerView.ViewHolder {
        /**
         * Keeps the view that was passed to super, and setData attaches the row click to it. This
         * holder binds no delete button and no ad views.
         */
        View itemView;

        ImageView bigImg;
        TextView title, type, time, lookNum;

        public ViewHolderType3(View itemView) {
            super(itemView);
            this.itemView = itemView;
            bigImg = (ImageView) itemView.findViewById(R.id.big_img);
            title = (TextView) itemView.findViewById(R.id.big_title);
            type = (TextView) itemView.findViewById(R.id.big_type);
            time = (TextView) itemView.findViewById(R.id.big_time);
            lookNum = (TextView) itemView.findViewById(R.id.big_num);

        }
    }
    /**
     * 广告点击事件
     */
    private class newsAdClick implements View.OnClickListener {

        GetNewsadListRsp.AdlistBean adlistBean;

        newsAdClick(GetNewsadListRsp.AdlistBean adlistBean) {
            super();
            this.adlistBean = adlistBean;
        }

        @Override
        public void onClick(View v) {
            // Passes the ad's url and isshowhead, plus a fixed false, to AdListener, using the
            // tapped view's context.
            AdListener.clickAd(adlistBean.url, v.getContext(), adlistBean.isshowhead,false);
        }
    }

    /**
     * 点击事件
     */
    class itemClick implements View.OnClickListener {
        /**
         * The position is captured at bind time. It is used both when the tap happens and when the
         * delayed update runs.
         */
        int position;

        public itemClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Types 6 and 12 open the picture screen with both newsid and connectid. Types 1, 5,
            // 7, 8, 9 and 10 open nothing, and every other type opens the detail screen with
            // newsid only.
            switch (datas.get(position).connecttype) {
                case 6:
                case 12:
                    Intent intent =  new Intent(v.getContext(), NewsPictureActivity.class);
                    intent.putExtra(BaseConstant.NEWS_ID, datas.get(position).newsid);
                    intent.putExtra(BaseConstant.CONNECT_ID, datas.get(position).connectid);
                    context.startActivity(intent);
                    break;
                case 1:
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                    break;
                default:
                    intent=new Intent(v.getContext(), NewsDetailsActivity.class);
                    intent.putExtra(BaseConstant.NEWS_ID,datas.get(position).newsid);
                    context.startActivity(intent);
                    break;
            }


            // This runs for every type, including those that open nothing. After 500 ms the stored
            // item's clickNum goes up by one, and all rows are rebound so the new count shows. The
            // Handler is created during the click, so the update runs on the same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    datas.get(position).clickNum += 1;
                    notifyDataSetChanged();
                }
            }, 500);
        }
    }
    /**
     * 点击删除资讯按钮
     */
    class deleteListener implements View.OnClickListener {
        int connectid;
        int position;
        public deleteListener(int position, int connectid) {
            this.position = position;
            this.connectid=connectid;
        }

        @Override
        public void onClick(View v) {
            UpdateMemberCollectionReq updateMemberCollectionReq=new UpdateMemberCollectionReq();
            // When nobody is logged in, the request carries user id 0.
            updateMemberCollectionReq.userid=App.getInstance().isLogin()?App.getInstance().getCurrentUser().userid:0;
            updateMemberCollectionReq.connectid=connectid;
            // The request always sends connecttype 1, whatever the removed item's own connecttype
            // is.
            updateMemberCollectionReq.connecttype=1;
            // The request is sent without waiting for a result. The row is removed locally right
            // away, and deleteCollectListener only decides on a toast afterwards.
            App.getInstance().requestJsonData(updateMemberCollectionReq, new deleteCollectListener(), null);
            notifyItemRemoved(position);
            datas.remove(position);

            // The full rebind replaces the listeners on the remaining rows. Those listeners hold
            // stored positions, and after the removal those positions have shifted.
            notifyDataSetChanged();
        }
    }
    /**
     * Handles the reply to the delete request. The reply is read as a list of entries with state
     * and msg fields, and the toast uses the adapter's stored context.
     */
    class deleteCollectListener implements Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> rsp) {
            // With no data, nothing is shown. A toast appears only when the first entry's state
            // is 1; any other state is silent.
            ArrayList<SetSmsSendcodeRsp> data = rsp.data;
            if (data != null && data.size() > 0) {
                if (data.get(0).state == 1) {
                    Toast.makeText(context, rsp.data.get(0).msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
