/*
 * Builds a ViewPager with count + 2 pages, the real pictures framed by copies of the last and the
 * first. Idle scroll states then jump from a copy to the real page, so the banner seems to loop. A
 * main-thread Runnable advances currentItem every DELAY_TIME. Touch, attach and detach stop or
 * restart it, and setImages rebuilds everything and restarts it. showPage maps a pager position
 * back to a picture index for the title, the "n/total" text and the dots, while applyStyle chooses
 * which of these are visible.
 */
package com.drabetro.zzrb.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.HomePictureAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-playing picture banner: images loaded from URLs into a looping pager, with a bar along the
 * bottom holding the current picture's title and an indicator. Pages turn every 3 s and stop while
 * touched. A click reports the page's position counted from 1.
 */
public class Banner extends FrameLayout {
    // Banner styles: which of indicator dots, "n/total" number and title the bottom bar shows.
    private static final int NOT_INDICATOR = 0;
    /**
     * Style values accepted by setBannerStyle. applyStyle treats 5 exactly like 4.
     */
    private static final int CIRCLE_INDICATOR = 1;
    private static final int NUM_INDICATOR = 2;
    private static final int NUM_INDICATOR_TITLE = 3;
    private static final int CIRCLE_INDICATOR_TITLE = 4;
    private static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;
    // Indicator gravities.
    private static final int LEFT = 5;
    private static final int CENTER = 6;
    private static final int RIGHT = 7;

