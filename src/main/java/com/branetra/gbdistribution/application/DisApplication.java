package com.branetra.gbdistribution.application;

import android.app.Activity;
import android.app.Application;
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
    }

    /**
     * 最上层仍在运行的界面，没有时返回 null
     */
    public static Activity getTopActivity() {
        for (int i = listActivity.size() - 1; i >= 0; i--) {
            Activity activity = listActivity.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }
}
