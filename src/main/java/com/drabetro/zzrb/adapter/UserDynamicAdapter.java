/*
 * Binds a user's activity feed. Each row shows what was done, an optional body text, a formatted
 * time and a title, and tapping either the title or the whole row opens the related content. The
 * entry's conntype picks the target: 6 opens the news detail screen with listid, 12 opens the
 * picture screen with listid and connid, and any other value does nothing. Rows are inflated from
 * layout_user_dynamic_item and filled by setData on every bind.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.MyBaseRecyclerAdapter;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.news.NewsPictureActivity;
import com.drabetro.zzrb.responbean.GetActivestatesListRsp;
import com.drabetro.zzrb.tools.TimeType;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 类描述:用户动态适配器
 */
public class UserDynamicAdapter extends MyBaseRecyclerAdapter<GetActivestatesListRsp> {

    JianTouListener mListener;

    public UserDynamicAdapter(Context context,JianTouListener l) {
        super(context);
        mListener = l;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        ViewHolder holder = (ViewHolder) h;
        // Each bind re-runs setData, which replaces the listeners so that taps follow the entry
        // now shown.
        setData(holder,mList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_dynamic_item, parent, false));
    }

    /**
     * 设置数据
     */
    void setData(final ViewHolder holder, final GetActivestatesListRsp bean) {

        holder.className.setText(bean.dowhat);
        // A null body becomes an empty string, and an empty body then hides comment1.
        holder.comment1.setText(bean.bodys != null?bean.bodys:"");
        if (holder.comment1.getText().toString().equals("")){
            holder.comment1.setVisibility(View.GONE);
        }else {
            holder.comment1.setVisibility(View.VISIBLE);
        }
        // dotime is formatted by TimeType before display.
        holder.time1.setText(TimeType.time(bean.dotime));//时间
        holder.details1.setText(bean.title);//标题
        // The title and row listeners run the same conntype switch, so any routing change has to
        // be made in both.
        holder.details1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (bean.conntype){
                    case 6://新闻
                        intent = new Intent(v.getContext(), NewsDetailsActivity.class);
                        // The news detail screen needs only the list id, passed under NEWS_ID.
                        intent.putExtra(BaseConstant.NEWS_ID, bean.listid);
                        // The activity is started from mContext, the base adapter's context, while
                        // the Intent is built from the tapped view's context.
                        mContext.startActivity(intent);
                        break;
                    case 12://图集
                        // The picture screen needs both ids: listid under NEWS_ID and connid under
                        // CONNECT_ID.
                        intent = new Intent(v.getContext(), NewsPictureActivity.class);
                        intent.putExtra(BaseConstant.NEWS_ID, bean.listid);
                        intent.putExtra(BaseConstant.CONNECT_ID, bean.connid);
                        mContext.startActivity(intent);
                        break;
                    // Type 1, like any unlisted type, opens nothing.
                    case 1:
                        break;
                }
            }
        });
        holder.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (bean.conntype){
                    case 6://新闻
                        intent = new Intent(v.getContext(), NewsDetailsActivity.class);
                        intent.putExtra(BaseConstant.NEWS_ID, bean.listid);
                        mContext.startActivity(intent);
                        break;
                    case 12://图集
                        intent = new Intent(v.getContext(), NewsPictureActivity.class);
                        intent.putExtra(BaseConstant.NEWS_ID, bean.listid);
                        intent.putExtra(BaseConstant.CONNECT_ID, bean.connid);
                        mContext.startActivity(intent);
                        break;
                    case 1:
                        break;
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView      className;
        TextView      comment1;
        TextView      time1;
        TextView      details1;
        LinearLayout  layout1;

        public ViewHolder(View v) {
            super(v);
            // AutoUtils.auto applies the autolayout library's screen scaling to the row before its
            // views are looked up.
            AutoUtils.auto(v);
            className = (TextView) v.findViewById(R.id.className);
            comment1  = (TextView) v.findViewById(R.id.comment1);
            time1     = (TextView) v.findViewById(R.id.time1);
            details1  = (TextView) v.findViewById(R.id.details1);
            layout1   = (LinearLayout) v.findViewById(R.id.layout1);
        }
    }

    public interface JianTouListener {
        void execute(int state, int labelID);
    }
}
