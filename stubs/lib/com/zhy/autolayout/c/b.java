// Stand-in for the AutoLayout library (com.zhy.autolayout), not served by any registry:
// the same size helper (AutoUtils) under the shrunk name c.b that adapter.HistoryAdapter uses;
// e(view) scales the view like e.b_2.d (size, padding, margins, text size).
package com.zhy.autolayout.c;

import android.view.View;

import com.zhy.autolayout.e.b_2;

public class b {

    public static void e(View view) {
        b_2.d(view);
    }
}
