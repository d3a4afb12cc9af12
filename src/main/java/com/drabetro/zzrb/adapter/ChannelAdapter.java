/*
 * Backs the channel editor shown inside a pop-up window. Adapter position 0 is the header with a
 * close button, and each position from 1 on maps to list index position minus 1. Drags run through
 * the ItemTouchHelper and arrive at onItemMove, which reorders the caller's list in place and
 * marks it as moved. The dismiss listener set in the constructor then sends a copy of the list
 * once, however the window is closed. Because the adapter works on the caller's list object
 * directly, the caller sees the new order too.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.helper.ItemDragHelperCallback;
import com.drabetro.zzrb.news.NewsFragment;
import com.drabetro.zzrb.responbean.GetNextcolumnListRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道编辑adapter: a header row (view type 0) then one cell per channel (view type 1). A tap on a
 * channel reports its index in the channel list; a long press starts dragging it. When the pop-up
 * closes after a move, the new order is broadcast to NewsFragment (NOTIFTCOLUMN, the list under
 * COLUMNDATA).
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemDragHelperCallback.OnItemMoveListener {

    public static final int TYPE_MY_CHANNEL_HEADER = 0;
    public static final int TYPE_MY = 1;

    /**
     * Items before the first channel.
     */
    private static final int COUNT_PRE_MY = 1;

    public interface OnMyChannelItemCliclListener {
        void onitemClick(View view, int position);
    }

    private Context context;
    private PopupWindow popupWindow;
    private ItemTouchHelper helper;
    private List<GetNextcolumnListRsp> list;
    private OnMyChannelItemCliclListener listener;
    /**
     * Set by a move, cleared when the new order has been sent.
     */
    private boolean isMoved;

    public ChannelAdapter(final Context context, PopupWindow popupWindow, ItemTouchHelper helper, List<GetNextcolumnListRsp> list) {
        this.context = context;
        this.popupWindow = popupWindow;
        this.helper = helper;
        this.list = list;
        // Replaces any dismiss listener the window already had. The list is copied, so the
        // broadcast carries a snapshot that later drags do not change.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The flag is cleared before sending, so closing the window again without a new
                // move sends nothing.
                if (isMoved) {
                    isMoved = false;
                    Intent intent = new Intent(NewsFragment.NOTIFTCOLUMN);
                    intent.putExtra(NewsFragment.COLUMNDATA, new ArrayList<>(ChannelAdapter.this.list));
                    context.sendBroadcast(intent);
                }
            }
        });
    }

    public void setOnMyChannelItemCliclListener(OnMyChannelItemCliclListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is a channel.
        return position < COUNT_PRE_MY ? TYPE_MY_CHANNEL_HEADER : TYPE_MY;
    }

    @Override
    public int getItemCount() {
        // One more than the channel count because of the header, so an empty list still shows the
        // header row.
        return list.size() + COUNT_PRE_MY;
    }

    /**
     * Moves a channel from one adapter position to another; the header stays first.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves to or from the header position are ignored, as are moves onto the same position.
        // For example, dragging from position 3 to position 1 removes list index 2 and inserts it
        // at index 0, so the third channel becomes the first.
        if (fromPosition < COUNT_PRE_MY || toPosition < COUNT_PRE_MY || fromPosition == toPosition) {
            return;
        }
        GetNextcolumnListRsp item = list.remove(fromPosition - COUNT_PRE_MY);
        list.add(toPosition - COUNT_PRE_MY, item);
        isMoved = true;
        // The positions passed here are adapter positions, which already include the header
        // offset.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MY_CHANNEL_HEADER) {
            HeaderViewHolder holder = new HeaderViewHolder(inflater.inflate(R.layout.layout_channel_header, parent, false));
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing the window fires the listener set in the constructor, which sends
                    // the new order if anything was moved.
                    popupWindow.dismiss();
                }
            });
            return holder;
        }
        final ChannelViewHolder holder = new ChannelViewHolder(inflater.inflate(R.layout.layout_channel_item, parent, false));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than at bind time, so the reported index follows any
                // moves. NO_POSITION (-1) and the header both fail the check, and neither is
                // reported.
                int position = holder.getAdapterPosition();
                if (listener != null && position >= COUNT_PRE_MY) {
                    listener.onitemClick(v, position - COUNT_PRE_MY);
                }
            }
        });
        holder.name.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Starts dragging the whole row. Returning true consumes the long press, so no
                // click follows it.
                helper.startDrag(holder);
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind.
        if (holder instanceof ChannelViewHolder) {
            ((ChannelViewHolder) holder).name.setText(list.get(position - COUNT_PRE_MY).catename);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView close;

        HeaderViewHolder(View itemView) {
            super(itemView);
            close = (TextView) itemView.findViewById(R.id.close);
        }
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ChannelViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
