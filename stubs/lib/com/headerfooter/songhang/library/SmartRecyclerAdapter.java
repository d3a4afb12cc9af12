// Stand-in for the songhang header/footer RecyclerView adapter library
// (com.headerfooter.songhang.library), not served by any registry: the wrapping adapter with
// its header and footer setters.
package com.headerfooter.songhang.library;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SmartRecyclerAdapter extends HeaderFooterAdapter {

    public SmartRecyclerAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    /** Shows the view below the items (replacing any footer). */
    public void setFooterView(View view) {
        mFooterView = view;
        mFooterType += 2;
        notifyDataSetChanged();
    }

    /** Shows the view above the items (replacing any header). */
    public void setHeaderView(View view) {
        mHeaderView = view;
        mHeaderType += 2;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            mFooterView = null;
            notifyDataSetChanged();
        }
    }
}
