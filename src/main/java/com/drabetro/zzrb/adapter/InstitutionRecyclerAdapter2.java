/*
 * Lists institutions so the user can pick one. Tapping a row's button returns the institution and
 * the stored cid to the calling activity with result code 111 and closes it. Tapping the row
 * itself opens InstituDetailsActivity for that institution. Items come from mList in
 * MyBaseRecyclerAdapter, and the context given at construction must be an Activity because the
 * pick path casts it to one.
 */
package com.drabetro.zzrb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.MyBaseRecyclerAdapter;
import com.drabetro.zzrb.goverment.InstituDetailsActivity;
import com.drabetro.zzrb.goverment.QuestionActivity;
import com.drabetro.zzrb.responbean.GetInstitutionsListRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.ScreenUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.DecimalFormat;
import java.util.List;

public class InstitutionRecyclerAdapter2 extends MyBaseRecyclerAdapter<GetInstitutionsListRsp> {
    public InstitutionRecyclerAdapter2(Context mContext) {
        super(mContext);
    }

    /**
     * The class id sent back with a pick; it is 0 until addData sets it.
     */
    int cid;
    /**
     * Stores cid and redraws. The rows themselves still come from the base class's mList.
     */
    public void addData(List<GetInstitutionsListRsp> list,int cid){
        this.cid = cid;
        notifyDataSetChanged();
    }

    /**
     * Counts above 10000 are shown in units of 10000 with up to two fraction digits, so 25000
     * gives "2.5", while 9999 stays "9999".
     */
    public String setOrderNum(int num){
        if(num>10000){
            DecimalFormat df = new DecimalFormat(".##");
            return df.format((double)num/10000);
        }
        return String.valueOf(num);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder) holder;

        GetInstitutionsListRsp bean  = mList.get(position);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.icon.getLayoutParams();
        // Both sides are set in one assignment to 12% of the screen width. The cast requires the
        // icon's parent to be a LinearLayout.
        layoutParams.width = layoutParams.height = (int) (ScreenUtil.getScreenWidth(mContext) * (0.12));

        viewHolder.isorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result intent carries the item at the bound position as "Bean" along with
                // cid, and the caller receives it under result code 111.
                Intent intent = new Intent(mContext,QuestionActivity.class);
                intent.putExtra("Bean",mList.get(position));
                intent.putExtra("cid",cid);
                ((Activity)mContext).setResult(111,intent);
                ((Activity)mContext).finish();
            }
        });

        //机构图标
        GlideTools.GlideGif(mContext,bean.icon,viewHolder.icon,R.drawable.xinwen_moren);
        viewHolder.name.setText(bean.ayname);
        viewHolder.ordernum.setText("订阅量："+setOrderNum(bean.ordernum));
        // The button always shows the select-question drawable, whatever the item's isorder value.
        viewHolder.isorder.setBackgroundResource(R.drawable.zw_selectiwen);

        viewHolder.layout.setOnClickListener(new viewClick(position));

    }


    class viewClick implements View.OnClickListener{

        int position;

        public viewClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // The detail screen receives only the item, with no mode extra.
            Intent intent = new Intent(mContext,InstituDetailsActivity.class);
            intent.putExtra("Bean",mList.get(position));
            mContext.startActivity(intent);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_institution_item,parent,false);
        return new ViewHolder(view);
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView ordernum;
        TextView isorder;
        LinearLayout layout;
        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            ordernum = itemView.findViewById(R.id.ordernum);
            isorder = itemView.findViewById(R.id.isorder);
            layout = itemView.findViewById(R.id.layout);
        }
    }
}
