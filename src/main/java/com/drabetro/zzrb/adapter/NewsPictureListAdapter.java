/*
 * Lists photo atlases in a RecyclerView, each row showing a thumbnail, title and creation time.
 * Tapping a row starts NewsPictureActivity with the atlas id under BaseConstant.CONNECT_ID.
 * notifyData replaces or extends the list. The Context saved in onCreateViewHolder is used both to
 * load images and to start the activity.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.news.NewsPictureActivity;
import com.drabetro.zzrb.responbean.GetAtlasListRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsPictureListAdapter  extends RecyclerView.Adapter< RecyclerView.ViewHolder>{
    List<GetAtlasListRsp> rsps=new ArrayList<>();
    private Context context;


    @Override
    public int getItemCount() {
        return rsps.size();
    }
    /**
     * A type of 1 stores the caller's list itself; any other value appends to the current list.
     * After a replace, the current list is the caller's object, so appends change it too.
     */
    public void notifyData(List<GetAtlasListRsp> rsps,int type){
        if (type==1){
            this.rsps=rsps;
        }else {
            this.rsps.addAll(rsps);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder= (ViewHolder) holder;
        // A new listener is made on every bind. Its position is fixed at bind time, and the atlas
        // is looked up again by that position when the row is tapped.
        viewHolder.itemView.setOnClickListener(new onitemClick(position));
        GlideTools.GlideGif(context,rsps.get(position).listimg,viewHolder.img,R.drawable.xinwen_moren);
        viewHolder.title.setText(rsps.get(position).title);
        viewHolder.date.setText(rsps.get(position).createtime);

    }

    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context==null){
            context=parent.getContext();
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news_picture_list_item,parent,false));
    }
    private class onitemClick implements View.OnClickListener {
        int position;
        onitemClick(int position){
            this.position=position;
        }
        @Override
        public void onClick(View view) {
            Intent intent=new Intent(view.getContext(), NewsPictureActivity.class);
            intent.putExtra(BaseConstant.CONNECT_ID,rsps.get(position).atlasid);
            // The intent is built with the view's context but started through the saved adapter
            // context.
            context.startActivity(intent);
        }
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView title,date;
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            // Uses AutoUtils.autoSize, whereas the NewsListAdapter holders call AutoUtils.auto.
            AutoUtils.autoSize(itemView);
            title=itemView.findViewById(R.id.title);
            date=itemView.findViewById(R.id.date);
            img=itemView.findViewById(R.id.img);
        }
    }


}
