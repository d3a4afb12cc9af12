/*
 * Caches child views per parent in a SparseArray kept as the parent's tag, so findViewById runs
 * once per id and later calls return the stored view.
 */
package com.drabetro.zzrb.tools;

import android.util.SparseArray;
import android.view.View;

/**
 * ViewHolder的小工具
 */
public class VHUtil {
    public static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            // The parent's tag must be unset or this SparseArray; any other tag object fails this
            // cast.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
