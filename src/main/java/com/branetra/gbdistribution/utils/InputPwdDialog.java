/*
 * Shows a modal pay-password prompt and hands the entered password to an InputPwdListener. The
 * custom password field reports a finished entry through its listener, which stores it in a static
 * field. The next button reads that field: an empty value gets a toast, otherwise it calls confirm
 * and closes the dialog. Cancel and forgot-password close the dialog without calling the listener,
 * and forgot-password also opens ModifyPayPwdActivity. The soft keyboard is raised shortly after
 * the dialog appears.
 */
package com.branetra.gbdistribution.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.customview.PasswordInputDialog;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.listener.InputPwdListener;
import com.branetra.gbdistribution.view.activity.my.ModifyPayPwdActivity;

import java.util.Timer;
import java.util.TimerTask;

public class InputPwdDialog {

    /**
     * Shared by every dialog this class opens. It holds only the last value delivered by
     * onInputOver and stays null until one arrives, which is why showDialog resets it first.
     */
    private static String passWord;
    public static void showDialog(final Activity activity,String strTitle,final InputPwdListener inputPwdListener){
        // 清除上一次输入的密码
        passWord = null;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.MyDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.password_layout, null);
        final PasswordInputDialog edtPwd = view.findViewById(R.id.edt_password);
        edtPwd.setOnInputOverListener(new PasswordInputDialog.onInputOverListener(){
            @Override
            public void onInputOver(String pass) {
                passWord = pass;
            }
        });
        TextView inputDialogTitle = view.findViewById(R.id.input_dialog_title);
        inputDialogTitle.setText(strTitle);
        TextView content = view.findViewById(R.id.cancel_btn);
        TextView nextBtn = view.findViewById(R.id.next_btn_pass);
        TextView forget = view.findViewById(R.id.password_forget);

        alertDialog.setView(view);
        // show() creates the dialog window, so its layout attributes can be read and changed only
        // after this call.
        final AlertDialog dialog = alertDialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        //设置窗口宽度为270dp
        lp.width = ScreenUtils.dp2px(270, activity);
        //将属性设置给窗体
        dialog.getWindow().setAttributes(lp);

        // One-shot timer: after 300 ms it asks the input method to show the keyboard for the
        // password field, then cancels itself so its background thread ends.
        final Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager)edtPwd.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edtPwd, 0);
                timer.cancel();
            }
        }, 300);
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // 先验证短信验证码，SetPayPwd2Activity 提交时要用
                activity.startActivity(new Intent(activity,ModifyPayPwdActivity.class));
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or never-completed entry keeps the dialog open. confirm runs before
                // dismiss, so the listener receives the password while the dialog is still
                // showing.
                if(TextUtils.isEmpty(passWord)){
                    WinToast.toast(activity,"请输入密码");
                }else{
                    inputPwdListener.confirm(passWord);
                    dialog.dismiss();
                }
            }
        });
    }

}
