/*
 * Binds a list of info items to rows that show an optional square thumbnail, a title and a
 * formatted creation time, and opens InfoActivity for the tapped item unless the mode flag is 3.
 * addData swaps in the list and mode and redraws every row. The context used for sizing, image
 * loading and intents comes from the first parent passed to onCreateViewHolder, so it is null
 * until a holder has been created.
 */
package com.drabetro.zzrb.adapter;

import android.annotation.SuppressLint;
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
import com.drabetro.zzrb.goverment.InfoActivity;
import com.drabetro.zzrb.responbean.GetinstitutionsInfolistRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.ScreenUtil;
import com.drabetro.zzrb.tools.TimeType;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoRecyclerAdapter extends RecyclerView.Adapter<InfoRecyclerAdapter.ViewHolder> {
    List<GetinstitutionsInfolistRsp> list = new ArrayList<>();
    Context context;
    int ismediaself;
    /**
     * The given list replaces the held one by reference. A null list is allowed and shows zero
     * rows through getItemCount.
     */
    public void addData(List<GetinstitutionsInfolistRsp> list,int ismediaself){
        this.list = list;
        this.ismediaself = ismediaself;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        GetinstitutionsInfolistRsp bean  = list.get(position);

        // The thumbnail is visible only for a non-null URL of at least 10 characters. Sizing and
        // loading below still run for any non-null URL, so a 5-character value is loaded into a
        // hidden view.
        holder.img.setVisibility(bean.indeximg !=null  && bean.indeximg.length()>=10?View.VISIBLE:View.GONE);
        if(bean.indeximg!=null){
            // The square side is one sixth of the screen width, so a 1080 px wide screen gives 180
            // x 180.
            holder.img.getLayoutParams().width = ScreenUtil.getScreenWidth(context)/6;
            holder.img.getLayoutParams().height = ScreenUtil.getScreenWidth(context)/6;
            GlideTools.GlideGif(context,bean.indeximg,holder.img,R.drawable.xinwen_moren);
        }
        holder.title.setText(bean.title);

        // An exception from the time conversion is printed, and binding goes on to set the click
        // listener.
        try {
            holder.filedname.setText(TimeType.time(bean.createtime));
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 3 makes rows inert. Any other value opens the detail screen with the infoid
                // read from the list at the position captured at bind time.
                if(ismediaself!=3){
                    Intent intent = new Intent(context,InfoActivity.class);
                    intent.putExtra("infoid",list.get(position).infoid);
                    view.getContext().startActivity(intent);
                }
            }
        });


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(context==null){
            context = parent.getContext();
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_info_item,parent,false);

        return new ViewHolder(view);
    }




    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;
        TextView filedname;
        LinearLayout layout;
        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            filedname = itemView.findViewById(R.id.filedname);
            layout = itemView.findViewById(R.id.layout);

        }
    }
}
