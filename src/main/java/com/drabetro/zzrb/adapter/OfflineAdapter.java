/*
 * Lists news columns as checkable rows and keeps the ticked positions in choices. Binding restores
 * each row's tick from choices, and a click flips the tick both in choices and on the view before
 * reporting it to the listener. notifyData swaps in a new column list and drops all ticks.
 */
package com.drabetro.zzrb.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.responbean.GetNextcolumnListRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线阅读栏目adapter: one tickable row per column. Each tick or untick is reported to the
 * choiceListener with the column's position in the list.
 */
public class OfflineAdapter extends RecyclerView.Adapter<OfflineAdapter.ViewHolder> {

    public interface choiceListener {
        void onChoice(int index);

        void onUnChoice(int index);
    }

    choiceListener listener;
    List<GetNextcolumnListRsp> list = new ArrayList<>();
    /**
     * Ticked positions; a new column list clears them.
     */
    List<Integer> choices = new ArrayList<>();

    public OfflineAdapter(choiceListener listener) {
        this.listener = listener;
    }

    public void notifyData(List<GetNextcolumnListRsp> list) {
        this.list = list;
        choices.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list passed to notifyData shows as an empty list instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_offline_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(list.get(position).catename);
        // A recycled row still carries the tick of the row it showed before, so the tick is reset
        // from choices on every bind.
        holder.name.setChecked(choices.contains(position));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choices.contains(position)) {
                    // Boxing the position makes this remove the matching value, not the element at
                    // that index: with choices [5, 0], removing position 0 this way leaves [5],
                    // while remove(0) would drop the 5.
                    choices.remove(Integer.valueOf(position));
                    holder.name.setChecked(false);
                    listener.onUnChoice(position);
                } else {
                    choices.add(position);
                    holder.name.setChecked(true);
                    listener.onChoice(position);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (CheckedTextView) itemView.findViewById(R.id.name);
        }
    }
}
