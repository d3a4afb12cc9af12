/*
 * Binds GetLiveOnlineRsp rows: the picture with a placeholder, the name, the state text, and the
 * live time formatted with TimeType.FORMAT_LONG. Data arrives page by page through notifyData, and
 * tapping a row starts LiveDetailsActivity for that live.
 */
package com.drabetro.zzrb.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.live.LiveDetailsActivity;
import com.drabetro.zzrb.responbean.GetLiveOnlineRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.TimeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表adapter: each row shows the live's picture, name, state and time; a tap opens the live
 * page for its LiveID.
 */
public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.ViewHolder> {

    /**
     * Never null. Page 1 replaces it with a new ArrayList, so later appends never change the
     * caller's list.
     */
    List<GetLiveOnlineRsp> list = new ArrayList<>();

    /**
     * Page 1 replaces the rows with a copy of the given list, later pages append to them.
     */
    public void notifyData(List<GetLiveOnlineRsp> list, int pageIndex) {
        // For example, page 1 with 10 items followed by page 2 with 10 items gives 20 rows. Any
        // page number other than 1, including 0, appends.
        if (pageIndex == 1) {
            this.list = new ArrayList<>(list);
        } else {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GetLiveOnlineRsp rsp = list.get(position);
        GlideTools.Glide(holder.itemView.getContext(), rsp.liveimage, holder.img, R.drawable.xinwen_moren);
        holder.title.setText(rsp.LiveName);
        holder.state.setText(rsp.stateinfo);
        holder.time.setText(TimeType.getDate(rsp.LiveTime, TimeType.FORMAT_LONG));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the tapped view's Context, so the adapter never needs to hold a Context of
                // its own.
                Intent intent = new Intent(v.getContext(), LiveDetailsActivity.class);
                // LiveDetailsActivity reads the id as a String extra.
                intent.putExtra(LiveDetailsActivity.LIVEID, String.valueOf(list.get(position).LiveID));
                v.getContext().startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title, state, time;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            state = (TextView) itemView.findViewById(R.id.state);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