    /**
     * Milliseconds between automatic page turns.
     */
    private static final int DELAY_TIME = 3000;

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final TextView numView;
    private final LinearLayout indicator;
    /**
     * Holds count + 2 pages once setImages has run with pictures.
     */
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * Bound to the main looper, so the task and its page changes run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> titles;
    /**
     * count is the number of real pictures. currentItem is a pager position from 0 to count + 1.
     */
    private int count;
    private int currentItem;
    private int bannerStyle = CIRCLE_INDICATOR;
    private int indicatorGravity = CENTER;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private OnBannerClickListener listener;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                // For count 3, this turns 1 into 2, 2 into 3 and 3 into 4, the copy of the first
                // picture; the idle jump then moves 4 back to 1. If 4 or 0 is still current, 4 % 4
                // + 1 and 0 % 4 + 1 both give 1.
                currentItem = currentItem % (count + 1) + 1;
                viewPager.setCurrentItem(currentItem);
                // The task reposts itself only while there are at least two pictures.
                handler.postDelayed(task, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is added first, so the bottom bar is drawn above the pictures.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = dp(8);
        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(pad, pad / 2, pad, pad / 2);
        bottomBar.setBackgroundColor(0x80000000);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(bottomBar, barParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine(true);
        titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        // A weight of 1 with zero width lets the title take whatever space the number and dots
        // leave.
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        numView = new TextView(context);
        numView.setTextColor(Color.WHITE);
        numView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bottomBar.addView(numView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.addView(indicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        viewPager.addOnPageChangeListener(new PageListener());
        // Applies the default style and gravity to the newly built bar.
        applyStyle();
    }

    /**
     * Where the indicator sits when there is no title: 5 left, 6 centre, 7 right.
     */
    public void setIndicatorGravity(int type) {
        indicatorGravity = type;
        // The bar is restyled at once, so this works before or after setImages.
        applyStyle();
    }

    /**
     * 0 nothing, 1 dots, 2 number, 3 number and title, 4 dots and title, 5 the same as 4.
     */
    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        applyStyle();
    }

    public void setmScaleType(ImageView.ScaleType scaleType) {
        // Applies to the images already built; images built later read the field.
        this.scaleType = scaleType;
        for (ImageView imageView : imageViews) {
            imageView.setScaleType(scaleType);
        }
    }

    public void setBannerTitleList(List<String> titles) {
        this.titles = titles;
        // Redraws the current page's text. Titles are indexed by real picture, and a missing or
        // short list leaves the title empty.
        showPage(currentItem);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the pictures at these URLs from the first one and starts turning pages.
     */
    public void setImages(List<String> urls) {
        // Auto-play is stopped while the pages are rebuilt and restarted at the end.
        handler.removeCallbacks(task);
        imageViews.clear();
        count = urls == null ? 0 : urls.size();
        if (count > 0) {
            // The pager holds a copy of the last picture before the first and of the first after
            // the last, so it can turn past either end; position p (1..count) is picture p.
            for (int i = 0; i <= count + 1; i++) {
                // Maps pager index to URL index. For count 3, i = 0 gives 2, i = 1 to 3 give 0 to
                // 2, and i = 4 gives 0.
                int real = i == 0 ? count - 1 : (i == count + 1 ? 0 : i - 1);
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(scaleType);
                // The position reported on click, from 1 to count. For count 3, the copy at i = 0
                // reports 3 and the copy at i = 4 reports 1.
                final int position = i == 0 ? count : (i == count + 1 ? 1 : i);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnBannerClick(v, position);
                        }
                    }
                });
                Glide.with(getContext()).load(urls.get(real)).placeholder(R.drawable.xinwen_moren)
                        .error(R.drawable.xinwen_moren).into(imageView);
                imageViews.add(imageView);
            }
        }
        createIndicator();
        HomePictureAdapter adapter = new HomePictureAdapter();
        // The adapter gets a new list copied from imageViews.
        adapter.notifyDataSetChanged(new ArrayList<View>(imageViews));
        viewPager.setAdapter(adapter);
        // Position 1 is the first real picture. An empty list leaves the pager empty at 0.
        currentItem = count > 0 ? 1 : 0;
        viewPager.setCurrentItem(currentItem, false);
        showPage(currentItem);
        startAutoPlay();
    }

    private void startAutoPlay() {
        handler.removeCallbacks(task);
        // A single picture never auto-plays.
        if (count > 1) {
            handler.postDelayed(task, DELAY_TIME);
        }
    }

    private void applyStyle() {
        // Style 0 hides the whole bar. A style value outside 0–5 hides all three parts but leaves
        // the bar visible.
        boolean showTitle = bannerStyle == NUM_INDICATOR_TITLE || bannerStyle == CIRCLE_INDICATOR_TITLE
                || bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
        boolean showNum = bannerStyle == NUM_INDICATOR || bannerStyle == NUM_INDICATOR_TITLE;
        boolean showDots = bannerStyle == CIRCLE_INDICATOR || bannerStyle == CIRCLE_INDICATOR_TITLE
                || bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
        titleView.setVisibility(showTitle ? VISIBLE : GONE);
        numView.setVisibility(showNum ? VISIBLE : GONE);
        indicator.setVisibility(showDots ? VISIBLE : GONE);
        bottomBar.setVisibility(bannerStyle == NOT_INDICATOR ? GONE : VISIBLE);
        // Without a title the bar is see-through and the indicator is placed by the gravity.
        bottomBar.setBackgroundColor(showTitle ? 0x80000000 : Color.TRANSPARENT);
        if (showTitle) {
            bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        } else if (indicatorGravity == LEFT) {
            bottomBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else if (indicatorGravity == RIGHT) {
            bottomBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            bottomBar.setGravity(Gravity.CENTER);
        }
    }

    /**
     * One dot per real picture, 6 dp square with 3 dp on each side. Their colours are set in
     * showPage.
     */
    private void createIndicator() {
        indicator.removeAllViews();
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicator.addView(dot, params);
        }
    }

    /** Updates the title, number and dots for pager position p. */
    private void showPage(int p) {
        if (count == 0) {
            titleView.setText("");
            numView.setText("");
            return;
        }
        // Maps a pager position to a picture index. For count 3, p = 0 gives 2, p = 1 gives 0 and
        // p = 4 gives 0.
        int real = (p - 1 + count) % count;
        titleView.setText(titles != null && real < titles.size() ? titles.get(real) : "");
        numView.setText((real + 1) + "/" + count);
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Every dot gets a new oval: opaque white for the current picture and translucent
            // white for the rest.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == real ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // getAction is compared unmasked. The timer stops when a touch starts and begins a fresh 3
        // s wait when it ends.
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(task);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer while the view is off screen. onAttachedToWindow starts it again.
        handler.removeCallbacks(task);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    private int dp(float value) {
        // Converts dp to pixels, rounding to the nearest pixel. At density 1.5, 6 dp gives 9.5 and
        // becomes 9; at density 2, 8 dp gives 16.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // currentItem follows manual swipes as well as the timer, so the next automatic turn
            // continues from the page that is shown.
            currentItem = position;
            showPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Jumps from a copy at either end to the real page it shows, without animation.
            if (state == ViewPager.SCROLL_STATE_IDLE && count > 0) {
                // For count 3, resting on 0 jumps to 3 and resting on 4 jumps to 1, without
                // animation, so the jump is not seen.
                if (currentItem == 0) {
                    currentItem = count;
                    viewPager.setCurrentItem(currentItem, false);
                } else if (currentItem == count + 1) {
                    currentItem = 1;
                    viewPager.setCurrentItem(currentItem, false);
                }
            }
        }
    }
}
