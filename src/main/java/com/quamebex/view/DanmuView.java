/*
 * Custom view that scrolls queued comments leftward across a band of horizontal lanes. Callers
 * enqueue items into a deque guarded by its own lock, from any thread. While the view is running,
 * each onDraw drops items that have scrolled off and draws the rest. At most once per pick
 * interval it moves the head of the queue onto a random lane at the right edge. onDraw then posts
 * another invalidate, so frames continue only while the state stays running. Lane Y values are
 * recomputed from the offsets, lane count and view height whenever the lanes are reset or the size
 * changes.
 */
package com.quamebex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.drabetro.zzrb.R;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * View that scrolls danmu items across the screen.
 */
public class DanmuView extends View {
    private static final String TAG = "DanmuView";
    private final static int STATE_RUNNING = 1;//运行中
    private final static int STATE_PAUSED = 2;//暂停
    private final static int STATE_STOPPED = 3;//停止

    private int maxLines = 5;//弹幕行数 默认5
    private int pickItemInterval = 1000;//弹幕间隔 默认1秒
    private float topYOffset = 0.1f;//顶部Y坐标的偏移量 坐标是按比例计算的 默认0.1
    /**
     * Lower edge of the lane band as a fraction of view height; it must exceed topYOffset and lie
     * between 0 and 1.
     */
    private float bottomYOffset = 0.9f;

    private DanmuRenderer renderer;//弹幕渲染 可以自定义弹幕效果
    private Deque<DanmuItem> pendingItems = new LinkedList<>();//待抽取的待显示弹幕

    //每行弹幕集合 item移出屏幕之后会被移除
    private HashMap<Integer, ArrayList<DanmuItem>> lines;

    private int[] lineYs; //弹幕Y坐标y
    private long lastPickTime = 0;
    private Random random = new Random();

    /**
     * Volatile, so a state written from another thread is seen by the next onDraw.
     */
    private volatile int state = STATE_STOPPED;//弹幕状态

    private boolean debug = false;

    private final Context context;

    public DanmuView(Context context) {
        this(context, null);
    }

