/*
 * Shows question records as RecyclerView rows, each with a title, category name, formatted
 * creation time and a four-step progress indicator. Tapping a row opens the details screen for
 * that question's id. notifyData swaps in a new list and triggers a full rebind. The context
 * captured when the first holder is created is reused to build each click intent.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.goverment.RequestDetailsActivity;
import com.drabetro.zzrb.responbean.GetInstitutionsQuestionlistRsp;
import com.drabetro.zzrb.tools.TimeType;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerRecyclerAdapter extends RecyclerView.Adapter<AnswerRecyclerAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount reports 0 before any data arrives; notifyData replaces this
     * reference with the caller's list.
     */
    List<GetInstitutionsQuestionlistRsp> list = new ArrayList<>();
    Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView filedname;
        TextView time;
        LinearLayout layout;
        /**
         * The four progress step views, with index 0 to 3 matching state1 to state4 in the row
         * layout.
         */
        CheckedTextView[] state = new CheckedTextView[4];

        public ViewHolder(View itemView) {
            super(itemView);
            // Applies the auto-layout library's scaling to the inflated row before its child views
            // are looked up.
            AutoUtils.auto(itemView);
            title= (TextView) itemView.findViewById(R.id.title);
            filedname= (TextView) itemView.findViewById(R.id.filedname);
            time= (TextView) itemView.findViewById(R.id.time);
            layout= (LinearLayout) itemView.findViewById(R.id.layout);
            state[0]=itemView.findViewById(R.id.state1);
            state[1]=itemView.findViewById(R.id.state2);
            state[2]=itemView.findViewById(R.id.state3);
            state[3]=itemView.findViewById(R.id.state4);
        }
    }

    @Override
    public AnswerRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Only the first parent's context is kept; it is used later as the source context of the
        // details intent.
        if (context == null) {
            context = parent.getContext();
        }
        return new AnswerRecyclerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_answer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.title.setText(list.get(position).title);
        holder.filedname.setText(list.get(position).classname);
        holder.time.setText(TimeType.getDate(list.get(position).createtime,"yyyy-MM-dd HH:mm"));

        // A recycled holder may still show checks from an earlier row, so all four steps are
        // cleared before the current state is applied.
        holder.state[0].setChecked(false);
        holder.state[1].setChecked(false);
        holder.state[2].setChecked(false);
        holder.state[3].setChecked(false);

        // Check every progress step up to and including the current state
        for (int i = 0; i <list.get(position).state+1; i++) {
            // For example, state 2 makes the loop run for i = 0, 1, 2, checking three steps and
            // leaving the fourth unchecked.
            holder.state[i].setChecked(true);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RequestDetailsActivity.class);
                // list.get(position) runs when the click happens, so it reads whatever list is
                // current at that moment.
                intent.putExtra("questionid", list.get(position).qid);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which notifyData can store.
        return list != null ? list.size() : 0;
    }

    public void notifyData(List<GetInstitutionsQuestionlistRsp> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
