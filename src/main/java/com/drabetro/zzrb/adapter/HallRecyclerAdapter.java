/*
 * Backs a RecyclerView of question entries, each showing a title, a class name, a creation time in
 * "yyyy-MM-dd HH:mm" format and a coloured state badge. Tapping a row opens RequestDetailsActivity
 * for that question's qid. The Context is captured on the first onCreateViewHolder and reused in
 * onBindViewHolder to resolve colours and drawables. notifyData only swaps the list, so the caller
 * has to trigger a refresh afterwards.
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

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.goverment.RequestDetailsActivity;
import com.drabetro.zzrb.responbean.GetInstitutionsQuestionlistRsp;
import com.drabetro.zzrb.tools.TimeType;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class HallRecyclerAdapter extends RecyclerView.Adapter<HallRecyclerAdapter.ViewHolder> {

    /**
     * Null until the first onCreateViewHolder; binding relies on it being set, which holds because
     * a holder is always created before it is bound.
     */
    Context context;
    List<GetInstitutionsQuestionlistRsp> list = new ArrayList<>();


    @Override
    public int getItemCount() {
        // Returns a count of 0 when notifyData was given null.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GetInstitutionsQuestionlistRsp rsp = list.get(position);
        holder.title.setText(rsp.title);
        holder.filedname.setText(rsp.classname);
        holder.time.setText(TimeType.getDate(rsp.createtime, "yyyy-MM-dd HH:mm"));

        // The click reads list.get(position) at click time, so it uses whatever list the adapter
        // holds when the tap happens.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, RequestDetailsActivity.class);
                intent.putExtra("questionid", list.get(position).qid);
                v.getContext().startActivity(intent);
            }
        });

        // States 1, 2 and 3 map to blue, red and green text with matching rounded backgrounds. Any
        // other value changes none of the three, so the badge keeps whatever the recycled holder
        // last showed.
        switch (rsp.state) {

            case 1:
                holder.state.setText(rsp.stateinfo);
                holder.state.setTextColor(context.getResources().getColor(R.color.blue));
                holder.state.setBackground(context.getResources().getDrawable(R.drawable.shape_round_blue_bg));
                break;

            case 2:
                holder.state.setText(rsp.stateinfo);
                holder.state.setTextColor(context.getResources().getColor(R.color.red));
                holder.state.setBackground(context.getResources().getDrawable(R.drawable.shape_round_red_bg));
                break;

            case 3:
                holder.state.setText(rsp.stateinfo);
                holder.state.setTextColor(context.getResources().getColor(R.color.green));
                holder.state.setBackground(context.getResources().getDrawable(R.drawable.shape_round_green_bg));
                break;
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the first parent's context is kept, and it is reused for every later bind.
        if (context == null) {
            context = parent.getContext();
        }

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hall_item, parent, false));
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title, filedname, time, state;
        LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);

            // Lets AutoLayout scale the inflated row's dimensions before the children are looked
            // up.
            AutoUtils.auto(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            filedname = (TextView) itemView.findViewById(R.id.filedname);
            time = (TextView) itemView.findViewById(R.id.time);
            state = (TextView) itemView.findViewById(R.id.state);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
        }
    }

    /**
     * Replaces the list reference without notifying, so the caller must call notifyDataSetChanged
     * for the change to appear.
     */
    public void notifyData(List<GetInstitutionsQuestionlistRsp> list) {
        this.list = list;
    }
}
