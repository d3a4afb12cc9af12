// Stand-in for the songhang header/footer RecyclerView adapter library
// (com.headerfooter.songhang.library), not served by any registry: wraps a RecyclerView adapter
// and shows an optional header view above its items and an optional footer view below them.
// Item positions and change notifications of the wrapped adapter are passed on shifted by the
// header. SmartRecyclerAdapter adds the setters callers use.
package com.headerfooter.songhang.library;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // a new type for each header or footer set, so a holder of a replaced view is not reused
    int mHeaderType = 20000;
    int mFooterType = 20001;

    private final RecyclerView.Adapter mAdapter;
    View mHeaderView;
    View mFooterView;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + headerCount() + i, toPosition + headerCount() + i);
                }
            }
        });
    }

    int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    int footerCount() {
        return mFooterView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mAdapter.getItemCount() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return mHeaderType;
        }
        int inner = position - headerCount();
        if (inner < mAdapter.getItemCount()) {
            return mAdapter.getItemViewType(inner);
        }
        return mFooterType;
    }

    @Override
    public long getItemId(int position) {
        int inner = position - headerCount();
        if (inner >= 0 && inner < mAdapter.getItemCount()) {
            return mAdapter.getItemId(inner);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == mHeaderType) {
            return new FixedViewHolder(mHeaderView);
        }
        if (viewType == mFooterType) {
            return new FixedViewHolder(mFooterView);
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - headerCount();
        if (inner >= 0 && inner < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, inner);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int inner = position - headerCount();
        if (inner >= 0 && inner < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, inner, payloads);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == mHeaderType || type == mFooterType ? grid.getSpanCount() : 1;
                }
            });
        }
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    /** Holds the header or footer; one inflated without a parent spans the list's width. */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
