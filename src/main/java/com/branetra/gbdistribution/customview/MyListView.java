/*
 * Measures a ListView at its full content height so that a scrolling parent, not the list, does
 * all the scrolling.
 */
package com.branetra.gbdistribution.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：高度撑开到全部行，由外层滚动。
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST 加上足够大的高度，ListView 会把所有行都量进去
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits in the 30 bits a MeasureSpec reserves for size, so the mode
        // bits stay intact.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
