/*
 * Shows a one-button message dialog built from the alert_layout view, with the given title and
 * text. Pressing the button closes the dialog and then calls alertConfim on the given listener.
 */
package com.branetra.gbdistribution.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetra.gbdistribution.R;

public class AlertDialogUtils {

    public interface AlertDialogUtilsListener {

        public void alertConfim();
    }

    public static void showAlert(Context context, String titletr, String introduce, final AlertDialogUtilsListener alertDialogUtilsListener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AlertDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_layout, null);
        TextView title = view.findViewById(R.id.alert_dialog_title);
        TextView content = view.findViewById(R.id.alert_dialog_content);
        TextView next_btn = view.findViewById(R.id.alert_dialog_next_btn);

        content.setText(introduce);
        title.setText(titletr);
        alertDialog.setView(view);
        // Window attributes are adjusted on the dialog returned by show(). The width is the screen
        // width from DisplayUtil minus 80, and the height wraps the content.
        AlertDialog dialog = alertDialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;   //高度
        p.width = DisplayUtil.getWindowWidth(context) - 80;  //宽度
        dialog.getWindow().setAttributes(p);     //设置生效
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the dialog already closed; the
                // listener must not be null.
                dialog.dismiss();
                alertDialogUtilsListener.alertConfim();
            }
        });
    }
}
