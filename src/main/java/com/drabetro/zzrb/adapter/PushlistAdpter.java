/*
 * Binds push-message rows that show time, content, an image and an optional type label. Each
 * message's sendcontent is a "|"-separated string, and its field count decides which fields become
 * the content text, the image address and the label. typeStr turns a numeric type code into its
 * label. A tap on a row reports the bound position to the Listener passed in.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.MyBaseRecyclerAdapter;
import com.drabetro.zzrb.responbean.GetPushListRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.TimeType;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 类描述:推送消息消息列表的适配器
 */
public class PushlistAdpter extends MyBaseRecyclerAdapter<GetPushListRsp> {
    /**
     * Set only by the two-argument constructor; every image load in onBindViewHolder passes this
     * field.
     */
    private Context context;

    Listener mListener;
    public PushlistAdpter(Context context) {
        super(context);
    }
    /**
     * The constructor that sets both context and mListener, which onBindViewHolder uses for image
     * loading and row taps.
     */
    public PushlistAdpter(Context context, Listener l) {
        super(context);
        this.context = context;
        mListener = l;
    }

    /**
     * 推送类型
     */
    String typeStr(int type) {
        // Maps a numeric push type to its display label. Unlisted codes such as 3 or 12 return an
        // empty string, which the five-field case treats as a signal to use the third field
        // instead.
        switch (type) {
            case 1:
                return "调查";
            case 2:
                return "报名";
            case 4:
                return "抽奖";
            case 5:
                return "直播";
            case 6:
                return "活动";
            case 7:
                return "突发";
            case 8:
                return "热点";
            case 9:
                return "视频";
            case 10:
                return "图集";
            case 11:
                return "专题";
            case 13:
                return "广告";
            case 14:
                return "投票";
            default:
                return "";
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        ViewHolder holder = (ViewHolder) h;
        final GetPushListRsp dataBean = mList.get(position);

        // A null addtime leaves the time blank instead of being passed to TimeType.
        holder.time.setText(dataBean.addtime != null ? TimeType.time(dataBean.addtime) : "");

        /*
         * 根据发送内容切割长度来解析数据
         */
        int length = dataBean.sendcontent.split("\\|").length;
        // The number of "|"-separated fields picks the layout. String.split drops trailing empty
        // fields, so "a|b|" counts as 2. Counts above 5 match no case and leave the row's content
        // and image as they were. Only five fields show a type label.
        holder.push_type.setVisibility(View.GONE);
        switch (length) {
            case 1:
                // With one field, the whole string becomes the content, and the image load gets an
                // empty address.
                holder.content.setText(dataBean.sendcontent);
                GlideTools.GlideGif(context, "", holder.img, R.drawable.xinwen_moren);
                break;
            case 2:
                // With two fields, for example "Hello|a.gif", the content is Hello and the image
                // is a.gif. The length guards always pass inside this case.
                holder.content.setText(mList.get(position).sendcontent.split("\\|").length >= 2 ? mList.get(position).sendcontent.split("\\|")[0] : "");
                GlideTools.GlideGif(context, mList.get(position).sendcontent.split("\\|").length >= 2 ? mList.get(position).sendcontent.split("\\|")[1] : "", holder.img, R.drawable.xinwen_moren);
                break;
            case 3:
                // With three fields, only the third is shown as content, and the image load gets
                // an empty address.
                holder.content.setText(mList.get(position).sendcontent.split("\\|").length >= 3 ? mList.get(position).sendcontent.split("\\|")[2] : "");
                GlideTools.GlideGif(context, "", holder.img, R.drawable.xinwen_moren);
                break;
            case 4:
                // With four fields, for example "x|y|Title|b.gif", the content is Title and the
                // image is b.gif. The first two fields are not displayed.
                holder.content.setText(mList.get(position).sendcontent.split("\\|").length >= 4 ? mList.get(position).sendcontent.split("\\|")[2] : "");
                GlideTools.GlideGif(context, mList.get(position).sendcontent.split("\\|").length >= 4 ? mList.get(position).sendcontent.split("\\|")[3] : "", holder.img, R.drawable.xinwen_moren);
                break;
            case 5:
                // With five fields, for example "x|5|Live|Title|c.gif", the second field is parsed
                // as the type code. It must be an integer string, or Integer.valueOf throws
                // NumberFormatException. Code 5 gives typeStr's label on the red badge.
                String type = typeStr(dataBean.sendcontent.split("\\|").length >= 5 ? Integer.valueOf(mList.get(position).sendcontent.split("\\|")[1]) : 0);
                // For an unknown code, the third field becomes the label on a transparent
                // background. If that field is also empty, the label stays hidden.
                holder.push_type.setText(type.equals("") ? dataBean.sendcontent.split("\\|").length >= 5 ? mList.get(position).sendcontent.split("\\|")[2] : "" : type);
                holder.push_type.setBackgroundResource(type.equals("") ? android.R.color.transparent : R.drawable.shape_news_type_bg_red);
                if (holder.push_type.getText().toString().equals("")) {
                    holder.push_type.setVisibility(View.GONE);
                } else {
                    holder.push_type.setVisibility(View.VISIBLE);
                }
                holder.content.setText(dataBean.sendcontent.split("\\|").length >= 5 ? mList.get(position).sendcontent.split("\\|")[3] : "");
                GlideTools.GlideGif(context, dataBean.sendcontent.split("\\|").length >= 5 ? mList.get(position).sendcontent.split("\\|")[4] : "", holder.img, R.drawable.xinwen_moren);
                break;
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound, not the holder's current
                // adapter position.
                mListener.onClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pushmsg_list_item, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View layout;
        ImageView img;
        TextView content;
        TextView time;
        TextView push_type;
        TextView push_num;

        public ViewHolder(View v) {
            super(v);
            // AutoUtils.auto applies the autolayout library's screen scaling to the row before its
            // views are looked up.
            AutoUtils.auto(v);
            layout = v.findViewById(R.id.layout);
            img = (ImageView) v.findViewById(R.id.push_image);
            content = (TextView) v.findViewById(R.id.push_content);
            time = (TextView) v.findViewById(R.id.push_time);
            push_type = (TextView) v.findViewById(R.id.push_type);
            push_num = (TextView) v.findViewById(R.id.push_num);
        }
    }

    /**
     * Receives the position of the tapped row.
     */
    public interface Listener {
        void onClick(int pos);
    }

}
