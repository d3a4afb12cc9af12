/*
 * Lists search keywords as ranked rows, each showing the keyword's name and its rank counted from
 * 1. The first three ranks get distinct badge backgrounds, and notifyData swaps in a new list.
 */
package com.drabetro.zzrb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.responbean.GetKeywordListRsp;
import com.drabetro.zzrb.tools.VHUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:搜索记录和热词的适配器
 */
public class SearchAdapter extends BaseAdapter {

    /**
     * Replaced as a whole by notifyData. It must be non-null, because getCount calls size() on it
     * directly.
     */
    List<GetKeywordListRsp> list = new ArrayList<>();

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GetKeywordListRsp getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_key_item,null);
        }
        TextView item = VHUtil.ViewHolder.get(convertView,R.id.item);
        item.setText(getItem(position).name);
        TextView number = VHUtil.ViewHolder.get(convertView,R.id.number);
        //前三名的序号使用不同颜色的背景
        if (position == 0){
            number.setText("1");
            number.setBackgroundResource(R.drawable.shape_round_red_dian);
        }else if (position == 1){
            number.setText("2");
            number.setBackgroundResource(R.drawable.shape_round_orange_dian);
        }else if (position == 2){
            number.setText("3");
            number.setBackgroundResource(R.drawable.shape_round_yellow_dian);
        }else {
            // From the fourth row on, the rank is position + 1 on a gray badge. For example,
            // position 3 shows 4.
            number.setText(String.valueOf(position+1));
            number.setBackgroundResource(R.drawable.shape_round_gray1_bg);
        }
        return convertView;
    }

    public void notifyData(List<GetKeywordListRsp> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
