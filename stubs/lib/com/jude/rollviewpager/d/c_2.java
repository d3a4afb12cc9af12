// Stand-in for the RollViewPager library (com.jude.rollviewpager), not served by any registry:
// the banner page adapter under the shrunk name d.c_2 its callers extend (getView(container,
// position) and getCount), that is StaticPagerAdapter.
package com.jude.rollviewpager.d;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;

public abstract class c_2 extends StaticPagerAdapter {
}
