package com.branetra.gbdistribution.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtil {

    /**
     * dip 转像素
     */
    public static int DipToPixels(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }
}
