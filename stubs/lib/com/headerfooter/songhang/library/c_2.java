// Stand-in for the songhang header/footer RecyclerView adapter library
// (com.headerfooter.songhang.library), not served by any registry: SmartRecyclerAdapter under the
// shrunk name c_2 that some callers use (same constructor and setters).
package com.headerfooter.songhang.library;

import android.support.v7.widget.RecyclerView;

public class c_2 extends SmartRecyclerAdapter {

    public c_2(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
