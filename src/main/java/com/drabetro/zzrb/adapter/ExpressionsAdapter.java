/*
 * Feeds an AdapterView of emoticon images and turns a tap into styled text for the host screen.
 * addData supplies two parallel arrays, drawable ids and their text codes, which share indexes. A
 * tap on position p decodes drawable p and wraps code p in an ImageSpan. It then hands the
 * resulting SpannableString to the OnClickExpressions callback.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.live.ZhuchiActivity;
import com.drabetro.zzrb.tools.VHUtil;

public class ExpressionsAdapter extends BaseAdapter {

public ExpressionsAdapter( ZhuchiActivity.OnClickExpressions onClickExpressions) {
	this.onClickExpressions = onClickExpressions;
}
    ZhuchiActivity.OnClickExpressions onClickExpressions;
    /**
     * Drawable resource ids, one per cell; expressionsList must have an entry at each of these
     * indexes.
     */
    int[] arryaList;
    String[] expressionsList;

    public void addData(int[] imageArryaList, String[] expressionsList) {

        this.arryaList = imageArryaList;
        this.expressionsList = expressionsList;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Zero cells until addData has run.
        return arryaList != null ? arryaList.length : 0;
    }

    @Override
    public Integer getItem(int position) {
        return arryaList[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_expression_item, parent, false);
        ImageView expression = VHUtil.ViewHolder.get(convertView, R.id.expression);
        // The drawable is set as the background, not as the image source.
        expression.setBackgroundResource(getItem(position));
        expression.setOnClickListener(new onClicks(parent.getContext(), position));

        return convertView;
    }

    class onClicks implements View.OnClickListener {
        Context context;
        int position;

        public onClicks(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Decodes the tapped drawable again on each tap to build the span.
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), getItem(position));
            ImageSpan imageSpan = new ImageSpan(context, bmp);
            String emojiStr = expressionsList[position];
            SpannableString spannableString = new SpannableString(emojiStr);
            // The ImageSpan covers the whole code string, so the text shows as the picture while
            // still holding the code characters.
            spannableString.setSpan(imageSpan, 0, expressionsList[position].length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With no callback the tap builds the span and drops it.
            if (null != onClickExpressions) {
                onClickExpressions.setOnClicks(spannableString);
            }
        }
    }

}
