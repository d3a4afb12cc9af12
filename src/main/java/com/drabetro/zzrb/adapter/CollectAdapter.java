/*
 * Shows a member's saved collection entries in a RecyclerView list, each row with a title,
 * relative age, thumbnail and a delete control. The host supplies rows through addData, and
 * onCreateViewHolder keeps the first parent context for image loading and toasts. Tapping a row
 * opens a screen chosen by the entry's connecttype, then redraws the list after half a second.
 * Tapping delete sends an update request for that connectid and drops the row from the list at
 * once, while a separate response listener only shows a toast from the reply.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.drabetro.zzrb.news.NewsSubjectActivity;
import com.drabetro.zzrb.requestbean.UpdateMemberCollectionReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetMemberCollectionRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;
import com.drabetro.zzrb.tools.GlideTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount works before addData; addData may later replace it with the
     * caller's own list object, or with null, which getItemCount reports as zero rows.
     */
    List<GetMemberCollectionRsp> list = new ArrayList<>();
    /**
     * Pattern that addtime strings must match for time() to parse them; parsing uses the device's
     * default time zone.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Keeps the given list itself rather than a copy, so removals made by delete also change the
     * caller's list, and then rebinds every row.
     */
    public void addData(List<GetMemberCollectionRsp> list) {
        this.list = list;
        notifyDataSetChanged();

    }


    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        // Click handlers capture the position at bind time; the full rebinds after a click or a
        // delete attach fresh handlers with current positions.
        holder.item2.setOnClickListener(new itemClick(position));
        holder.item2Title.setText(getItem(position).conntitle);
        holder.time.setText(time(getItem(position).addtime));
        // Only sets the label background to transparent; the type value does not change the
        // result.
        drawable(holder.item2Classfy,getItem(position).connecttype);
        // For connecttype 2, 3 and 4 the label is blanked; for every other type it repeats the
        // title.
        if (!isGone(getItem(position).connecttype))
            holder.item2Classfy.setText(getItem(position).conntitle);
        else
            holder.item2Classfy.setText("");
        // The play icon shows only for connecttype 4, the one type whose tap opens no screen.
        holder.video.setVisibility(getItem(position).connecttype==4?View.VISIBLE:View.GONE);
        // Uses the context kept by onCreateViewHolder, which always runs before any bind.
        GlideTools.GlideGif(context, getItem(position).listimg, holder.item2Img, R.drawable.xinwen_moren);
        holder.yuedu.setText("");


        // connectid is a string here, and Integer.parseInt throws NumberFormatException if it is
        // not a whole number, which stops the bind.
        holder.tv_delete.setOnClickListener(   new deleteListener(position,Integer.parseInt(getItem(position).connectid)));



    }




    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the first parent's context is kept, and the delete toasts use it as well.
        if (context == null) context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_newslist_collect_item, parent, false);
        return new ViewHolder(itemView);
    }



    class itemClick implements View.OnClickListener {
        int position;

        public itemClick(int position) {
            this.position = position;
        }

        @Override public void onClick(View v) {
                // Case 8 opens the subject screen, cases 6 and 2 open the picture screen with both
                // newsid and connectid, case 4 opens nothing, and every other type opens the
                // details screen with connectid passed as the news id.
                switch (getItem(position).connecttype) {
                    default:
                        Intent intent = new Intent(v.getContext(), NewsDetailsActivity.class);
                        intent.putExtra(BaseConstant.NEWS_ID, getItem(position).connectid);
                        v.getContext().startActivity(intent);
                        break;
                    case 8:
                        intent = new Intent(v.getContext(), NewsSubjectActivity.class);
                        intent.putExtra(NewsSubjectActivity.CONNECTID, getItem(position).connectid);
                        v.getContext().startActivity(intent);
                        break;
                    case 6:
                        intent = new Intent(v.getContext(), NewsPictureActivity.class);
                        intent.putExtra(BaseConstant.NEWS_ID, getItem(position).newsid);
                        intent.putExtra(BaseConstant.CONNECT_ID, getItem(position).connectid);
                        v.getContext().startActivity(intent);
                        break;
                    case 4:
                        break;
                    case 2:
                        intent = new Intent(v.getContext(), NewsPictureActivity.class);
                        intent.putExtra(BaseConstant.NEWS_ID, getItem(position).newsid);
                        intent.putExtra(BaseConstant.CONNECT_ID, getItem(position).connectid);
                        v.getContext().startActivity(intent);
                        break;
                }
             // The Handler posts to the thread running onClick, which is the UI thread, so the
             // rebind 500 ms later runs there.
             new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            },500);
        }

    }

    void drawable(TextView type, int p) {
        type.setBackgroundColor(Color.parseColor("#00000000"));
    }


    /**
     * Returns true for types 2, 3 and 4, which onBindViewHolder shows with an empty label; every
     * other value returns false.
     */
    public static boolean isGone(int p) {
        switch (p) {
            case 2:
                return true;

            case 3:
                return true;

            case 4:
                return true;

            default:

                return false;
        }

    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, and NullPointerException
     * if addData was given null.
     */
    public GetMemberCollectionRsp getItem(int position) {
        return list.get(position);
    }


    @Override public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Formats the elapsed time since the given timestamp as a relative string.
     */
    String time(String addTime) {

        // If addtime does not parse, diff stays 0 and the result is "0分钟前".
        long diff = 0;
        try {
            diff = System.currentTimeMillis() - format.parse(addTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();

        }


        // Each unit is a truncated count of whole periods, using a 30-day month and 12 such months
        // per year, so 400 days gives month 13 and year 1.
        long min = diff / (60 * 1000);
        long hour = diff / (60 * 60 * 1000);
        long day = diff / (24 * 60 * 60 * 1000);
        long month = day / 30;
        long year = month / 12;

        // Checks the largest unit first, and each test is strict: 90 minutes gives min 90 and hour
        // 1, returning "1小时前"; 45 days gives day 45 and month 1, returning "1月前"; exactly 60
        // minutes still returns "60分钟前".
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


    /**
     * Looks up each child view of the item layout once, so later binds reuse the same references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item2;
        ImageView item2Img;
        TextView item2Title;
        TextView time;
        TextView item2Classfy;

        TextView tv_delete;
        ImageView video;

        TextView yuedu;

        public ViewHolder(View v) {
            super(v);
            item2 = (LinearLayout) v.findViewById(R.id.item2);
            item2Img = (ImageView) v.findViewById(R.id.img);
            video = (ImageView) v.findViewById(R.id.video);
            item2Title = (TextView) v.findViewById(R.id.title);
            time = (TextView) v.findViewById(R.id.item2_text_time);
            item2Classfy = (TextView) v.findViewById(R.id.item2_text_classfy);

            tv_delete = (TextView) v.findViewById(R.id.tv_delete);

            yuedu = (TextView) v.findViewById(R.id.yuedu);


        }
    }

    /**
     * Stores the flag and redraws every row.
     */
    public void notifyData(boolean isDelete) {
        this.isDelete=isDelete;
        notifyDataSetChanged();
    }

    boolean isDelete;
    Context context;


    class deleteListener implements View.OnClickListener {
        int position;
        int connectid;


        public deleteListener(int position, int connectid) {
            this.position = position;
            this.connectid = connectid;

        }

        @Override
        public void onClick(View v) {

            UpdateMemberCollectionReq updateMemberCollectionReq   = new UpdateMemberCollectionReq();
            // Guests send userid 0; connecttype is fixed at 1 here whatever the row's own
            // connecttype is.
            updateMemberCollectionReq.userid=  App.getInstance().isLogin()? App.getInstance().getCurrentUser().userid : 0;
            updateMemberCollectionReq.connectid=connectid;
            updateMemberCollectionReq.connecttype=1;
            App.getInstance().requestJsonData(updateMemberCollectionReq , new deleteCollectListener(),null);

            // The row leaves the list right away, without waiting for the server's reply.
            notifyItemRemoved(position);
            list.remove(position);


            // A full rebind is needed because handlers bound earlier still hold positions from
            // before the removal.
            notifyDataSetChanged();


        }

    }


    class deleteCollectListener implements Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> response   ) {

            // Ignores replies with no data; only a first entry with state 1 produces a toast of
            // its msg, shown with the context kept in onCreateViewHolder.
            ArrayList<SetSmsSendcodeRsp> data=    response.data ;
            if (data==null || data.size()==0)
                return;
            if(data.get(0).state==1)
                    Toast.makeText(context, response.data.get(0).msg, Toast.LENGTH_SHORT).show();

        }

    }


}
