/*
 * Fills the dialog_confirm layout with the given message and button texts, and routes both buttons
 * to onClick. The window is transparent and four fifths of the screen width. With no listener set,
 * either button simply closes the dialog. With a listener set, the button id selects doConfirm or
 * doCancel, and the dialog stays open until the caller dismisses it.
 */
package com.branetra.gbdistribution.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.utils.DisplayUtil;

/**
 * 确认框：一段文字、确认和取消两个按钮。按钮只回调监听，由调用方 dismiss
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface ClickListenerInterface {
        public void doConfirm();

        public void doCancel();
    }

    private ClickListenerInterface clickListenerInterface;

    public ConfirmDialog(Context context, String text, String confirmText, String cancelText) {
        super(context);
        // Must precede setContentView, because Android refuses feature requests after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.dialog_confirm_text)).setText(text);
        TextView confirm = findViewById(R.id.dialog_confirm_ok);
        TextView cancel = findViewById(R.id.dialog_confirm_cancel);
        confirm.setText(confirmText);
        cancel.setText(cancelText);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a 1080px-wide window gives 1080*4/5 = 864px.
            lp.width = DisplayUtil.getWindowWidth(context) * 4 / 5;  //宽度为屏幕的五分之四
            window.setAttributes(lp);
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public void onClick(View view) {
        // Without a listener both buttons only close the dialog; with one, neither button closes
        // it, so the caller must call dismiss.
        if (clickListenerInterface == null) {
            dismiss();
        } else if (view.getId() == R.id.dialog_confirm_ok) {
            clickListenerInterface.doConfirm();
        } else {
            clickListenerInterface.doCancel();
        }
    }
}
