/*
 * Drives a resend button's countdown. While it ticks, the TextView is unclickable and shows the
 * remaining whole seconds in grey with red leading characters. On finish it becomes clickable
 * again with black text.
 */
package com.branetra.gbdistribution.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.branetra.gbdistribution.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView btn;
    private Context context;

    public CountDownTimerUtils(Context context, TextView btn, long millisInFuture,
                               long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);
        // Integer division truncates, so 59400 ms left shows "59秒后重新发送".
        btn.setText(millisUntilFinished / 1000 + "秒后重新发送");
        btn.setTextColor(context.getResources().getColor(R.color.grey));
        SpannableString spannableString = new SpannableString(btn.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // Colours characters 0 and 1 red over the grey text: both digits at 10 s or more, and the
        // digit plus 秒 below that.
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setText(spannableString);
    }

    @Override
    public void onFinish() {
        btn.setText("重新获取");
        btn.setClickable(true);
        btn.setTextColor(context.getResources().getColor(R.color.black_text));
    }
}
