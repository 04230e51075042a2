package com.branetra.gbdistribution.dialog;

import android.util.Log;

/**
 * 日志输出，null 的 tag 和内容按 "null" 输出
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
