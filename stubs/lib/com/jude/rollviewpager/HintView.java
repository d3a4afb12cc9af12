// Stand-in for the RollViewPager library (com.jude.rollviewpager), not served by any registry:
// the page indicator a RollPagerView tells its page count and current page.
package com.jude.rollviewpager;

public interface HintView {
    void initView(int length);

    void setCurrent(int current);
}
