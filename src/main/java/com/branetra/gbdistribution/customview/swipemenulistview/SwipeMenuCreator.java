package com.branetra.gbdistribution.customview.swipemenulistview;

/**
 * 为每一行生成侧滑菜单：往 menu 里加 SwipeMenuItem。
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
