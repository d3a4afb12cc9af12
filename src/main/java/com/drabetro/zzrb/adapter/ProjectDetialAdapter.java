/*
 * Shows a special topic's columns as an expandable list, with each column as a group header
 * showing its name and that column's news items as children. Children use one of two layouts
 * chosen by linktype: value 10 gets the three-image row filled by initAtlas, and any other value
 * gets a single-image row with a colored type label. Before each child is bound, getChildView
 * works out that child's label mode and stores it in maps. notifyData swaps in a new column list
 * and triggers a redraw.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.responbean.GetProjectDetialRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.NewsClickListenerString;
import com.drabetro.zzrb.tools.TimeType;
import com.drabetro.zzrb.tools.VHUtil;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:专题详情的adpter
 */
public class ProjectDetialAdapter extends BaseExpandableListAdapter {

    /**
     * Groups in display order. Each group's news list supplies its children, so news must be
     * non-null for every column that is shown. notifyData stores the caller's list itself here.
     */
    private List<GetProjectDetialRsp.ColumnBean> columnBeen = new ArrayList<>();
    /**
     * Label mode per child position: 0 shows the article type, 1 shows the link type number, and 2
     * shows no label. The key is the child position alone, so the same position in different
     * groups shares one slot; getChildView always writes the slot just before reading it.
     */
    private SparseIntArray maps = new SparseIntArray();

    @Override
    public int getGroupCount() {
        return columnBeen.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return columnBeen.get(groupPosition).news.size();
    }

    @Override
    public GetProjectDetialRsp.ColumnBean getGroup(int groupPosition) {
        return columnBeen.get(groupPosition);
    }

