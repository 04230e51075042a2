/*
 * Stores the settings for one swipe-menu button and builds it as a TextView in createView.
 * SwipeMenuListView calls createView once per item when a row is created.
 */
package com.branetra.gbdistribution.customview.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 侧滑菜单里的一项：背景、宽度、标题及标题字号（sp）、颜色。
 */
public class SwipeMenuItem {
    private final Context mContext;
    private Drawable background;
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /**
     * @param width 像素
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param titleSize sp
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * 生成这一项的控件，放在行右侧的菜单里，和行一样高。
     */
    TextView createView() {
        TextView view = new TextView(mContext);
        // Width is in pixels, and an unset width means zero width. MATCH_PARENT height works
        // because the row measures its menu at exactly the content's height.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundDrawable(background);
        view.setText(title);
        // A title size of zero, the default, keeps the TextView's own text size.
        if (titleSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        }
        // An unset title color stays 0, which is fully transparent.
        view.setTextColor(titleColor);
        return view;
    }
}
