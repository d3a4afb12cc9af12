/*
 * Shows a list of member notices in a RecyclerView. The base adapter supplies the inflater and the
 * data list, each row is inflated from layout_my_inform_item, and binding copies a notice's title,
 * message and add time into the row's three text views.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.MyBaseRecyclerAdapter;
import com.drabetro.zzrb.responbean.GetMemberNotifyRsp;

/**
 * 系统通知adapter: title, message and time of each notice.
 */
public class MyInformRecyclerAdapter extends MyBaseRecyclerAdapter<GetMemberNotifyRsp> {

    public MyInformRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.layout_my_inform_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds this ViewHolder type; mList is the
        // inherited data list, indexed by the row's adapter position.
        ViewHolder viewHolder = (ViewHolder) holder;
        GetMemberNotifyRsp rsp = mList.get(position);
        viewHolder.title.setText(rsp.title);
        viewHolder.message.setText(rsp.message);
        viewHolder.time.setText(rsp.addtime);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, message, time;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            message = (TextView) itemView.findViewById(R.id.message);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
