/*
 * Stand-in for the JPush SDK's JPushInterface (push service; no registry here serves it). It
 * receives no pushes: it keeps the alias and the stopped / resumed state in this process, so a run
 * or test can read them, and reports alias results to the callback on the main thread.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    private static volatile String alias;
    private static volatile boolean stopped;

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Stand-in only: the alias last set, or null. */
    public static String getAlias(Context context) {
        return alias;
    }

    /** Keeps newAlias (an empty or null one clears it) and reports 0 to the callback. */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias == null || newAlias.isEmpty() ? null : newAlias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, null);
                }
            });
        }
    }
}