    @Override
    public GetProjectDetialRsp.ColumnBean.NewsBean getChild(int groupPosition, int childPosition) {
        return columnBeen.get(groupPosition).news.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_project_list_group_item,null);
        }
        ((TextView) VHUtil.ViewHolder.get(convertView,R.id.title)).setText(getGroup(groupPosition).columnname);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildTypeCount() {
        // linktype is returned directly as the child view type, so it must lie in 0..18.
        return 19;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // linktype doubles as the view type, so the range noted in getChildTypeCount applies to
        // it. The value 10 is also what switches getChildView to the three-image layout.
        return getChild(groupPosition,childPosition).linktype;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final GetProjectDetialRsp.ColumnBean.NewsBean bean = getChild(groupPosition, childPosition);

        // Picks the label mode in order of priority. A non-empty articletype wins, then a non-zero
        // linktype, and otherwise the label is blank. Example: articletype "" with linktype 9
        // gives mode 1, so the label reads "9" on red and the video icon shows.
        if (!getChild(groupPosition,childPosition).articletype.equals("")){
            maps.put(childPosition,0);
        }else {
            if (getChild(groupPosition,childPosition).linktype != 0){
                maps.put(childPosition,1);
            }else {
                maps.put(childPosition,2);
            }
        }

        if (getChildType(groupPosition, childPosition) != 10) {
            // A fresh single-image row is inflated when there is no view to reuse or when the
            // recycled view's id is type1. Otherwise the recycled view is rebound as it is.
            if (convertView == null || convertView.getId() == R.id.type1) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_newslist_item2, null);
            }
            // The listener is replaced on every bind so that a reused row opens the item it now
            // shows. The last two arguments are passed as empty strings.
            convertView.setOnClickListener(new NewsClickListenerString(String.valueOf(bean.newsid), String.valueOf(bean.connectid), bean.linktype,"",""));
            ImageView img = VHUtil.ViewHolder.get(convertView, R.id.img);
            ImageView video = VHUtil.ViewHolder.get(convertView, R.id.video);
            TextView title = VHUtil.ViewHolder.get(convertView, R.id.title);
            TextView type = VHUtil.ViewHolder.get(convertView, R.id.type);
            TextView time = VHUtil.ViewHolder.get(convertView, R.id.time);
            TextView num = VHUtil.ViewHolder.get(convertView, R.id.num);
            RollPagerView newsRoll = VHUtil.ViewHolder.get(convertView, R.id.newsRoll);
            View newsAdbig = VHUtil.ViewHolder.get(convertView,R.id.newsAdBig);
            View newsAdSmall = VHUtil.ViewHolder.get(convertView,R.id.newsAdSmall);
            // The item layout also holds carousel and ad slots. They are hidden on every bind so
            // that only the news fields are visible.
            newsRoll.setVisibility(View.GONE);
            newsAdbig.setVisibility(View.GONE);
            newsAdSmall.setVisibility(View.GONE);
            // breviaryimges is passed whole as a single image address here, while initAtlas splits
            // it on commas. xinwen_moren is the placeholder drawable.
            GlideTools.Glide(parent.getContext(), getChild(groupPosition,childPosition).breviaryimges, img, R.drawable.xinwen_moren);
            title.setText(getChild(groupPosition,childPosition).title);
            num.setText(String.valueOf(getChild(groupPosition,childPosition).clicknum));
            time.setText(TimeType.time(getChild(groupPosition,childPosition).releaseTime));
            video.setVisibility(getChild(groupPosition,childPosition).linktype == 9 ? View.VISIBLE : View.GONE);
            // Applies the mode just stored in maps. Modes 0 and 1 use a red badge, and mode 2
            // clears the text and uses a white background.
            switch (maps.get(childPosition)){
                case 0:
                    type.setText(getChild(groupPosition,childPosition).articletype);
                    type.setBackgroundResource(R.drawable.shape_news_type_bg_red);
                    break;
                case 1:
                    type.setText(String.valueOf(getChild(groupPosition,childPosition).linktype));
                    type.setBackgroundResource(R.drawable.shape_news_type_bg_red);
                    break;
                case 2:
                    type.setText("");
                    type.setBackgroundResource(R.color.white);
                    break;
            }
        } else {
            // Atlas rows use the third list layout, inflated against parent without attaching to
            // it. Reuse is refused when the recycled view's id is type2.
            if (convertView == null || convertView.getId() == R.id.type2) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_newslist_item3, parent, false);
            }
            convertView.setOnClickListener(new NewsClickListenerString(String.valueOf(bean.newsid), String.valueOf(bean.connectid), bean.linktype,"",""));
            initAtlas(convertView,bean,parent.getContext());
        }

        return convertView;
    }

    /**
     * Fills the three-image row. The comma-separated breviaryimges is padded to exactly three
     * entries, so "a.jpg,b.jpg" gives left a.jpg, center b.jpg and right "". Entries after the
     * third are ignored. releaseTime is shown as stored, without TimeType formatting.
     */
    private void initAtlas(View convertView, GetProjectDetialRsp.ColumnBean.NewsBean bean,Context context) {
        TextView                     title       = VHUtil.ViewHolder.get(convertView,R.id.title);
        TextView                     time        = VHUtil.ViewHolder.get(convertView,R.id.time);
        TextView                     num         = VHUtil.ViewHolder.get(convertView,R.id.num);
        ImageView                    left        = VHUtil.ViewHolder.get(convertView,R.id.left);
        ImageView                    center      = VHUtil.ViewHolder.get(convertView,R.id.center);
        ImageView                    right       = VHUtil.ViewHolder.get(convertView,R.id.right);
        RollPagerView                newsRoll = VHUtil.ViewHolder.get(convertView, R.id.newsRoll);
        LinearLayout                 item2       = VHUtil.ViewHolder.get(convertView,R.id.item2);
        View                         newsAdbig = VHUtil.ViewHolder.get(convertView,R.id.newsAdBig);
        View                         newsAdSmall = VHUtil.ViewHolder.get(convertView,R.id.newsAdSmall);
        newsAdbig.setVisibility(View.GONE);
        newsAdSmall.setVisibility(View.GONE);
        newsRoll.setVisibility(View.GONE);

        String[] breviary = new String[3];
        String[] sp = bean.breviaryimges.split(",");
        for (int i = 0;i < breviary.length;i++){
            breviary[i] = i<sp.length?sp[i]:"";
        }
        GlideTools.Glide(context,breviary[0],left,R.drawable.xinwen_moren);
        GlideTools.Glide(context,breviary[1],center,R.drawable.xinwen_moren);
        GlideTools.Glide(context,breviary[2],right,R.drawable.xinwen_moren);
        title.setText(bean.title);
        num.setText(String.valueOf(bean.clicknum));
        time.setText(bean.releaseTime);

    }


    public void notifyData(List<GetProjectDetialRsp.ColumnBean> columnBeen) {
        this.columnBeen = columnBeen;
        notifyDataSetChanged();
    }
}
