/*
 * A single static helper shows a short toast, so popups, services and callbacks need not check the
 * context themselves.
 */
package com.branetra.gbdistribution.dialog;

import android.content.Context;
import android.widget.Toast;

public class WinToast {

    /**
     * 短时提示；context 为 null（如界面已关闭）时不提示
     */
    public static void toast(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
