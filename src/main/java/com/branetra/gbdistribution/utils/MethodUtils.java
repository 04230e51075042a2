/*
 * Formats doubles as plain decimal text; e.g. 30.0 becomes 3E+1 after stripping zeros, and
 * toPlainString turns that into 30.
 */
package com.branetra.gbdistribution.utils;

import java.math.BigDecimal;

public class MethodUtils {

    /**
     * double 转字符串，不用科学计数法（如 1.0E-5 写成 0.00001），供经纬度上传
     */
    public static String double2Str(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }
}
