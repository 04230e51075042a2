/*
 * Wraps any adapter set on it in MenuAdapter, so each list row becomes a SwipeRow. A SwipeRow lays
 * its content at full width and its menu just past the right edge, and scrolling the row sideways
 * reveals the menu. onInterceptTouchEvent records the touched row and closes any other open row,
 * then watches moves. Once startSwipe sees a mostly horizontal drag past touch slop, onTouchEvent
 * scrolls the row with the finger and on release settles it open or closed. touchRow, openRow,
 * rowStartX and swiping carry this state between events, and MenuAdapter clears openRow when a row
 * view is reused for another position.
 */
package com.branetra.gbdistribution.customview.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.branetra.pulltorefresh_lib.PullableListView;

/**
 * 侧滑菜单列表：每一行向左滑露出 SwipeMenuCreator 生成的菜单，松手时滑过一半就打开，否则关上；
 * 点菜单项回调 OnMenuItemClickListener.onMenuItemClick(行位置, 菜单, 菜单项序号)。
 * 同时只打开一行，按到别处或点打开的行时关上。
 * 适配器的每一行都包进 SwipeRow（行内容 + 右侧菜单）。放在 ScrollView 里时高度撑开到全部行；
 * 直接放进 PullToRefreshLayout 时也可下拉刷新、上拉加载。
 */
