/*
 * Shows a paged list of comments in a RecyclerView, one row per GetDiscussList1Rsp. A caller feeds
 * pages through notifyData, which replaces the rows on page 1 and appends them on later pages. The
 * same call stores a flag that onBindViewHolder reads to hide the hot badge and the like label.
 * Every holder is inflated from the group layout, so only the group fields of ViewHolder are
 * filled.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.responbean.GetDiscussList1Rsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.TimeType;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    Context mContext;
    /**
     * Flag taken from each notifyData call; when it is 1, bound rows hide ishot and ding.
     */
    int isInstituComment;

    public CommentAdapter(Context mContext) {
        this.mContext = mContext;
    }

    private List<GetDiscussList1Rsp> list = new ArrayList<>();

    @Override
    public int getItemCount() {
        return list.size();
    }



    /**
     * An empty page returns before touching the rows or notifying, so the rows on screen stay as
     * they were, though the flag is still updated. On pageIndex 1 the adapter keeps the caller's
     * list object itself, and later pages are appended into that same object.
     */
    public void notifyData(List<GetDiscussList1Rsp> list, int pageIndex, int isInstituComment) {
        this.isInstituComment = isInstituComment;
        if (list.size() == 0)
            return;
        if (pageIndex == 1)
            this.list = list;
        else
            this.list.addAll(list);
        super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        GetDiscussList1Rsp rsp = list.get(i);
        if (isInstituComment == 1)
            viewHolder.ishot.setVisibility(View.GONE);
        GlideTools.GlideRound(rsp.userhdimg, viewHolder.head, R.drawable.photo_70);
        // Users with an empty userlocke are shown as "游客".
        viewHolder.username.setText(TextUtils.isEmpty(rsp.userlocke) ? "游客" : rsp.userlocke);
        viewHolder.discusstime.setText(TimeType.getDate(rsp.addtime, "yyyy-MM-dd HH:mm"));
        // Turns each two-character backslash-n sequence from the server into a real line break.
        // rsp.bodys is changed in place, so a later bind of the same item finds nothing left to
        // replace.
        while (rsp.bodys.contains("\\n"))
            rsp.bodys = rsp.bodys.replace("\\n", "\n");
        viewHolder.comment.setText(rsp.bodys);
        if (isInstituComment == 1)
            viewHolder.ding.setVisibility(View.GONE);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The layout id doubles as the view type passed to the holder, which is why the
        // constructor compares mViewType with TYPE_GROUP.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(TYPE_GROUP, viewGroup, false), TYPE_GROUP);
    }

    private static final int TYPE_GROUP = R.layout.layout_comment_group_zhengwu;
    private static final int TYPE_CHILD = R.layout.layout_comment_child;

    public class ViewHolder extends RecyclerView.ViewHolder {
        View mItemView;
        int mViewType;
        /**
         * 政务版
         */
        ImageView head;
        TextView username;
        TextView discusstime;
        TextView comment;
        TextView ding;
        ImageView ishot;


        TextView username1;
        TextView comment1;
        TextView discusstime1;
        TextView ding1;

        public ViewHolder(View itemView, int mViewType) {
            super(itemView);
            // Scales the inflated views through AutoUtils before the lookups below.
            AutoUtils.auto(itemView);
            this.mItemView = itemView;
            this.mViewType = mViewType;
            if (mViewType == TYPE_GROUP) {
                head = (ImageView) itemView.findViewById(R.id.head);
                username = (TextView) itemView.findViewById(R.id.username);
                discusstime = (TextView) itemView.findViewById(R.id.discusstime);
                comment = (TextView) itemView.findViewById(R.id.comment);
                ding = (TextView) itemView.findViewById(R.id.ding);
                ishot = (ImageView) itemView.findViewById(R.id.ishot);
            } else {
                username1 = (TextView) itemView.findViewById(R.id.username);
                comment1 = (TextView) itemView.findViewById(R.id.comment);
                discusstime1 = (TextView) itemView.findViewById(R.id.discusstime);
                ding1 = (TextView) itemView.findViewById(R.id.ding);
            }
        }
    }

}
