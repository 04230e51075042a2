/*
 * Pairs a check that filters a permission list down to those not yet granted with a request for
 * such a list, so a caller can pass the first method's result to the second.
 */
package com.branetra.gbdistribution.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class PermissionUtil {

    /**
     * 返回 permissions 中还没有授予的权限
     */
    public static List<String> checkPermisson(Activity activity, List<String> permissions) {
        List<String> needer = new ArrayList<>();
        // Input order and duplicates are kept; an empty result means nothing needs requesting.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needer.add(permission);
            }
        }
        return needer;
    }

    /**
     * 申请权限，结果回到 activity 的 onRequestPermissionsResult
     */
    public static void requestPerms(Activity activity, int requestCode, List<String> permissions) {
        // The list is copied into an array because the compat request takes a String array.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
    }
}
