/*
 * Stand-in for the ImmersionBar status bar library (com.gyf.barlibrary), which no registry here
 * serves. init() applies the chosen status bar font: dark icons where the system offers them
 * (API 23+), else the bar is darkened by the given alpha so light icons stay readable. It touches
 * only the window's attributes, so it may run before the activity's super.onCreate.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private boolean darkFont;
    private float darkAlpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        darkAlpha = statusAlpha;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 23) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (darkFont) {
                params.systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                params.systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.setAttributes(params);
        } else if (Build.VERSION.SDK_INT >= 21 && darkFont) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.argb(Math.round(darkAlpha * 255), 0, 0, 0));
        }
    }
}
