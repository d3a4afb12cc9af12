/*
 * Backs a grid of picked images that ends in an "add picture" tile. The list holds image paths or
 * URLs followed by one fixed sentinel entry. getView draws the sentinel as the add icon and every
 * other entry as a thumbnail with a delete button. New paths go in through addData, just before
 * the sentinel. A delete tap removes the entry both here and from ZhuchiActivity.path at the same
 * index, so that list has to keep the same order as the entries before the sentinel.
 */
package com.drabetro.zzrb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.live.ZhuchiActivity;
import com.drabetro.zzrb.tools.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhuchiAdapter extends BaseAdapter
{

    // the last entry is a placeholder for the "add picture" item
    private List<String> arr = new ArrayList<>();

    public ZhuchiAdapter()
    {
        // Seeds the sentinel so the list is never empty and arr.size() - 1 always indexes it;
        // addData depends on this.
        arr.add("aaaa");
    }

    public void addData(String str)
    {
        // Inserting at size - 1 keeps the sentinel last; for example, adding b to [a, sentinel]
        // gives [a, b, sentinel].
        arr.add(arr.size() - 1, str);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return arr == null ? 0 : arr.size();
    }

    @Override
    public String getItem(int position)
    {
        return arr.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_source_add_item, null);
        }
        final TextView delete = (TextView) convertView.findViewById(R.id.delete);
        ImageView img = (ImageView) convertView.findViewById(R.id.img);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) img.getLayoutParams();
        // The tile side is one fifth of the screen width plus 5 px, so a 1080 px wide screen gives
        // 216 + 5 = 221 px. The layout params are changed in place, so recycled views get resized
        // too.
        int width = ScreenUtil.getScreenWidth(parent.getContext()) / 5;
        lp.width = (width + 5);
        lp.height = (width + 5);

        // A fresh listener is attached on every bind, so a recycled view always deletes the
        // position it currently shows.
        delete.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                arr.remove(position);
                ZhuchiActivity.path.remove(position);
                notifyDataSetChanged();
            }
        });

        // The last position is the sentinel, which gets no delete button and so can't be removed.
        if (position == arr.size() - 1)
        {
            delete.setVisibility(View.GONE);
            Glide.with(App.getInstance().getApplicationContext()).load(R.drawable.woxiu_add_pic).diskCacheStrategy(DiskCacheStrategy.ALL).into(
                    img);
        } else
        {
            delete.setVisibility(View.VISIBLE);
            // Any entry whose text contains ".gif" anywhere is loaded as an animated GIF. Both
            // branches decode at most 800 x 800, center-cropped, and show a placeholder until the
            // image arrives.
            if (getItem(position).contains(".gif"))
            {
                Glide.with(App.getInstance().getApplicationContext())
                        .load(getItem(position)).asGif()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).override(800, 800).centerCrop().
                        placeholder(R.drawable.zhuenti_liebiao).into(img);
            } else
            {
                Glide.with(App.getInstance().getApplicationContext())
                        .load(getItem(position))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).override(800, 800).centerCrop().
                        placeholder(R.drawable.zhuenti_liebiao).into(img);
            }
        }
        return convertView;
    }


}
