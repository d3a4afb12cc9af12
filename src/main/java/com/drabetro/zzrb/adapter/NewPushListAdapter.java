/*
 * Shows the push history as a RecyclerView list in which each row holds the pushed text and, when
 * the record's number field is nonzero, a header with its time and push count. notifyData replaces
 * the list and redraws everything. onCreateViewHolder keeps the first parent's context and makes a
 * fresh position map, which setData fills before it reads. A tap reads the record's connecttype
 * and starts a screen with the record's connid as its extra.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.news.NewsPictureActivity;
import com.drabetro.zzrb.responbean.GetPushListRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送历史adapter
 */

public class NewPushListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference. notifyData assigns the caller's list directly.
     */
    List<GetPushListRsp> historyList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    /**
     * With either type value the list is replaced and every row is redrawn. A null list makes
     * getItemCount throw.
     */
    public void notifyData(List<GetPushListRsp> historyList, int type) {
        if (type == 1) {
            this.historyList = historyList;
        } else {
            this.historyList = historyList;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setData(holder, position);
    }

    /**
     * Set only once, from the first parent, and used later to start activities from clicks.
     */
    Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        // A new map per created holder drops flags stored for earlier positions. This is harmless
        // only because setData writes a position's flag just before reading it.
        map = new SparseBooleanArray();
        return new ViewHolderType(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_history_new_item, parent, false));
    }

    private SparseBooleanArray map;

    private void setData(RecyclerView.ViewHolder holder, int position) {
        ViewHolderType viewHolder = (ViewHolderType) holder;

        // For example, number 2 at time T gives the header "T 推送了2条新闻", and 0 hides the header
        // entirely.
        if (historyList.get(position).number != 0) {
            map.put(position, true);
        } else {
            map.put(position, false);
        }
        if (map.get(position)) {
            viewHolder.tv_top_title.setVisibility(View.VISIBLE);

            viewHolder.tv_top_title.setText(historyList.get(position).time + " 推送了" + historyList.get(position).number + "条新闻");
        } else {
            viewHolder.tv_top_title.setVisibility(View.GONE);
        }


        // Set without a null check, so a null sendcontent clears the text.
        viewHolder.tv_content.setText(historyList.get(position).sendcontent);

        viewHolder.tv_content.setOnClickListener(new itemClick(position));
    }

    class itemClick implements View.OnClickListener {
        int position;

        public itemClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            // Codes 1, 5, 7, 8, 9 and 10 take no action. The three other branches all pass connid
            // rather than a separate news id.
            switch (historyList.get(position).connecttype) {
                case 1:
                    break;
                case 5:
                    break;
                case 7:
                    break;
                case 8:
                    break;
                case 9:
                    break;
                case 10:
                    break;
                case 12:
                    // Code 12 sends only the connection id.
                    intent = new Intent(v.getContext(), NewsPictureActivity.class);
                    intent.putExtra(BaseConstant.CONNECT_ID, historyList.get(position).connid);
                    context.startActivity(intent);
                    break;
                case 6:

                    intent = new Intent(v.getContext(), NewsPictureActivity.class);
                    // Code 6 sends connid as both the news id and the connection id.
                    intent.putExtra(BaseConstant.NEWS_ID, historyList.get(position).connid);
                    intent.putExtra(BaseConstant.CONNECT_ID, historyList.get(position).connid);
                    context.startActivity(intent);
                    break;
                default:
                    intent = new Intent(v.getContext(), NewsDetailsActivity.class);
                    // The detail screen receives connid under the news id key.
                    intent.putExtra(BaseConstant.NEWS_ID, historyList.get(position).connid);
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Uses the same row layout and view ids as the reading-history list.
     */
    public static class ViewHolderType extends RecyclerView.ViewHolder {
        TextView tv_top_title, tv_content;


        public ViewHolderType(View itemView) {
            super(itemView);
            tv_top_title = (TextView) itemView.findViewById(R.id.item_h_new_all);
            tv_content = (TextView) itemView.findViewById(R.id.item_h_new_content);
        }
    }
}
