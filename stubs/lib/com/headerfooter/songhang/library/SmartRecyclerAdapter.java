// Stand-in for the songhang header/footer RecyclerView adapter library
// (com.headerfooter.songhang.library), not served by any registry: the wrapping adapter with
// its header and footer setters, which callers name under the shrunk names
// b (setHeaderView), a (setFooterView) and e (removeFooterView).
package com.headerfooter.songhang.library;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SmartRecyclerAdapter extends HeaderFooterAdapter {

    public SmartRecyclerAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    /** setFooterView: shows the view below the items (replacing any footer). */
    public void a(View view) {
        mFooterView = view;
        mFooterType += 2;
        notifyDataSetChanged();
    }

    /** setHeaderView: shows the view above the items (replacing any header). */
    public void b(View view) {
        mHeaderView = view;
        mHeaderType += 2;
        notifyDataSetChanged();
    }

    /** removeFooterView. */
    public void e() {
        if (mFooterView != null) {
            mFooterView = null;
            notifyDataSetChanged();
        }
    }
}
