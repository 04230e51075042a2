/*
 * Counts down to an end time measured with SystemClock.elapsedRealtime. The ticker Runnable is
 * reposted on the view's own queue, so the text changes when the displayed second changes.
 * setTimes resets the end time and the running flag and draws at once. tick updates this view and
 * the title view, and at zero clears running and calls the listener once. Detaching stops the
 * ticker, and reattaching recomputes from the end time, so time spent off-window still counts.
 */
package com.branetra.gbdistribution.customview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.branetra.gbdistribution.listener.TimeoutListener;

import java.util.Locale;

/**
 * 订单倒计时：setTimes 给出剩余秒数，每秒显示一次剩余的 分:秒（一小时以上为 时:分:秒），
 * 标题控件显示对应阶段的说明。type：1 抢单，2 取货，3 送达。
 * 倒计时走到 0 时通知 setListener 给的 TimeoutListener；一开始就没有剩余时间的只显示超时，不通知，
 * 免得监听方刷新后又拿到同一个超时订单而反复刷新。
 */
public class TimeTextView extends TextView {
    // 按 type 取：倒计时中、已超时的标题
    private static final String[] RUNNING_TITLES = {"剩余时间", "抢单剩余", "取货剩余", "送达剩余"};
    private static final String[] TIMEOUT_TITLES = {"已超时", "抢单已结束", "取货已超时", "送达已超时"};

    private TextView titleView;
    private int type;
    // 倒计时到 0 的时刻（SystemClock.elapsedRealtime）
    private long endTime;
    // 倒计时在走，到 0 时要通知
    private boolean running;
    private TimeoutListener timeoutListener;
    private String listenerStatus;
    private int listenerType;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时，列表行复用时会取消这个控件上一次的倒计时。
     *
     * @param type      1 抢单，2 取货，3 送达
     * @param titleView 显示阶段说明的控件
     * @param time      剩余秒数
     */
    public void setTimes(int type, TextView titleView, long time) {
        this.type = type;
        this.titleView = titleView;
        // Drops any tick still pending from an earlier setTimes, so two countdowns never run on
        // this view.
        removeCallbacks(ticker);
        endTime = SystemClock.elapsedRealtime() + time * 1000;
        // A time of zero or less leaves running false, so tick shows the timeout titles without
        // notifying.
        running = time > 0;
        tick();
    }

    /**
     * @param listener 倒计时走到 0 时通知
     * @param status   订单状态，只有倒计时的 type 与它相同时才通知，行复用给别的状态后不会误报
     * @param type     通知时带回的 type
     */
    public void setListener(TimeoutListener listener, String status, int type) {
        timeoutListener = listener;
        listenerStatus = status;
        listenerType = type;
    }

    private void tick() {
        long leftMs = endTime - SystemClock.elapsedRealtime();
        // Types outside the arrays fall back to the generic titles at index 0.
        int index = type >= 0 && type < RUNNING_TITLES.length ? type : 0;
        if (leftMs > 0) {
            // 向上取整到秒，0.3 秒也显示 00:01
            long seconds = (leftMs + 999) / 1000;
            setText(format(seconds));
            if (titleView != null) {
                titleView.setText(RUNNING_TITLES[index]);
            }
            // 下一次在显示的秒数变化时
            long delay = leftMs % 1000;
            postDelayed(ticker, delay == 0 ? 1000 : delay);
            return;
        }
        setText(format(0));
        if (titleView != null) {
            titleView.setText(TIMEOUT_TITLES[index]);
        }
        // Clearing running before notifying makes the notice fire once; later ticks and
        // reattaching stay silent.
        if (running) {
            running = false;
            // The type is compared as text, e.g. type 2 notifies only when the status is "2".
            if (timeoutListener != null && String.valueOf(type).equals(listenerStatus)) {
                timeoutListener.timeoutOperation(true, listenerType);
            }
        }
    }

    /**
     * Examples: 65 gives 01:05 and 3725 gives 1:02:05.
     */
    private static String format(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 离开窗口期间停了，回来按结束时刻重新算
        if (running) {
            removeCallbacks(ticker);
            tick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // running is left unchanged, so onAttachedToWindow can resume the countdown.
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
