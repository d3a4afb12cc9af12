/*
 * Each bind fills a row from one GetInstitutionsSubscribeRsp: the icon through GlideTools with a
 * placeholder, then the name, then a message list rebuilt from scratch under holder.messages.
 * Tapping the row builds a GetInstitutionsListRsp from the subscription's fields and hands it to
 * InstituDetailsActivity under "Bean". Tapping a message passes its infoid to InfoActivity.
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

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.goverment.InfoActivity;
import com.drabetro.zzrb.goverment.InstituDetailsActivity;
import com.drabetro.zzrb.responbean.GetInstitutionsListRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsSubscribeRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.TimeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 已订政务adapter: one row per subscribed institution, its icon and name followed by its latest
 * messages. The institution opens its details page, a message opens its info page.
 */
public class InstitutionsBookAdapter extends RecyclerView.Adapter<InstitutionsBookAdapter.ViewHolder> {

    Context context;
    /**
     * Starts out empty. notifyData with type 1 swaps in the caller's own list object rather than a
     * copy, so later appends also change that list.
     */
    List<GetInstitutionsSubscribeRsp> list = new ArrayList<>();

    public InstitutionsBookAdapter(Context context) {
        this.context = context;
    }

    /**
     * type 1 replaces the rows, any other type appends them.
     */
    public void notifyData(List<GetInstitutionsSubscribeRsp> list, int type) {
        // For example, a call with type 1 and three items shows exactly those three rows, and a
        // later call with type 2 and two items shows five.
        if (type == 1) {
            this.list = list;
        } else {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Also covers a null list that was passed in with type 1.
        return list != null ? list.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_institutions_book_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GetInstitutionsSubscribeRsp rsp = list.get(position);
        GlideTools.Glide(context, rsp.icon, holder.icon, R.drawable.xinwen_moren);
        holder.name.setText(rsp.name);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details page takes an institution bean; a subscribed one has isorder 1.
                GetInstitutionsListRsp bean = new GetInstitutionsListRsp();
                // The subscription's agid becomes the institution id ayid, and its name becomes
                // ayname.
                bean.ayid = rsp.agid;
                bean.ayname = rsp.name;
                bean.icon = rsp.icon;
                bean.ordernum = rsp.ordernum;
                bean.isorder = 1;
                Intent intent = new Intent(context, InstituDetailsActivity.class);
                intent.putExtra("Bean", bean);
                context.startActivity(intent);
            }
        });
        // A recycled row still holds the message views of the item it showed before, so they are
        // cleared before the new ones are added.
        holder.messages.removeAllViews();
        // A null message list leaves the row without any messages.
        if (rsp.messagesinfo != null) {
            for (final GetInstitutionsSubscribeRsp.MessagesinfoBean info : rsp.messagesinfo) {
                // Inflated with the container as parent but not attached to it, so the layout
                // params suit the LinearLayout; addView attaches the view afterwards.
                View item = LayoutInflater.from(context).inflate(R.layout.layout_institutions_book_info_item, holder.messages, false);
                ((TextView) item.findViewById(R.id.title)).setText(info.title);
                ((TextView) item.findViewById(R.id.time)).setText(TimeType.time(info.times));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, InfoActivity.class);
                        intent.putExtra("infoid", info.infoid);
                        context.startActivity(intent);
                    }
                });
                holder.messages.addView(item);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        LinearLayout layout, messages;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            messages = (LinearLayout) itemView.findViewById(R.id.messages);
        }
    }
}
