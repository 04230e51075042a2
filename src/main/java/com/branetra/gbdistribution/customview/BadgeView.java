/*
 * Builds a small red count label in code and attaches it to the top-right corner of another view.
 * The constructor sets its style and hides it. setBadgeCount controls both the text and the
 * visibility. setTargetView places the badge, wrapping the target in a new FrameLayout when its
 * parent is not one, so that both views can overlap. setBadgeMargin relies on the
 * FrameLayout.LayoutParams set in the constructor.
 */
package com.branetra.gbdistribution.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：贴在目标控件右上角的圆角数字，数量为 0 时隐藏。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // The horizontal padding keeps two digits or "99+" away from the rounded ends.
        int padH = dip2Px(4);
        setPadding(padH, 0, padH, 0);
        setMinWidth(dip2Px(16));
        // An equal minimum width and height with the 8dp corner radius make a single digit draw as
        // a circle: 16dp wide, with a radius of half that.
        setMinHeight(dip2Px(16));
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        // Each color change builds a new rounded drawable with the same 8dp radius instead of
        // tinting the old one.
        setbackgroundColor(Color.RED);
        setVisibility(View.GONE);
    }

    /**
     * 角标底色
     */
    public void setbackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dip2Px(8));
        setBackgroundDrawable(background);
    }

    /**
     * 显示数量，0 及以下隐藏，超过 99 显示 99+
     */
    public void setBadgeCount(int count) {
        // For example, 150 shows "99+" and 5 shows "5". The text is still set for 0 or negative
        // counts, but the view is then hidden.
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 角标离目标上边、右边的距离
     *
     * @param dipMargin dp
     */
    public void setBadgeMargin(int dipMargin) {
        // The params from the constructor are reused, so the top-right gravity is kept while only
        // the margins change.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.topMargin = dip2Px(dipMargin);
        params.rightMargin = dip2Px(dipMargin);
        setLayoutParams(params);
    }

    /**
     * 把角标放到目标控件上。目标的父控件是 FrameLayout 时直接加进去；否则用一个 FrameLayout
     * 接替目标在父控件里的位置和布局参数，目标和角标都放进这个 FrameLayout。
     */
    public void setTargetView(View target) {
        // Detaching from any previous parent first lets a second call move the badge, since adding
        // a view that already has a parent throws.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A null target leaves the badge detached and does nothing else.
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        // If the target has no parent yet, neither branch runs and the badge stays unattached, so
        // call this after the target is in a layout.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) parent;
            // The target's index and layout params are captured before removal, so the wrapper
            // takes exactly its slot and size in the parent.
            int index = parentContainer.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parentContainer.removeView(target);
            FrameLayout badgeContainer = new FrameLayout(getContext());
            parentContainer.addView(badgeContainer, index, targetParams);
            // The target fills the wrapper. The badge, added after it, draws on top at its
            // top-right gravity.
            badgeContainer.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            badgeContainer.addView(this);
        }
    }

    private int dip2Px(float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 4dp at density 2.625 is 10.5,
        // plus 0.5 gives 11.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
