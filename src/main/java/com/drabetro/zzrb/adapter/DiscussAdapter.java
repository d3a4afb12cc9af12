/*
 * Lists the discussion comments of one news item and album in a RecyclerView and handles taps on
 * them. notifyData clears, replaces or extends the list by page, and onBindViewHolder fills group
 * rows with avatar, name, time, text and like count. A tap on a row opens a delete dialog when the
 * comment's userid matches the logged-in user, and a choice dialog otherwise. A tap on the like
 * label sends a SetDiscussCancelReq through App, and datelistener updates that same model object
 * and label when the server answers with state 1.
 */
package com.drabetro.zzrb.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.dialog.DialogDiscussChoice;
import com.drabetro.zzrb.dialog.DialogDiscussDel;
import com.drabetro.zzrb.requestbean.SetDiscussCancelReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetDiscussListRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.TimeType;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DiscussAdapter extends RecyclerView.Adapter<DiscussAdapter.ViewHolder> {
    /**
     * Passed unchanged, with newsid, to DialogDiscussChoice on taps.
     */
    String albumid;
    String newsid;
    Activity activity;

    public DiscussAdapter(Activity activity, String newsid, String albumid) {
        this.activity = activity;
        this.newsid = newsid;
        this.albumid = albumid;
    }

    /**
     * Set in onCreateViewHolder from the parent view and used for the like toast; it stays null
     * until the first holder is created.
     */
    Context context;
    private List<GetDiscussListRsp> list = new ArrayList<>();

    /**
     * The list holds only GetDiscussListRsp, so this is true for every non-null element and false
     * only for a null one.
     */
    private boolean isGroup(int arrayPosition) {
        return list.get(arrayPosition) instanceof GetDiscussListRsp;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private LinkedHashMap<GetDiscussListRsp, List<GetDiscussListRsp.ParentcommentBean>> linkedHashMap = new LinkedHashMap<>();

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" into epoch milliseconds in the default time zone. A null or
     * unparsable string prints the stack trace and yields 0.
     */
    public long date2TimeStamp(String date_str) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.parse(date_str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (isGroup(position)) {
            return TYPE_GROUP;
        } else {
            return TYPE_CHILD;
        }
    }

    /**
     * Here an empty page clears every row, including rows from earlier pages. Page 1 keeps the
     * caller's list object, and later pages append to it.
     */
    public void notifyData(List<GetDiscussListRsp> list, int pageIndex) {
        if (list.size() == 0) {
            this.list.clear();
            notifyDataSetChanged();
            return;
        }
        if (pageIndex == 1)
            this.list = list;
        else
            this.list.addAll(list);
        super.notifyDataSetChanged();
    }

    /**
     * Buckets the age of addtime into a Chinese relative label, checking the largest unit first,
     * with 30-day months and 12-month years. For an age of 90 minutes, min is 90, hour 1 and day
     * 0, so the min > 60 branch gives "1小时前". For 45 days, day is 45 and month 1, giving "1月前". If
     * parsing fails, the age runs from the epoch and the year branch is taken.
     */
    public String time(String addtime) {
        long date = System.currentTimeMillis() - date2TimeStamp(addtime);
        long min = date / 1000 / 60;
        long hour = date / 1000 / 60 / 60;

        long day = date / 1000 / 60 / 60 / 24;
        long month = day / 30;
        long year = month / 12;

         if (month > 12) {
            return year + "年前";
        } else if (day > 30) {
            return month + "月前";
        } else if (hour > 24) {
            return day + "天前";
        } else if (min > 60) {
            return hour + "小时前";
        } else {
            return min + "分钟前";
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        if (viewHolder.mViewType == TYPE_GROUP) {
            final GetDiscussListRsp rsp = list.get(i);
            // Listeners are rebuilt on every bind, so a recycled holder acts on the row it now
            // shows.
            viewHolder.itemView.setOnClickListener(new groupClick(rsp));
            GlideTools.GlideRound(rsp.headimg, viewHolder.groupHead, R.drawable.photo_70);
            viewHolder.groupZan.setText(String.valueOf(rsp.support));
            // The icon is set on every bind, liked or not, because a recycled holder may still
            // carry the other one.
            Drawable drawable = activity.getResources().getDrawable(
                    rsp.isfirst ? R.drawable.news_zan : R.drawable.news_zan_h);
            viewHolder.groupZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            viewHolder.groupZan.setOnClickListener(new zanClick(rsp, i, viewHolder.groupZan));
            // userlocke must be non-null here; an empty one shows "客户端网友".
            viewHolder.groupName.setText(rsp.userlocke.length() > 0 ? rsp.userlocke : "客户端网友");
            viewHolder.groupTime.setText(TimeType.time(rsp.addtime));
            viewHolder.groupPinglun.setText(rsp.bodys);
        }
    }

    private class groupClick implements View.OnClickListener {
        GetDiscussListRsp rsp;

        groupClick(GetDiscussListRsp rsp) {
            this.rsp = rsp;
        }

        @Override
        public void onClick(View v) {
            // When logged out, rsp.userid is compared with -10086 instead of the current user's
            // id. Both ids must be numeric strings, or parseInt throws NumberFormatException.
            if (Integer.parseInt(rsp.userid) == (App.getInstance().isLogin() ? Integer.parseInt(App.getInstance().getCurrentUser().userid) : -10086))
                new DialogDiscussDel(activity, rsp.commentid, "REFRESHDATA").show();
            else
                new DialogDiscussChoice(activity, newsid, albumid, rsp.commentid, "REFRESHDATA").show();
        }
    }

    /**
     * Same choice as groupClick, keyed by the reply's headid instead of a commentid.
     */
    private class childClick implements View.OnClickListener {
        GetDiscussListRsp.ParentcommentBean parentcommentBean;

        childClick(GetDiscussListRsp.ParentcommentBean parentcommentBean) {
            this.parentcommentBean = parentcommentBean;
        }

        @Override
        public void onClick(View v) {
            if (Integer.parseInt(parentcommentBean.userid) == (App.getInstance().isLogin() ? Integer.parseInt(App.getInstance().getCurrentUser().userid) : -10086))
                new DialogDiscussDel(activity, parentcommentBean.headid, "REFRESHDATA").show();
            else
                new DialogDiscussChoice(activity, newsid, albumid, parentcommentBean.headid, "REFRESHDATA").show();
        }
    }

    private class zanClick implements View.OnClickListener {
        GetDiscussListRsp rsp;
        int position;
        TextView zan;

        zanClick(GetDiscussListRsp rsp, int position, TextView zan) {
            this.rsp = rsp;
            this.position = position;
            this.zan = zan;
        }

        @Override
        public void onClick(View v) {

            // isfirst true means this user has not liked the comment yet; otherwise only a toast
            // is shown and no request is sent.
            if (!rsp.isfirst) {
                Toast.makeText(v.getContext(), "您已经点过赞！", Toast.LENGTH_SHORT).show();
                return;
            }
            SetDiscussCancelReq req = new SetDiscussCancelReq();
            // Logged-out users send -10000 as the user id.
            req.userid = App.getInstance().isLogin() ? App.getInstance().getCurrentUser().userid : Integer.valueOf(-10000);
            req.commentid = rsp.commentid;
            // The listener gets the same model object and label view, so a success updates the row
            // in place without a rebind.
            App.getInstance().requestJsonData(req, new datelistener(rsp, position, zan), null);


        }

    }

    /**
     * On state 1 the row is marked liked, its icon is switched and its support goes up by one.
     * The server message is toasted whatever the state.
     */
    private class datelistener implements Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>> {
        GetDiscussListRsp rsp;
        int position;
        TextView zan;

        public datelistener(GetDiscussListRsp rsp, int position, TextView zan) {
            this.rsp = rsp;
            this.position = position;
            this.zan = zan;
        }

        @Override
        public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> response) {

            if (response.state == 1) {
                // Clearing isfirst on the shared model makes later taps stop at the toast and
                // later binds show the liked icon.
                rsp.isfirst = false;
                Drawable drawable = activity.getResources().getDrawable(
                        R.drawable.news_zan_h);
                zan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                // The pre-increment stores the new count in the model, so a later bind shows it
                // too, as the bare number without "赞".
                zan.setText(String.valueOf(++rsp.support) + "赞");
            }

            Toast.makeText(context, response.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * View types are layout resource ids, so onCreateViewHolder can inflate the viewType value
     * directly.
     */
    private static final int TYPE_GROUP = R.layout.layout_discuss_list_item;
    private static final int TYPE_CHILD = R.layout.layout_discuss_list_item_child;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false), viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View mItemView;
        int mViewType;
        /**
         * 评论
         */
        ImageView groupHead;
        TextView groupName;//主评论
        TextView groupZan;
        TextView groupPinglun;
        TextView groupTime;

        /**
         * 子评论
         */
        TextView childPinglun;//子评论
        TextView headname;
        TextView childUser;


        public ViewHolder(View itemView, int mViewType) {
            super(itemView);
            AutoUtils.auto(itemView);
            this.mItemView = itemView;
            this.mViewType = mViewType;
            // Only the fields for this holder's layout are looked up; the other group stays null.
            if (mViewType == TYPE_GROUP) {
                groupHead = (ImageView) itemView.findViewById(R.id.groupHead);
                groupZan = (TextView) itemView.findViewById(R.id.groupZan);
                groupName = (TextView) itemView.findViewById(R.id.groupName);
                groupTime = (TextView) itemView.findViewById(R.id.groupTime);
                groupPinglun = (TextView) itemView.findViewById(R.id.groupPinglun);
            } else {

                childUser = (TextView) itemView.findViewById(R.id.childUser);
                headname = (TextView) itemView.findViewById(R.id.headname);
                childPinglun = (TextView) itemView.findViewById(R.id.childPinglun);
            }
        }
    }
}
