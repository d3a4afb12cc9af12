/*
 * Feeds a list of institution info entries, each row showing a title, an agency name, a formatted
 * creation time and an optional image. Tapping a row opens InfoActivity for that entry. addData
 * swaps in a new list and triggers a redraw, and getView reuses recycled rows, looking up their
 * child views through VHUtil.ViewHolder.
 */
package com.drabetro.zzrb.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.goverment.InfoActivity;
import com.drabetro.zzrb.responbean.GetinstitutionsInfolistRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.TimeType;
import com.drabetro.zzrb.tools.VHUtil;

import java.util.ArrayList;
import java.util.List;

public class HallInfoAdapter extends BaseAdapter {

    private List<GetinstitutionsInfolistRsp> list = new ArrayList<>();

    public void addData(List<GetinstitutionsInfolistRsp> list) {
        // Stores the caller's list reference, so later changes to that list appear on the next
        // redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GetinstitutionsInfolistRsp getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hall_info_item, parent, false);
        }

        // The listener is set again on every getView because convertView may be a recycled row
        // still holding the listener for an earlier position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parent.getContext(), InfoActivity.class);
                // Sends the entry's infoid under the key "infoid".
                intent.putExtra("infoid", getItem(position).infoid);
                v.getContext().startActivity(intent);
            }
        });


        TextView title = VHUtil.ViewHolder.get(convertView, R.id.title);
        TextView filedname = VHUtil.ViewHolder.get(convertView, R.id.filedname);
        ImageView img = VHUtil.ViewHolder.get(convertView, R.id.img);
        TextView time = VHUtil.ViewHolder.get(convertView, R.id.time);

        // The image is shown only when indeximg is non-null and has at least one character;
        // otherwise it is set to GONE, so a recycled row does not keep showing the image from a
        // previous entry.
        if (getItem(position).indeximg != null && getItem(position).indeximg.length() >= 1) {
            img.setVisibility(View.VISIBLE);
            GlideTools.GlideGif(parent.getContext(), getItem(position).indeximg, img, R.drawable.xinwen_moren);
        } else {
            img.setVisibility(View.GONE);
        }

        title.setText(getItem(position).title);
        filedname.setText(getItem(position).agname);
        // TimeType.time turns the raw createtime into the text that is shown.
        time.setText(TimeType.time(getItem(position).createtime));
        return convertView;
    }
}
