// Stand-in for the AutoLayout library (com.zhy.autolayout), not served by any registry:
// its size helper. The list item holders call it on their item view: sizes laid out for the
// design screen named in the manifest (<meta-data android:name="design_width"/"design_height">,
// in pixels) are scaled to this screen: width, horizontal margins and padding by the width
// ratio, height, vertical margins and padding and the text size by the height ratio. A view is scaled once. When the
// manifest names no design size the layout is taken as written for this screen (ratio 1).
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AutoUtils {
    private static final Set<View> DONE = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private static int designWidth = -1, designHeight = -1;

    /** Size, padding, margins and text size. */
    public static void auto(View view) {
        if (!ready(view.getContext()) || !DONE.add(view)) return;
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        float rw = dm.widthPixels / (float) designWidth, rh = dm.heightPixels / (float) designHeight;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = Math.round(lp.width * rw);
            if (lp.height > 0) lp.height = Math.round(lp.height * rh);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                mp.leftMargin = Math.round(mp.leftMargin * rw);
                mp.rightMargin = Math.round(mp.rightMargin * rw);
                mp.topMargin = Math.round(mp.topMargin * rh);
                mp.bottomMargin = Math.round(mp.bottomMargin * rh);
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * rw), Math.round(view.getPaddingTop() * rh),
                Math.round(view.getPaddingRight() * rw), Math.round(view.getPaddingBottom() * rh));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * rh);
        }
    }

    /** Width and height only. */
    public static void autoSize(View view) {
        if (!ready(view.getContext()) || !DONE.add(view)) return;
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        if (lp.width > 0) lp.width = Math.round(lp.width * dm.widthPixels / (float) designWidth);
        if (lp.height > 0) lp.height = Math.round(lp.height * dm.heightPixels / (float) designHeight);
        view.setLayoutParams(lp);
    }

    /** Reads the design size from the manifest once; false when none is declared. */
    private static boolean ready(Context context) {
        if (designWidth < 0) {
            designWidth = 0;
            designHeight = 0;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null) {
                    designWidth = meta.getInt("design_width", 0);
                    designHeight = meta.getInt("design_height", 0);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no design size: layouts are used as written
            }
        }
        return designWidth > 0 && designHeight > 0;
    }
}
