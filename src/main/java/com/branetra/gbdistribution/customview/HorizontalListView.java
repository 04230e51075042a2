/*
 * Lays out every adapter item in one row and moves the row with View scrolling instead of
 * recycling children. A data change reported to the registered observer sets mDataChanged and
 * requests layout. The next onMeasure then rebuilds all children through populate, and onLayout
 * places them left to right and recomputes mMaxX. A scroll target requested before that point
 * waits in mPendingPosition until layout. Touches go to the children first and also to a
 * GestureDetector, whose listener drags, starts flings that computeScroll advances, and turns taps
 * into performItemClick.
 */
package com.branetra.gbdistribution.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：适配器的每一项从左到右排开，手指拖动、快滑滚动，点击某项回调 OnItemClickListener。
 * 日期选择这类项数不多的列表用，所有项都生成子控件，数据变化时把原来的子控件作为 convertView 复用。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    // 数据变了，下次测量时重新生成子控件
    private boolean mDataChanged;
    // 还没布局时要求滚到的项，-1 表示没有
    private int mPendingPosition = -1;
    // 最近一次滚到的项
    private int mSelectedPosition = INVALID_POSITION;
    // 最大滚动距离
    private int mMaxX;

    /**
     * Change and invalidation are treated alike: both flag a rebuild and request layout, so the
     * next onMeasure runs populate.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, mOnGesture);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops its later changes from triggering rebuilds
        // here.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Any fling is stopped and the scroll resets to the start. The observer call then forces a
        // rebuild even if the new adapter never notifies.
        mScroller.forceFinished(true);
        // View's two-argument scrollTo works in pixels. The one-argument scrollTo below takes an
        // item position.
        super.scrollTo(0, 0);
        mDataObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        // mSelectedPosition is the last requested position and may be out of range. Child index
        // equals item position because every item has a child.
        if (mSelectedPosition < 0 || mSelectedPosition >= getChildCount()) {
            return null;
        }
        return getChildAt(mSelectedPosition);
    }

    @Override
    public void setSelection(int position) {
        scrollTo(position);
    }

    /**
     * 滚到第 position 项，让它露在右边；超出范围时按第一项或最后一项算。还没布局时布局后再滚。
     */
    public void scrollTo(int position) {
        // The position is recorded even when it is out of range, in which case getSelectedView
        // returns null.
        mSelectedPosition = position;
        mScroller.forceFinished(true);
        // While children are stale or the view has no width yet, the right edges of the children
        // are unknown, so the target waits for onLayout.
        if (mDataChanged || getWidth() == 0) {
            mPendingPosition = position;
            requestLayout();
            return;
        }
        super.scrollTo(scrollXFor(position), 0);
    }

    private int scrollXFor(int position) {
        if (getChildCount() == 0) {
            return 0;
        }
        // Out-of-range positions clamp to the first or last child. For example, a 300-wide view
        // without padding and a child ending at 500 gives 200, which puts the child's right edge
        // at the view's right edge. clampX then limits the result to 0..mMaxX.
        View child = getChildAt(Math.max(0, Math.min(position, getChildCount() - 1)));
        return clampX(child.getRight() + getPaddingRight() - getWidth());
    }

    private int clampX(int x) {
        return Math.max(0, Math.min(x, mMaxX));
    }

    private void populate() {
        // The current children are saved before removal so that child i can be handed back to the
        // adapter as the convertView for item i.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        // This runs inside onMeasure, so the in-layout variants are used to avoid scheduling
        // another layout.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Items beyond the old child count get null and are created fresh. Old children beyond
            // the new count are dropped.
            View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Views without params get the ViewGroup defaults, which wrap content in both
                // directions.
                params = generateDefaultLayoutParams();
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebuilding here instead of in the observer keeps all view creation inside a layout pass.
        if (mDataChanged) {
            populate();
            mDataChanged = false;
        }
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        // Children are measured with an unspecified width, so each takes its natural width
        // whatever this view's width is. Their height follows this view's spec minus the vertical
        // padding.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int totalWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            child.measure(getChildMeasureSpec(unspecified, 0, params.width),
                    getChildMeasureSpec(heightMeasureSpec, paddingV, params.height));
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // The width is the sum of the children plus padding, capped by resolveSize. When the row
        // is wider than allowed, the excess becomes scroll range in onLayout.
        setMeasuredDimension(resolveSize(totalWidth + paddingH, widthMeasureSpec),
                resolveSize(maxHeight + paddingV, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit at their full content positions. Scrolling, not moving children,
            // reveals the other parts of the row.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // For example, with no padding, children ending at 900 in a 300-wide view give mMaxX 600.
        // A row narrower than the view gives 0, so it cannot scroll.
        mMaxX = Math.max(0, x + getPaddingRight() - (right - left));
        // A pending position is applied only here, once child edges and mMaxX are current.
        // Otherwise the current scroll is re-clamped in case the row has shrunk.
        if (mPendingPosition >= 0) {
            super.scrollTo(scrollXFor(mPendingPosition), 0);
            mPendingPosition = -1;
        } else {
            super.scrollTo(clampX(getScrollX()), 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 子控件照常收事件，手势另外交给 GestureDetector 处理滚动和点击
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event even when a child handled it, so dragging over a child
        // still scrolls. The event counts as consumed if either side used it.
        return mGesture.onTouchEvent(ev) || handled;
    }

    @Override
    public void computeScroll() {
        // On each frame of a fling, the view moves to the Scroller's clamped position and posts
        // another redraw to continue.
        if (mScroller.computeScrollOffset()) {
            super.scrollTo(clampX(mScroller.getCurrX()), 0);
            postInvalidate();
        }
    }

    private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch down stops a running fling. Returning true lets the detector report the
            // later scroll, fling and tap events.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once a drag is mainly horizontal, the parent is stopped from taking over the
            // gesture, so a vertical scroller around this view does not steal it.
            if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // distanceX is positive when the finger moves left, so adding it moves the content
            // along with the finger.
            HorizontalListView.super.scrollTo(clampX(getScrollX() + (int) distanceX), 0);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The velocity is negated because a rightward swipe must decrease scrollX. The
            // 0..mMaxX bounds keep the fling inside the row.
            mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Touch coordinates are shifted by the scroll so they can be compared with child
            // bounds, which are in unscrolled content space.
            int x = (int) e.getX() + getScrollX();
            int y = (int) e.getY() + getScrollY();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                    // The child index equals the adapter position, because populate creates one
                    // child per item, in order.
                    performItemClick(child, i, mAdapter.getItemId(i));
                    return true;
                }
            }
            return false;
        }
    };
}
