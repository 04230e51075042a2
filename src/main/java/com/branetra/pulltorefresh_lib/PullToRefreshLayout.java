/*
 * Lets a scrollable content view be dragged down past its top to refresh, or up past its bottom to
 * load more. dispatchTouchEvent sees every gesture first, sorts it as horizontal or vertical, and
 * takes it over through startPull once the content reports it is at that edge. movePull then
 * changes pullDownY or pullUpY, and placeChildren shifts the head, content and footer by their
 * sum. On release the layout either starts refreshing or loading and calls the listener, or
 * springs back; moveTo and the mover runnable ease the offsets toward their targets.
 */
package com.branetra.pulltorefresh_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branetra.gbdistribution.R;

/**
 * 下拉刷新、上拉加载布局。
 * 子控件按顺序摆放：第 0 个是刷新头（include refresh_head.xml，id head_view），第 1 个是实现了
 * Pullable 的内容控件，第 2 个是加载更多（include load_more.xml，id loadmore_view）。
 * 布局里只写了内容控件时，刷新头和加载更多在这里补上。
 * 内容在顶部时下拉超过刷新头的高度松手 → OnRefreshListener.onRefresh；内容在底部时上拉超过加载更多的
 * 高度松手 → onLoadMore。请求结束后调用 refreshFinish / loadmoreFinish（0 成功，其他失败）收起。
 */
public class PullToRefreshLayout extends RelativeLayout {
    /**
     * Only this value counts as success in refreshFinish and loadmoreFinish; any other result code
     * shows the failure text.
     */
    public static final int SUCCEED = 0;

    // 初始状态
    private static final int INIT = 0;
    // 下拉够了，松手刷新
    private static final int RELEASE_TO_REFRESH = 1;
    // 正在刷新
    private static final int REFRESHING = 2;
    // 上拉够了，松手加载
    private static final int RELEASE_TO_LOAD = 3;
    // 正在加载
    private static final int LOADING = 4;
    // 显示结果，稍后收起
    private static final int DONE = 5;
    // 结果显示多久后收起
    private static final int SHOW_RESULT_MS = 1000;
    // 手指移动距离与拉动距离之比，越大越难拉
    private static final float RATIO = 2;

    /**
     * Written only by changeState and showResult. A pull can start only from INIT, and the finish
     * methods act only in REFRESHING or LOADING.
     */
    private int state = INIT;
    private OnRefreshListener mListener;
    // 手势先横向时交给子控件（如侧滑删除），这次不拉动
    private boolean horFirst;

    // 下拉距离，>= 0
    private float pullDownY;
    // 上拉距离，<= 0
    private float pullUpY;
    private float targetDownY;
    private float targetUpY;

