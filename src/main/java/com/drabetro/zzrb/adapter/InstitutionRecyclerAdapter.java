/*
 * Lists institutions with an icon, name, subscription count and a subscribe/unsubscribe control,
 * and lets a logged-in user toggle the subscription through a JSON request. Row taps open
 * InstituDetailsActivity unless ismediaself is 3. The control's click builds a media request in
 * mode 3 and an institution member request otherwise. Both are answered by orderListener, which on
 * success flips the item's isorder flag, redraws through addData and calls
 * RefreshList.onClickDingyue. The context comes from the first parent in onCreateViewHolder, and
 * each listener keeps the position it was bound with.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.goverment.InstituDetailsActivity;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.requestbean.SetInstitutionsMemberorderReq;
import com.drabetro.zzrb.requestbean.SetMediaUserorderReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsListRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.ScreenUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InstitutionRecyclerAdapter extends RecyclerView.Adapter<InstitutionRecyclerAdapter.ViewHolder> {
    List<GetInstitutionsListRsp> institutionsListRsps = new ArrayList<>();
    Context context=null;
    boolean isSelectBackground = false;
    RefreshList mListener;
    int ismediaself;
    /**
     * Replaces the list by reference and the mode, then redraws every row. A null list shows zero
     * rows.
     */
    public void addData(List<GetInstitutionsListRsp> list,int ismediaself){
        this.ismediaself = ismediaself;
        institutionsListRsps = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return institutionsListRsps!=null?institutionsListRsps.size():0;
    }

    /**
     * Counts above 10000 are divided by 10000 and printed with up to two fraction digits and no
     * unit, so 12345 becomes 1.2345 and then "1.23". A count of exactly 10000 stays "10000".
     */
    public String setOrderNum(int num){
        if(num>10000){
            DecimalFormat df = new DecimalFormat(".##");
            return df.format((double)num/10000);
        }
        return String.valueOf(num);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        GetInstitutionsListRsp bean  = institutionsListRsps.get(position);
        // The cast requires the icon's parent to be a LinearLayout. The icon is sized to 12% of
        // the screen width, so 1080 px gives 129 px after truncation.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.icon.getLayoutParams();
        layoutParams.width = (int) (ScreenUtil.getScreenWidth(context)*(0.12));
        layoutParams.height = (int) (ScreenUtil.getScreenWidth(context)*(0.12));

        holder.isorder.setOnClickListener(new order(position));

        //机构图标
        GlideTools.GlideGif(context,bean.icon,holder.icon,R.drawable.zhuenti_liebiao);
        holder.name.setText(bean.ayname);
        holder.ordernum.setText("订阅量："+setOrderNum(bean.ordernum));

        holder.layout.setOnClickListener(new viewClick(position));

        // In the gray-row style the control is a text button: red "+订阅" when isorder is 0 and gray
        // "-退订" otherwise, with a fixed text size, white text and padding. The other style only
        // swaps between two drawable backgrounds.
        if(isSelectBackground){
            holder.isorder.setBackgroundResource(bean.isorder == 0?R.drawable.shape_bg_red:R.drawable.shape_round_gray1_bg);
            holder.isorder.setText(bean.isorder == 0?"+订阅":"-退订");
            holder.isorder.setTextSize(14);
            holder.isorder.setTextColor(context.getResources().getColor(android.R.color.white));
            holder.isorder.setPadding(15,10,15,10);

            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.littlegray));
            holder.ordernum.setTextColor(context.getResources().getColor(R.color.gray));
        }else{
            holder.isorder.setBackgroundResource(bean.isorder == 0?R.drawable.zw_tianjia:R.drawable.zw_quxiao);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(context==null){
            context = parent.getContext();
        }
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

    /**
     * Holds the position from bind time. In mode 3 a tap does nothing; otherwise the item itself
     * and the mode are passed as extras.
     */
    class viewClick implements View.OnClickListener{

        int position;

        public viewClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if(ismediaself!=3){
                Intent intent = new Intent(context,InstituDetailsActivity.class);
                intent.putExtra("Bean",institutionsListRsps.get(position));
                intent.putExtra("ismediaself",ismediaself);
                v.getContext().startActivity(intent);
            }
        }
    }



    class order implements View.OnClickListener{

        int position;


        public order(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Users who are not logged in are sent to LoginActivity, and no request is sent.
            if(!App.getInstance().isLogin()){
                v.getContext().startActivity(new Intent(context, LoginActivity.class));
                return;
            }

            if(ismediaself == 3){
                //媒体自己的订阅
                SetMediaUserorderReq req  = new SetMediaUserorderReq();
                req.userid  = App.getInstance().getCurrentUser().userid;
                req.mediaid = institutionsListRsps.get(position).ayid;
                // type is 1 (subscribe) when the item is not subscribed, that is when isorder is
                // 0, and 0 (unsubscribe) otherwise. The institution request below carries no such
                // field.
                req.type    = institutionsListRsps.get(position).isorder==0?1:0;
                App.getInstance().log.d(JSON.toJSON(req));
                App.getInstance().requestJsonData(req,new orderListener(position),null);
            }else{
                SetInstitutionsMemberorderReq req = new SetInstitutionsMemberorderReq();
                req.userid = App.getInstance().getCurrentUser().userid;
                req.agid = institutionsListRsps.get(position).ayid;
                App.getInstance().log.d(JSON.toJSON(req));
                App.getInstance().requestJsonData(req,new orderListener(position),null);
            }
        }
    }

    /**
     * Handles the reply to either request built in order, for the row at the stored position.
     */
    class orderListener implements Response.Listener<BaseBeanRsp<String>>{

        int position;

        public orderListener(int position) {
            this.position = position;
        }

        @Override
        public void onResponse(BaseBeanRsp<String> rsp) {
            if(rsp.state==1){//成功
                // state 1 means success. The flag flips from 1 to 0, and any other value becomes
                // 1.
                institutionsListRsps.get(position).isorder = institutionsListRsps.get(position).isorder==1?0:1;
                // Keeps the adapter's own ismediaself, so media mode stays after a success.
                addData(institutionsListRsps,ismediaself);
                mListener.onClickDingyue();
            }
            // The server message is shown whether or not the request succeeded.
            Toast.makeText(context,rsp.msg,Toast.LENGTH_LONG).show();
        }
    }


    /**
     * With this constructor isSelectBackground stays false, so the control uses the
     * drawable-background style.
     */
    public InstitutionRecyclerAdapter(RefreshList listener){
        this.mListener = listener;
    }


    /**
     * isSelectBackground selects the gray-row text-button style.
     */
    public InstitutionRecyclerAdapter(boolean isSelectBackground,RefreshList listener){
        this.mListener = listener;
        this.isSelectBackground = isSelectBackground;
    }

    public interface RefreshList{
        void showDingyue(String isorder);

        /**
         * Called after each successful subscription toggle.
         */
        void onClickDingyue();
    }
}
