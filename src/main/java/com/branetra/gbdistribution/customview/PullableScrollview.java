/*
 * Lets the pull-to-refresh container pull down only at the top and pull up only once the first
 * child is scrolled to its bottom.
 */
package com.branetra.gbdistribution.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.branetra.pulltorefresh_lib.Pullable;

/**
 * 可放进 PullToRefreshLayout 的 ScrollView：滚到顶可下拉刷新，滚到底可上拉加载。
 */
public class PullableScrollview extends ScrollView implements Pullable {

    public PullableScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() <= 0;
    }

    @Override
    public boolean canPullUp() {
        View child = getChildAt(0);
        // With no child, pull-up is never allowed; a child shorter than the view allows it at
        // once.
        return child != null && getScrollY() >= child.getHeight() - getHeight();
    }
}