public class SwipeMenuListView extends PullableListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * The system touch slop in pixels; a drag must exceed it horizontally before a swipe starts.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    // 按下时所在的行
    private SwipeRow touchRow;
    // 当前打开的行
    private SwipeRow openRow;
    // 按下时该行已滑开的距离
    private int rowStartX;
    /**
     * Set once a drag is taken as a swipe and cleared on down, up or cancel; while it is set,
     * onTouchEvent handles the moves itself.
     */
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter passes through unchanged; any other is wrapped, so getAdapter returns the
        // wrapper and getWrappedAdapter returns the original.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 放在 ScrollView 里（高度不限）时把所有行都量进去
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // MAX_VALUE >> 2 is the largest size that fits MeasureSpec's 30-bit size field, so the
            // list measures every row rather than just the first row's height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every down passes through onDown before the list sees it, so touchRow is known even when
        // a child view later handles the gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Moves that reach this method without being intercepted still need the slop check, e.g.
        // when no child consumed the down.
        if (action == MotionEvent.ACTION_MOVE && !swiping) {
            startSwipe(ev);
        }
        if (swiping) {
            if (action == MotionEvent.ACTION_MOVE) {
                // Example: opened 0px, down at x 300 and the finger now at 220 gives 80px;
                // scrollMenuTo clamps the result to between 0 and the menu width.
                touchRow.scrollMenuTo(rowStartX + (int) (downX - ev.getX()));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                // Example with a 200px menu: releasing at 120 opens the row to 200, while
                // releasing at 100 closes it, because the test is strictly greater.
                boolean open = touchRow.getScrollX() > touchRow.menuWidth() / 2;
                touchRow.smoothTo(open ? touchRow.menuWidth() : 0);
                openRow = open ? touchRow : null;
            }
            return true;
        }
        // touchRow equals openRow only when the down hit the open row, because onDown has already
        // closed any other row.
        if (action == MotionEvent.ACTION_UP && openRow != null && openRow == touchRow) {
            // 点在打开的行上只是把它关上，不算点击
            openRow.smoothTo(0);
            openRow = null;
            // Cancelling keeps the list from turning this tap into an item click.
            cancelListTouch(ev);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        // Headers, footers and touches that miss every row are not SwipeRows, so touchRow is null
        // and no swipe can start.
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
        // A down anywhere except on the open row, including empty space, closes that row.
        if (openRow != null && openRow != touchRow) {
            openRow.smoothTo(0);
            openRow = null;
        }
        // Starting from the current offset lets a drag on an open row move it from its open
        // position.
        rowStartX = touchRow == null ? 0 : touchRow.getScrollX();
    }

    /**
     * 横向移动超过 touchSlop 且大于纵向时开始侧滑：外层不再拦截，列表取消这次按下。
     */
    private boolean startSwipe(MotionEvent ev) {
        if (swiping) {
            return true;
        }
        // Rows with an empty menu, or rows not yet measured, have a menu width of zero and never
        // swipe.
        if (touchRow == null || touchRow.menuWidth() == 0) {
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        // Example with slop 16: dx 20 and dy 10 starts a swipe, while dx 20 and dy 30 leaves the
        // vertical scroll to the list.
        if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            swiping = true;
            if (getParent() != null) {
                // Keeps ancestors such as a scroll or refresh container from taking the gesture
                // back.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            cancelListTouch(ev);
            return true;
        }
        return false;
    }

    private void cancelListTouch(MotionEvent ev) {
        // A copy is cancelled so the caller's event stays unchanged. The copy goes to the list's
        // own handler, bypassing this override, and is then recycled.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    public interface OnMenuItemClickListener {
        /**
         * @param position 行位置
         * @param menu     该行的菜单
         * @param index    菜单项序号
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 把适配器的每一行包进 SwipeRow，其余照原适配器。
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled SwipeRow hands its old content to the wrapped adapter as convertView.
            // View types are delegated below, so that content matches this position's type.
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
            View content = mAdapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                // The menu is built only when a new SwipeRow is made, and it stays with that row
                // when the row is reused for other positions.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeRow(getContext(), menu);
            }
            row.setContent(content);
            // 复用给别的位置时关上；重新布局时同一位置的行保持原样
            if (row.position != position) {
                row.position = position;
                if (row == openRow) {
                    openRow = null;
                }
                // Jumps closed without animation, which also cancels any pending settle step.
                row.scrollMenuTo(0);
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered directly on the wrapped adapter, so its data-change notices
            // reach the list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /**
     * 一行：行内容铺满宽度，菜单紧接在右边（行外）；行向右滚动 scrollX 时菜单露出来。
     */
    private class SwipeRow extends ViewGroup {
        private final LinearLayout menuView;
        private View content;
        /**
         * Starts as invalid, so the first getView always records the position and resets the
         * scroll.
         */
        private int position = INVALID_POSITION;
        private int targetX;

        private final Runnable settle = new Runnable() {
            @Override
            public void run() {
                // Each step moves a third of the remaining distance every 10ms and snaps into
                // place once within 2px, e.g. 0, 66, 110, 140, 160 on the way to 200. A gap of 3px
                // or more keeps d/3 nonzero, so the animation always ends.
                int d = targetX - getScrollX();
                if (Math.abs(d) <= 2) {
                    scrollMenuTo(targetX);
                } else {
                    // scrollMenuTo removes settle callbacks, so it must run before the next step
                    // is posted; otherwise that step would be cancelled.
                    scrollMenuTo(getScrollX() + d / 3);
                    postDelayed(this, 10);
                }
            }
        };

        SwipeRow(Context context, final SwipeMenu menu) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                View item = menu.getMenuItems().get(i).createView();
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A menu click closes the row, and clears openRow if this was the open
                        // row, before reporting the click.
                        smoothTo(0);
                        if (openRow == SwipeRow.this) {
                            openRow = null;
                        }
                        if (mOnMenuItemClickListener != null) {
                            // The position is read at click time, so it is the one set by the
                            // latest getView.
                            mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                menuView.addView(item);
            }
            addView(menuView);
        }

        void setContent(View view) {
            if (content == view) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            // The content is inserted at index 0 so that the menu stays after it in the child
            // list.
            addView(view, 0);
        }

        int menuWidth() {
            // Returns zero before the first measure pass.
            return menuView.getMeasuredWidth();
        }

        void scrollMenuTo(int x) {
            removeCallbacks(settle);
            // Clamps the offset to between 0 and the menu width, e.g. -30 becomes 0, and 500 with
            // a 200px menu becomes 200.
            scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
        }

        void smoothTo(int x) {
            removeCallbacks(settle);
            targetX = x;
            // Posting runs the first step in a later message rather than inside the calling touch
            // handler.
            post(settle);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content's own height is honored, or wrap content when it has no layout params;
            // its width is always the row's width.
            LayoutParams params = content.getLayoutParams();
            int height = params == null ? LayoutParams.WRAP_CONTENT : params.height;
            content.measure(getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.MATCH_PARENT),
                    getChildMeasureSpec(heightMeasureSpec, 0, height));
            // The menu's width comes out as the sum of its items' widths, and its height is
            // exactly the content's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
            // The row's size comes from the content alone; the menu adds no width.
            setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), content.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            // The menu lies just past the right edge and comes into view as scrollX grows, fully
            // visible when scrollX equals its width.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        }
    }
}
