package com.branetra.pulltorefresh_lib;

/**
 * 可下拉刷新、上拉加载的内容控件。PullToRefreshLayout 只在内容自己滚到头时才开始拉动。
 */
public interface Pullable {

    /**
     * @return 内容已在顶部，可以下拉刷新
     */
    boolean canPullDown();

    /**
     * @return 内容已到底部，可以上拉加载
     */
    boolean canPullUp();
}
