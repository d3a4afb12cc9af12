/*
 * Shows the answers to a question as a plain list. Each row displays one answer's xendomu,
 * createtime and notes strings, read from the list that notifyData last supplied.
 */
package com.drabetro.zzrb.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.responbean.GetInstitutionsQuestiondetailRsp;
import com.drabetro.zzrb.tools.VHUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:投诉列表适配器
 */
public class RequestDetailRecyclerAdapter extends BaseAdapter {

    /**
     * Replaced by notifyData. getCount tolerates null here and reports zero rows.
     */
    List<GetInstitutionsQuestiondetailRsp.AnswerdataBean> list = new ArrayList<>();

    @Override
    public int getCount() {
        return list != null?list.size():0;
    }

    @Override
    public GetInstitutionsQuestiondetailRsp.AnswerdataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when the list offers one. Each bind overwrites all three texts, so a
        // reused row never keeps an earlier answer's values.
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_request_item,null);
        }
        TextView                                  XenDomU    = VHUtil.ViewHolder.get(convertView,R.id.XenDomU);
        TextView                                  createtime = VHUtil.ViewHolder.get(convertView,R.id.createtime);
        TextView                                  notes      = VHUtil.ViewHolder.get(convertView,R.id.notes);
        XenDomU.setText(list.get(position).xendomu);
        createtime.setText(list.get(position).createtime);
        notes.setText(list.get(position).notes);
        return convertView;
    }


    public void notifyData(List<GetInstitutionsQuestiondetailRsp.AnswerdataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * A RecyclerView-style holder that looks up the same three ids after AutoUtils scaling.
     * getView binds through VHUtil.ViewHolder instead.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView XenDomU;
        TextView createtime;
        TextView notes;

        public ViewHolder(View v) {
            super(v);
            AutoUtils.auto(v);
            XenDomU    = (TextView) v.findViewById(R.id.XenDomU);
            createtime = (TextView) v.findViewById(R.id.createtime);
            notes      = (TextView) v.findViewById(R.id.notes);
        }

    }
}
