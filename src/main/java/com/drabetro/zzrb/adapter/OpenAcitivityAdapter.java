/*
 * Lists attachments in a ListView, one row per OpenActivityBean showing its icon resource and file
 * name, with a delete button on each row. The adapter reads and removes rows directly in the list
 * it was given.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.MyBaseRecyclerAdapter;
import com.drabetro.zzrb.tools.OpenActivityBean;
import com.drabetro.zzrb.tools.VHUtil;

import java.util.ArrayList;

/**
 * 附件列表adapter: one row per attachment with its type icon and file name. Deleting a row removes
 * it from the caller's list and resizes the list view to its rows.
 */
public class OpenAcitivityAdapter extends BaseAdapter {

    Context context;
    /**
     * The caller's own list: what the caller adds shows after notifyDataSetChanged.
     */
    ArrayList<OpenActivityBean> list;
    ListView listView;

    public OpenAcitivityAdapter(Context context, ArrayList<OpenActivityBean> list, ListView listView) {
        this.context = context;
        this.list = list;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OpenActivityBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused, so a new view is inflated only when the ListView offers none to
        // recycle. The three child views are looked up through VHUtil.ViewHolder on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_open_activity_item, parent, false);
        }
        ImageView icon = VHUtil.ViewHolder.get(convertView, R.id.icon);
        TextView name = VHUtil.ViewHolder.get(convertView, R.id.name);
        TextView delete = VHUtil.ViewHolder.get(convertView, R.id.delete);
        icon.setImageResource(getItem(position).getDrawAble());
        name.setText(getItem(position).getFileName());
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is first removed from the shared list, and the adapter is then notified
                // so the rows redraw. The list view is resized only after that, so its height is
                // measured with the row already gone.
                list.remove(position);
                notifyDataSetChanged();
                MyBaseRecyclerAdapter.setListViewHeightBasedOnChildren(listView);
            }
        });
        return convertView;
    }
}
