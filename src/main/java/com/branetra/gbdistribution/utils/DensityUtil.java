/*
 * Converts an int dip value to pixels by delegating to ScreenUtils.dp2px.
 */
package com.branetra.gbdistribution.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * dip 转像素
     */
    public static int DipToPixels(Context context, int dip) {
        return ScreenUtils.dp2px(dip, context);
    }
}
