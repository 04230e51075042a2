/*
 * Base activity that screens extend to get a title-less window, a status bar with dark font, a
 * loading dialog, soft keyboard helpers and toast shortcuts. Each instance adds itself to
 * DisApplication.listActivity in onCreate and removes itself in onDestroy, so that collection
 * holds the activities that have not yet been destroyed.
 */
package com.branetra.gbdistribution.view.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.branetra.gbdistribution.application.DisApplication;
import com.branetra.gbdistribution.dialog.BlockDialog;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate, so the loading-dialog helpers must not be called before onCreate has
     * run.
     */
    BlockDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, which is why this comes
        // ahead of super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        super.onCreate(savedInstanceState);
        //加入集合
        DisApplication.listActivity.add(this);
        dialog = new BlockDialog(BaseActivity.this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移出集合
        DisApplication.listActivity.remove(this);
    }


    /**
     * 隐藏软键盘
     */
    protected void hideSoftInput() {
        // peekDecorView returns null if the window has no decor view yet; in that case the method
        // does nothing.
        View view = getWindow().peekDecorView();
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showSoftInput() {
        View view = getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            // SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public HashMap getHashMap() {
        return new HashMap();
    }

    public void showLoadingDialog() {
        // The isShowing check stops a second call from showing the dialog twice. Any exception
        // from showing it is swallowed.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {

        }
    }

    public void disLoadingDialog() {
        // Dismisses only a visible dialog, and swallows any exception from the dismiss call.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }


    public void showToast(String text) {
        Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    public void showNetErrorToast() {
        // Shows a fixed "system busy, please try again later" message.
        showToast("系统繁忙，请稍后再试");
    }
}
