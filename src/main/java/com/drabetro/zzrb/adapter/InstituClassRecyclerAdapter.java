/*
 * Shows institution class names as tappable labels and highlights the checked ones. check(id) sets
 * isCheck on every item from whether its cid equals id, which marks each item with that cid and
 * clears all others, then passes the list back through the base class's setList. onBindViewHolder
 * colors checked names red and the rest with the newsTitle color. A tap reports the row position
 * to the Listener given at construction.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.MyBaseRecyclerAdapter;
import com.drabetro.zzrb.responbean.GetInstitutionsClasslistRsp;
import com.zhy.autolayout.utils.AutoUtils;

public class InstituClassRecyclerAdapter extends MyBaseRecyclerAdapter<GetInstitutionsClasslistRsp> {

    Listener mListener;

    public InstituClassRecyclerAdapter(Context mContext,Listener listener) {
        super(mContext);
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_institu_item,parent,false);

        return new ViewHolder(view);
    }


    /**
     * After the update, logs each item's name, cid and flag under the "CH" tag.
     */
    public void check(int id){
        for (GetInstitutionsClasslistRsp bean :mList){
            bean.isCheck=bean.cid == id;
        }
        setList(mList);

        for(int i=0;i<mList.size();i++){
            Log.d("CH","classname"+mList.get(i).classname );
            Log.d("CH","cid"+mList.get(i).cid );
            Log.d("CH","isCheck"+mList.get(i).isCheck );
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        GetInstitutionsClasslistRsp bean = mList.get(position);
        viewHolder.name.setText(bean.classname);//配置数据

        // Background, text color and compound drawables are reset on every bind, so a recycled
        // view keeps none of them from its previous item.
        viewHolder.name.setBackgroundResource(android.R.color.white);

        viewHolder.name.setTextColor(mContext.getResources().getColor(bean.isCheck?R.color.red:R.color.newsTitle));
        viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(position);
            }
        });


    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            name = itemView.findViewById(R.id.classname);
        }
    }

    /**
     * Receives the adapter position captured when the row was bound, not an item id.
     */
    public interface Listener{
        void onClick(int position);
    }
}
