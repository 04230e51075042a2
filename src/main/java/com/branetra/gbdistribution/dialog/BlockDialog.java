/*
 * Builds a title-less loading dialog from the dialog_block layout on a transparent window, with
 * one flag controlling both back-key and outside-touch cancelling. show does nothing unless the
 * context is an Activity that is not finishing. dismiss acts only while the dialog is showing.
 */
package com.branetra.gbdistribution.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.branetra.gbdistribution.R;

/**
 * 请求时的加载框（菊花）
 */
public class BlockDialog extends Dialog {

    private Context context;

    /**
     * @param cancelable 能否用返回键或点外面关掉
     */
    public BlockDialog(Context context, boolean cancelable) {
        super(context);
        this.context = context;
        // Must come before setContentView, because Android rejects feature requests once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_block);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void show() {
        // 只能挂在界面上，界面已在关闭时不再弹出
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // 没弹出过或界面已销毁时不用关
        if (!isShowing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
