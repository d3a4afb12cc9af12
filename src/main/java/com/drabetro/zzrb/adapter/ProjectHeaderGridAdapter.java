/*
 * Feeds a grid of project column names. notifyData takes a new ColumnBean list and redraws, and
 * each cell shows one bean's columnname.
 */
package com.drabetro.zzrb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.responbean.GetProjectDetialRsp;
import com.drabetro.zzrb.tools.VHUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题头部栏目网格: one cell per column name; the cell's position is the column's group index.
 */
public class ProjectHeaderGridAdapter extends BaseAdapter {

    /**
     * Starts empty so the grid can be drawn before notifyData is called; notifyData then keeps the
     * caller's list rather than a copy.
     */
    private List<GetProjectDetialRsp.ColumnBean> list = new ArrayList<>();

    public void notifyData(List<GetProjectDetialRsp.ColumnBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GetProjectDetialRsp.ColumnBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only its name text is rewritten for the new
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_project_grid_item, parent, false);
        }
        TextView name = VHUtil.ViewHolder.get(convertView, R.id.name);
        name.setText(getItem(position).columnname);
        return convertView;
    }
}