    public DanmuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        // Offsets read from XML are validated here, at construction, before any lane is laid out.
        checkOffsets(topYOffset, bottomYOffset);
        init();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.DanmuView, 0, 0);
        // Attributes missing from XML take these defaults, the same as the field initialisers.
        maxLines = arr.getInteger(R.styleable.DanmuView_maxRow, 5);
        pickItemInterval = arr.getInteger(R.styleable.DanmuView_pickItemInterval, 1000);
        topYOffset = arr.getFloat(R.styleable.DanmuView_topYOffset, 0.1f);
        bottomYOffset = arr.getFloat(R.styleable.DanmuView_bottomYOffset, 0.9f);
        debug = arr.getBoolean(R.styleable.DanmuView_debug, false);
        arr.recycle();
    }

    /**
     * 检查偏移值
     *
     * @param topYOffset    必须 topYOffset<bottomYOffset
     * @param bottomYOffset 值必须在 0-1之间
     */
    private void checkOffsets(float topYOffset, float bottomYOffset) {
        if (topYOffset >= bottomYOffset) throw new IllegalArgumentException("topYOffset must < bottomYOffset");
        if (topYOffset < 0 || topYOffset >= 1 || bottomYOffset < 0 || bottomYOffset > 1) {
            throw new IllegalArgumentException("topYOffset and bottomYOffset must between 0 and 1");
        }
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        resetLines();
        renderer = new DanmuRenderer();
    }

    /**
     * Replaces the lane map with maxLines empty lists, which drops every on-screen item, then
     * recomputes the lane Y values.
     */
    private void resetLines() {
        lines = new HashMap<>(maxLines);
        for (int i = 0; i < maxLines; i++) {
            lines.put(i, new ArrayList<DanmuItem>());
        }
        updateLineYs();
    }

    private void updateLineYs() {
        if (lineYs == null || lineYs.length != maxLines) {
            lineYs = new int[maxLines];
        }
        // Example: height 1000, offsets 0.1 and 0.9, 5 lines give lineHeight 160 and baseOffset
        // 100, so the lane Ys are 260, 420, 580, 740 and 900. Before layout getHeight() is 0, so
        // every Y is 0.
        float lineHeight = (bottomYOffset - topYOffset) * getHeight() / maxLines;
        log("lineHeight", "" + lineHeight);
        float baseOffset = topYOffset * getHeight();
        log("baseOffset", "" + baseOffset);
        for (int i = 0; i < maxLines; i++) {
            lineYs[i] = (int) ((i + 1) * lineHeight + baseOffset);
        }
    }

    /**
     * pause playing. if you want to resume either call {@link #start()}
     */
    public void pause() {
        state = STATE_PAUSED;
        postInvalidate();
    }

    /**
     * start playing if not started yet or reStart  if paused.
     */
    public void start() {
        // The lanes are rebuilt even when resuming from pause, so on-screen items are dropped;
        // pending items stay queued.
        resetLines();
        state = STATE_RUNNING;
        postInvalidate();
    }

    /**
     * stop if running and clear all pending item.
     */
    public void stop() {
        state = STATE_STOPPED;
        // clearLines removes the lane keys themselves; start rebuilds them before a running onDraw
        // reads the map again.
        reset();
        postInvalidate();
    }

    private void reset() {
        clearLines();
        clearPending();
    }

    private void clearLines() {
        if (lines != null && !lines.isEmpty()) {
            lines.clear();
        }
    }

    private void clearPending() {
        synchronized (pendingItems) {
            if (pendingItems != null && !pendingItems.isEmpty()) {
                pendingItems.clear();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        log("onDraw", "------------");
        if (state != STATE_RUNNING) {
            // Any non-running state wipes the canvas and returns without posting another
            // invalidate, which ends the frame loop.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            return;
        }
        canvas.drawColor(Color.TRANSPARENT);
        for (int i = 0; i < lines.size(); i++) {
            ArrayList<DanmuItem> items = lines.get(i);
            Iterator<DanmuItem> it = items.iterator();
            while (it.hasNext()) {
                DanmuItem item = it.next();
                // Removal goes through the iterator, so the lane list can shrink while it is being
                // walked.
                if (item.isOutOfScreen()) {
                    it.remove();
                    continue;
                }
                renderer.draw(canvas, item);
            }
        }

        //pick first
        if (System.currentTimeMillis() - lastPickTime > pickItemInterval) {
            // The timer resets even when the queue is empty, so an item added just afterwards
            // waits up to one more interval. With the default 1000 ms interval, ten queued items
            // span more than nine seconds.
            lastPickTime = System.currentTimeMillis();
            DanmuItem item;
            synchronized (pendingItems) {
                item = pendingItems.pollFirst();
            }
            if (item != null) {
                int line = random.nextInt(maxLines);
                if (line >= 0) {
                    // The item starts with its left edge at the canvas's right edge and its top at
                    // the lane's Y.
                    setPosition(item, canvas.getWidth(), lineYs[line]);
                    // Drawing it now measures its width, which isOutOfScreen needs before the next
                    // frame's removal check.
                    renderer.draw(canvas, item);
                    lines.get(line).add(item);
                } else {
                    addItemFirst(item);
                }
            }
        }
        postInvalidate();
    }

    private DanmuItem setPosition(DanmuItem item, float x, float y) {
        item.x = x;
        item.y = y;
        return item;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Lane Ys depend on getHeight(), so they are recomputed here; items already on a lane keep
        // their old y.
        updateLineYs();
    }

    /**
     * 绘制背景
     * @param backgroundStuffer draws the background behind each item
     */
    public void setBackgroundStuffer(BackgroundStuffer backgroundStuffer) {
        renderer.setBackgroundStuffer(backgroundStuffer);
    }


    /**
     * Drops all on-screen items and rebuilds the lanes. With 0 lanes, random.nextInt throws
     * IllegalArgumentException in onDraw as soon as an item is picked.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;

        clearLines();

        resetLines();
    }

    /**
     * The interval is in milliseconds and takes effect at the next pick check in onDraw.
     */
    public void setPickItemInterval(int pickItemInterval) {
        this.pickItemInterval = pickItemInterval;
    }

    /**
     * Putting the item at the head of the queue makes it the next one picked.
     */
    public void addItemFirst(DanmuItem item) {
        synchronized (pendingItems) {
            pendingItems.offerFirst(item);
        }
    }

    public void addItems(List<DanmuItem> items) {
        synchronized (pendingItems) {
            pendingItems.addAll(items);
        }
    }

    public void addItem(DanmuItem item) {
        synchronized(pendingItems) {
            pendingItems.add(item);
        }
    }

    private void log(String msg, String val) {
        if (debug) {
            Log.d(TAG, msg + " : " + val);
        }
    }
}