    /**
     * These stay null when the layout has fewer than three children, and the touch and layout code
     * then fall back to plain RelativeLayout behaviour.
     */
    private View headView;
    private View pullableView;
    private View loadmoreView;
    private View pullIcon;
    private View refreshingIcon;
    private ImageView stateIv;
    private TextView stateTv;
    private View pullupIcon;
    private View loadingIcon;
    private ImageView loadstateIv;
    private TextView loadstateTv;

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Y of the previous event, used to turn each move into a delta. It is reset on pointer down
     * and up so that switching fingers does not register as one large move.
     */
    private float lastY;
    // 这次手势已被本布局接管
    private boolean pulling;
    // 接管的是下拉（否则是上拉）
    private boolean pullingDown;
    // 已判断出这次手势是横向还是竖向
    private boolean decided;
    /**
     * Set when the first move beyond touchSlop is judged horizontal; the rest of that gesture then
     * goes to the children untouched.
     */
    private boolean horizontal;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * @param horFirst true 时先横向滑动的手势整个交给子控件，不再下拉或上拉
     */
    public void setHorFirst(boolean horFirst) {
        this.horFirst = horFirst;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 1) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with this layout as the parent but not attached, so the views get
            // RelativeLayout parameters. Index 0 puts the head before the content and the footer
            // goes last, giving the 0, 1, 2 order read below.
            addView(inflater.inflate(R.layout.refresh_head, this, false), 0);
            addView(inflater.inflate(R.layout.load_more, this, false));
        }
        if (getChildCount() < 3) {
            return;
        }
        headView = getChildAt(0);
        pullableView = getChildAt(1);
        loadmoreView = getChildAt(2);
        pullIcon = headView.findViewById(R.id.pull_icon);
        refreshingIcon = headView.findViewById(R.id.refreshing_icon);
        stateIv = headView.findViewById(R.id.state_iv);
        stateTv = headView.findViewById(R.id.state_tv);
        pullupIcon = loadmoreView.findViewById(R.id.pullup_icon);
        loadingIcon = loadmoreView.findViewById(R.id.loading_icon);
        loadstateIv = loadmoreView.findViewById(R.id.loadstate_iv);
        loadstateTv = loadmoreView.findViewById(R.id.loadstate_tv);
        // Uses all eight header and footer views found above, so it must come after the lookups.
        changeState(INIT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (pullableView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        placeChildren();
    }

    /**
     * 刷新头在内容上方，加载更多在内容下方，三者一起按拉动距离移动。
     */
    private void placeChildren() {
        int left = getPaddingLeft();
        // The sum works because pullDownY is never negative and pullUpY never positive. For
        // example, a 150-pixel head pulled to pullDownY = 150 spans 0 to 150, with the content
        // starting at 150. A 120-pixel footer at pullUpY = -120 starts the content at -120, so for
        // content as tall as the layout the footer fills its last 120 pixels.
        int top = getPaddingTop() + (int) (pullDownY + pullUpY);
        headView.layout(left, top - headView.getMeasuredHeight(), left + headView.getMeasuredWidth(), top);
        int bottom = top + pullableView.getMeasuredHeight();
        pullableView.layout(left, top, left + pullableView.getMeasuredWidth(), bottom);
        loadmoreView.layout(left, bottom, left + loadmoreView.getMeasuredWidth(), bottom + loadmoreView.getMeasuredHeight());
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullableView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                pulling = false;
                // With horFirst off, the direction test is skipped and every move counts as
                // vertical.
                decided = !horFirst;
                horizontal = false;
                // In any other state the mover keeps running, so a touch while refreshing, loading
                // or showing a result does not stop the view from reaching its target.
                if (state == INIT) {
                    // 正在回弹时按下，停在当前位置
                    removeCallbacks(mover);
                }
                // 始终收下整个手势，子控件不要按下时也能拉动
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (!decided) {
                    float ax = Math.abs(ev.getX() - downX);
                    float ay = Math.abs(ev.getY() - downY);
                    // Inside the slop square nothing is decided and the event goes to the
                    // children. With a slop of 16, ax = 20 and ay = 5 counts as horizontal; a tie
                    // counts as vertical.
                    if (ax <= touchSlop && ay <= touchSlop) {
                        break;
                    }
                    decided = true;
                    horizontal = ax > ay;
                }
                if (horizontal) {
                    break;
                }
                // Tried again on each vertical move until it succeeds, so a gesture that begins as
                // an ordinary scroll turns into a pull once the content reaches its edge.
                if (!pulling) {
                    pulling = startPull(ev, dy);
                }
                if (pulling) {
                    movePull(dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture this layout took over is released here. The children already got
                // a CANCEL for it, so the UP is not passed on.
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 内容已到顶（下拉）或到底（上拉）并且没有在刷新或加载时开始拉动；子控件收到 CANCEL，
     * 这次的点击、长按都作废。
     */
    private boolean startPull(MotionEvent ev, float dy) {
        if (state != INIT || !(pullableView instanceof Pullable) || dy == 0) {
            return false;
        }
        Pullable pullable = (Pullable) pullableView;
        // The first qualifying move sets the direction for the whole gesture: a positive dy (the
        // finger moving down) needs canPullDown, and a negative one needs canPullUp.
        if (dy > 0 && pullable.canPullDown()) {
            pullingDown = true;
        } else if (dy < 0 && pullable.canPullUp()) {
            pullingDown = false;
        } else {
            return false;
        }
        // The CANCEL is a copy of the current event with only its action changed, sent through
        // super so the children drop their touch state. The copy is recycled because obtain takes
        // it from a shared pool.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    private void movePull(float dy) {
        if (pullingDown) {
            // RATIO halves the finger distance, so a 300-pixel drag gives pullDownY = 150. The
            // clamp at 0 stops a push back past the start from turning into a pull the other way.
            pullDownY = Math.max(0, pullDownY + dy / RATIO);
            // Dropping back below the head height returns to INIT, so the user can still cancel by
            // pushing back before letting go.
            changeState(pullDownY >= headView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
        } else {
            pullUpY = Math.min(0, pullUpY + dy / RATIO);
            changeState(-pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
        }
        placeChildren();
    }

    /**
     * 松手：拉够了就停在刷新头（加载更多）完整露出的位置并通知监听，否则弹回。
     */
    private void release() {
        // The listener is called after the state change, so a refreshFinish made inside onRefresh
        // already finds REFRESHING.
        if (state == RELEASE_TO_REFRESH) {
            changeState(REFRESHING);
            moveTo(headView.getMeasuredHeight(), 0);
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (state == RELEASE_TO_LOAD) {
            changeState(LOADING);
            moveTo(0, -loadmoreView.getMeasuredHeight());
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            // Only INIT reaches this branch, so a pull short of the threshold springs back to
            // zero.
            moveTo(0, 0);
        }
    }

    /**
     * 结束刷新。不是下拉触发的刷新（刷新头没有露出）时什么也不做。
     *
     * @param refreshResult 0 成功，其他失败
     */
    public void refreshFinish(int refreshResult) {
        if (state != REFRESHING) {
            return;
        }
        stopRotate(refreshingIcon);
        showResult(stateIv, stateTv, refreshResult == SUCCEED,
                R.string.view_refresh_succeed, R.string.view_refresh_fail);
    }

    /**
     * 结束加载更多。不是上拉触发的加载时什么也不做。
     *
     * @param refreshResult 0 成功，其他失败
     */
    public void loadmoreFinish(int refreshResult) {
        if (state != LOADING) {
            return;
        }
        stopRotate(loadingIcon);
        showResult(loadstateIv, loadstateTv, refreshResult == SUCCEED,
                R.string.view_load_succeed, R.string.view_load_fail);
    }

    private void showResult(ImageView iv, TextView tv, boolean succeed, int succeedText, int failText) {
        // DONE keeps new pulls out until the offsets are back at zero and the mover restores INIT.
        state = DONE;
        iv.setVisibility(VISIBLE);
        iv.setImageResource(succeed ? android.R.drawable.checkbox_on_background : android.R.drawable.ic_delete);
        tv.setText(succeed ? succeedText : failText);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                moveTo(0, 0);
            }
        }, SHOW_RESULT_MS);
    }

    /**
     * INIT resets both the head and the footer, since either may have changed. The RELEASE states
     * change only the text and the arrow, so falling back to INIT sets the arrow's rotation to 0
     * again. DONE has no case because showResult sets its views.
     */
    private void changeState(int to) {
        state = to;
        switch (to) {
            case INIT:
                stateIv.setVisibility(GONE);
                stateTv.setText(R.string.view_pull_to_refresh);
                pullIcon.setRotation(0);
                pullIcon.setVisibility(VISIBLE);
                stopRotate(refreshingIcon);
                loadstateIv.setVisibility(GONE);
                loadstateTv.setText(R.string.view_pullup_to_load);
                pullupIcon.setRotation(0);
                pullupIcon.setVisibility(VISIBLE);
                stopRotate(loadingIcon);
                break;
            case RELEASE_TO_REFRESH:
                stateTv.setText(R.string.view_release_to_refresh);
                pullIcon.setRotation(180);
                break;
            case REFRESHING:
                pullIcon.setVisibility(GONE);
                startRotate(refreshingIcon);
                stateTv.setText(R.string.view_refreshing);
                break;
            case RELEASE_TO_LOAD:
                loadstateTv.setText(R.string.view_release_to_load);
                pullupIcon.setRotation(180);
                break;
            case LOADING:
                pullupIcon.setVisibility(GONE);
                startRotate(loadingIcon);
                loadstateTv.setText(R.string.view_loading);
                break;
        }
    }

    /**
     * Turns the icon once every 1000 ms about its centre, repeating until stopRotate clears the
     * animation.
     */
    private void startRotate(View icon) {
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        icon.setVisibility(VISIBLE);
        icon.startAnimation(rotate);
    }

    private void stopRotate(View icon) {
        icon.clearAnimation();
        icon.setVisibility(GONE);
    }

    /**
     * 平滑移到给定的下拉、上拉距离；结果显示完收回到 0 后回到初始状态。
     */
    private void moveTo(float downY, float upY) {
        // Pending mover runs are removed first, so only one easing loop moves the offsets at a
        // time.
        targetDownY = downY;
        targetUpY = upY;
        removeCallbacks(mover);
        post(mover);
    }

    private final Runnable mover = new Runnable() {
        @Override
        public void run() {
            pullDownY = step(pullDownY, targetDownY);
            pullUpY = step(pullUpY, targetUpY);
            placeChildren();
            if (pullDownY != targetDownY || pullUpY != targetUpY) {
                postDelayed(this, 10);
            } else if (state == DONE && pullDownY == 0 && pullUpY == 0) {
                changeState(INIT);
            }
        }
    };

    /**
     * Moves a third of the remaining distance each step and snaps to the target once less than 2
     * pixels remain, so the equality test in mover can end. From 150 to 0 the steps are 100, 66.7,
     * 44.4 and so on.
     */
    private static float step(float from, float to) {
        float d = to - from;
        return Math.abs(d) < 2 ? to : from + d / 3;
    }

    /**
     * Both callbacks run on the UI thread from release. The listener must later call refreshFinish
     * or loadmoreFinish, or the state stays REFRESHING or LOADING and no new pull can start.
     */
    public interface OnRefreshListener {
        /**
         * 下拉刷新
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * 上拉加载更多
         */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
