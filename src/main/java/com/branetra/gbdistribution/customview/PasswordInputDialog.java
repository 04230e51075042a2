/*
 * Same six-digit password box as the base, except that joined is set after construction, so the
 * six cells draw as one gapless frame.
 */
package com.branetra.gbdistribution.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支付密码弹窗里的六位密码输入框：六个格子连成一个框，用法同 PasswordInputEdt。
 */
public class PasswordInputDialog extends PasswordInputEdt {

    public PasswordInputDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        joined = true;
    }
}
