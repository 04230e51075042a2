/*
 * Converts dp to pixels; e.g. 10 dp at density 1.5 gives 15 plus 0.5, which truncates to 15.
 */
package com.branetra.gbdistribution.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * dp 转像素，四舍五入
     */
    public static int dp2px(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
