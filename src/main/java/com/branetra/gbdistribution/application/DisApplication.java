/*
 * Keeps track of the most recently resumed activity and holds a static list of opened screens so
 * that several can be closed together. A lifecycle callback registered in onCreate is the only
 * code that writes the static field resumed, and getTopActivity reads it. Results from
 * getTopActivity are therefore meaningful only after onCreate has registered that callback.
 */
package com.branetra.gbdistribution.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.StrictMode;

import java.util.ArrayList;
import java.util.List;

public class DisApplication extends Application {

    /**
     * 打开过的界面，BaseActivity.onCreate 加入，用来一次关闭多个界面（如设置支付密码完成后）
     */
    public static List<Activity> listActivity = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // 拍照、裁剪用 Uri.fromFile 把文件交给相机和裁剪界面，放开 file:// Uri 的检查
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // The lifecycle field is initialized while the object is constructed, before onCreate
        // runs, so the callback passed here is never null.
        registerActivityLifecycleCallbacks(lifecycle);
    }

    /**
     * 当前在前台的界面（MainActivity 不继承 BaseActivity，不在 listActivity 里），没有时返回 null
     */
    public static Activity getTopActivity() {
        // resumed is not cleared on pause or stop. While the app is in the background, this still
        // returns the last resumed activity unless that activity is finishing.
        return resumed == null || resumed.isFinishing() ? null : resumed;
    }

    private static Activity resumed;

    private final ActivityLifecycleCallbacks lifecycle = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            resumed = activity;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clear only when the destroyed activity is the one stored. An earlier screen
            // destroyed after a newer one resumed must not wipe the newer reference.
            if (resumed == activity) {
                resumed = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };
}
