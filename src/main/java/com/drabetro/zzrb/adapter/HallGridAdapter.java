/*
 * Feeds a grid with institution entries, each cell showing a square icon sized from the screen
 * width and the entry's name. addData swaps in a new list and triggers a redraw. getView reuses
 * recycled cells and finds their child views through VHUtil.ViewHolder.
 */
package com.drabetro.zzrb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.responbean.GetInstitutionsListRsp;
import com.drabetro.zzrb.tools.DensityUtils;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.ScreenUtil;
import com.drabetro.zzrb.tools.VHUtil;

import java.util.ArrayList;
import java.util.List;

public class HallGridAdapter extends BaseAdapter {

    private List<GetInstitutionsListRsp> list = new ArrayList<>();

    public void addData(List<GetInstitutionsListRsp> list) {
        // Keeps the caller's list reference itself rather than a copy, so getCount and getItem
        // read whatever that list holds at redraw time.
        this.list = list;
        notifyDataSetChanged();
    }

    // Shows at most eight entries
    @Override
    public int getCount() {
        // For example, 12 entries give 8 cells and 5 entries give 5.
        return list.size() <= 8 ? list.size() : 8;
    }

    @Override
    public GetInstitutionsListRsp getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hall_grid_item, parent, false);
        }

        ImageView icon = VHUtil.ViewHolder.get(convertView, R.id.icon);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
        // Icon side equals the screen width minus 40dp in pixels, divided by six with integer
        // division: on a 1080px screen at density 3, (1080 - 120) / 6 = 160px for both width and
        // height.
        params.height = params.width = (ScreenUtil.getScreenWidth(parent.getContext()) - DensityUtils.dip2px(convertView.getContext(), 40)) / 6;

        TextView name = VHUtil.ViewHolder.get(convertView, R.id.name);

        // Loads the entry's icon URL into the cell, with zhuenti_liebiao as the placeholder.
        GlideTools.GlideGif(parent.getContext(), getItem(position).icon, icon, R.drawable.zhuenti_liebiao);
        name.setText(getItem(position).ayname);

        return convertView;
    }
}
