/*
 * Reports whether the list rests exactly at its top or bottom edge, so that a pull layout holding
 * it starts dragging only when the rows cannot scroll any further that way.
 */
package com.branetra.pulltorefresh_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可放进 PullToRefreshLayout 的 ListView：第一行完整露出时可下拉，最后一行完整露出时可上拉。
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        // 没有数据时也可以下拉刷新
        if (getCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        // A visible position 0 is not enough, because the first row can still be partly scrolled
        // under the top padding, so its top edge must also reach the padding.
        return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        // 没有数据时没有更多可加载
        if (getCount() == 0) {
            return false;
        }
        View last = getChildAt(getChildCount() - 1);
        // This mirrors the top case: the last adapter item must be visible and its view's bottom
        // must sit inside the bottom padding.
        return getLastVisiblePosition() == getCount() - 1 && last != null
                && last.getBottom() <= getHeight() - getPaddingBottom();
    }
}
