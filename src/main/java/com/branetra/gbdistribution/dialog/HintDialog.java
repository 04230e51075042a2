/*
 * Fills the dialog_hint layout with a title and content, and sends both buttons to onClick.
 * onClick always dismisses first, then calls onSureClick only for the sure button. The window is
 * transparent and four fifths of the screen width.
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
 * 提示框：标题、内容、确定和取消。两个按钮都会关闭对话框，确定再回调 onSureClick
 */
public class HintDialog extends Dialog implements View.OnClickListener {

    public interface MyClick {
        public void onSureClick();
    }

    private MyClick myClick;

    /**
     * myClick may be null, in which case both buttons only close the dialog.
     */
    public HintDialog(String title, String content, Context context, MyClick myClick) {
        super(context);
        this.myClick = myClick;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hint);
        ((TextView) findViewById(R.id.dialog_hint_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_hint_content)).setText(content);
        findViewById(R.id.dialog_hint_sure).setOnClickListener(this);
        findViewById(R.id.dialog_hint_cancel).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a 720px-wide window gives 720*4/5 = 576px.
            lp.width = DisplayUtil.getWindowWidth(context) * 4 / 5;  //宽度为屏幕的五分之四
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismissing runs first, so the dialog is already closing by the time onSureClick runs.
        dismiss();
        if (view.getId() == R.id.dialog_hint_sure && myClick != null) {
            myClick.onSureClick();
        }
    }
}
