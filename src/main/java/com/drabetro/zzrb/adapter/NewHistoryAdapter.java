/*
 * Shows the user's reading history as a RecyclerView list in which each row holds the record's
 * title and, when the record's number field is nonzero, a header line with its time and news
 * count. notifyData swaps in a new list and redraws every row. onCreateViewHolder keeps the first
 * parent's context and makes a fresh position map, which setData writes before it reads. setData
 * fills each row and attaches a listener that carries the row's position. On a tap, the record's
 * conntype picks the picture screen, the detail screen or no action.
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
import com.drabetro.zzrb.responbean.GetMemberReadrecordRsp;

import java.util.ArrayList;

/**
 * rv阅读历史adapter
 */

public class NewHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference: notifyData assigns the caller's list here, so the caller's later edits
     * appear on the next bind.
     */
    ArrayList<GetMemberReadrecordRsp> historyList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    /**
     * With either type value the given list replaces the current one. It must not be null, since
     * getItemCount calls size() on it.
     */
    public void notifyData(ArrayList<GetMemberReadrecordRsp> historyList, int type) {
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
     * Taken from the first parent and used by the click listener to start activities.
     */
    Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (context == null) {
            context = parent.getContext();
        }
        // Rebuilt for every new holder, so flags from earlier binds are lost. setData stores the
        // flag for a position before reading it, so each bind still sees its own value.
        map = new SparseBooleanArray();
        return new ViewHolderType(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_history_new_item, parent, false));
    }

    private SparseBooleanArray map;

    private void setData(RecyclerView.ViewHolder holder, int position) {
        ViewHolderType viewHolder = (ViewHolderType) holder;

        // For example, number 3 with time T shows "T 阅读了3条新闻", while number 0 hides the header
        // with GONE so it takes no space.
        if (historyList.get(position).number != 0) {
            map.put(position, true);
        } else {
            map.put(position, false);
        }
        if (map.get(position)) {
            viewHolder.tv_top_title.setVisibility(View.VISIBLE);

            viewHolder.tv_top_title.setText(historyList.get(position).time + " 阅读了" + historyList.get(position).number + "条新闻");
        } else {
            viewHolder.tv_top_title.setVisibility(View.GONE);
        }

        // A null title leaves whatever text the recycled row showed before.
        if (null != historyList.get(position).title) {
            viewHolder.tv_content.setText(historyList.get(position).title);
        }

        // A new listener is attached on every bind, replacing the old one, so the position it uses
        // is the one from the latest bind.
        viewHolder.tv_content.setOnClickListener(new itemClick(position));
    }

    class itemClick implements View.OnClickListener {
        int position;

        public itemClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Codes 1, 5, 7, 8, 9 and 10 do nothing. Codes 12 and 6 open the picture screen with
            // both the news id and the connection id. Any other code opens the detail screen.
            switch (historyList.get(position).conntype) {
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
                    Intent intent = new Intent(v.getContext(), NewsPictureActivity.class);
                    intent.putExtra(BaseConstant.NEWS_ID, historyList.get(position).newsid);
                    intent.putExtra(BaseConstant.CONNECT_ID, historyList.get(position).connid);
                    context.startActivity(intent);
                    break;
                case 6:

                    Intent pic = new Intent(v.getContext(), NewsPictureActivity.class);
                    pic.putExtra(BaseConstant.NEWS_ID, historyList.get(position).newsid);
                    pic.putExtra(BaseConstant.CONNECT_ID, historyList.get(position).connid);
                    context.startActivity(pic);
                    break;
                default:
                    // The detail screen receives only the news id.
                    Intent detail = new Intent(v.getContext(), NewsDetailsActivity.class);
                    detail.putExtra(BaseConstant.NEWS_ID, historyList.get(position).newsid);
                    context.startActivity(detail);
                    break;
            }
        }
    }

    /**
     * Looks up the header and content text views once per inflated row so later binds reuse them.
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
