/*
 * Binds each GetLiveMastersguestlistRsq to one row: a rounded picture loaded through GlideTools
 * with a placeholder, the nickname and the introduction. The rows have no click handling.
 */
package com.drabetro.zzrb.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.responbean.GetLiveMastersguestlistRsq;
import com.drabetro.zzrb.tools.GlideTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 嘉宾列表adapter: picture, nickname and introduction of each guest of a live.
 */
public class JiabinAdapter extends RecyclerView.Adapter<JiabinAdapter.ViewHolder> {

    /**
     * Replaced as a whole by addData. getItemCount treats a null list as zero rows.
     */
    List<GetLiveMastersguestlistRsq> list = new ArrayList<>();

    /**
     * Keeps the caller's list, which already holds every page loaded so far.
     */
    public void addData(List<GetLiveMastersguestlistRsq> list) {
        // The list is kept rather than copied, so later changes to the caller's list show up after
        // the next notifyDataSetChanged.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_jiabin_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetLiveMastersguestlistRsq rsp = list.get(position);
        GlideTools.GlideRound(rsp.introimg, holder.img, R.drawable.photo_70);
        holder.name.setText(rsp.mgnickname);
        holder.introduce.setText(rsp.introduce);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, introduce;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            introduce = (TextView) itemView.findViewById(R.id.introduce);
        }
    }
}
