/*
 * One lazily created instance posts an empty parameter map to the update endpoint and, on success,
 * parses the reply into an Update, compares its version_code with the installed versionCode read
 * through the top activity, and shows a dialog when the server's is higher. The optional
 * CheckCallback hears of each step: start, hasUpdate or noUpdate, onCheckError for a bad reply, a
 * network error, a missing activity or a failed package lookup, and onUserCancel when the dialog
 * is declined. The update button only hands the url to an ACTION_VIEW intent; nothing is
 * downloaded here.
 */
package com.branetra.gbdistribution.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.application.DisApplication;
import com.branetra.gbdistribution.dialog.WinToast;

import org.json.JSONException;
import org.json.JSONObject;
import org.lzh.framework.updatepluginlib.base.CheckCallback;
import org.lzh.framework.updatepluginlib.model.Update;

import java.util.Map;

/**
 * 版本更新：向服务器要最新版本（data 为 version_code、version_name、url、content），
 * 比本机 versionCode 新时弹框提示，“立即更新”用浏览器打开下载地址
 */
public class UpdateManager {

    private static UpdateManager instance;

    /**
     * synchronized ensures the lazy creation happens once even when several threads ask at the
     * same time.
     */
    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void startCheck() {
        startCheck(null);
    }

    /**
     * 检查结果交给 callback（可为 null）；有新版本时都会弹框
     */
    public void startCheck(final CheckCallback callback) {
        if (callback != null) {
            callback.onCheckStart();
        }
        Map<String, String> param = new ArrayMap<>();
        // HttpResultHasError is used so network failures also reach the callback through onError.
        HttpHelper.postString(HttpUtils.UPDATE, param, "UpdateManager", new HttpHelper.HttpResultHasError() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jo = new JSONObject(data);
                    // Any status other than 1 becomes a JSONException, so the catch reports it
                    // like malformed JSON; the message field is used when present, else text such
                    // as status 0.
                    if (jo.getInt("status") != 1) {
                        throw new JSONException(jo.optString("message", "status " + jo.optInt("status")));
                    }
                    JSONObject info = jo.getJSONObject("data");
                    Update update = new Update();
                    // version_code is required and throws when missing, while the other fields
                    // fall back to empty strings through optString.
                    update.setVersionCode(info.getInt("version_code"));
                    update.setVersionName(info.optString("version_name"));
                    update.setUpdateUrl(info.optString("url"));
                    update.setUpdateContent(info.optString("content"));
                    // 启动时的检查在 MainActivity.onCreate 发出，回来时它已在前台
                    Activity activity = DisApplication.getTopActivity();
                    // With no activity there is nowhere to show a dialog or read the installed
                    // version, so the check ends as an error.
                    if (activity == null) {
                        if (callback != null) {
                            callback.onCheckError(new IllegalStateException("no activity"));
                        }
                        return;
                    }
                    // e.g. server version_code 12 against installed 11 shows the dialog; 11 or
                    // lower counts as no update.
                    if (update.getVersionCode() > getVersionCode(activity)) {
                        if (callback != null) {
                            callback.hasUpdate(update);
                        }
                        // The dialog is shown whether or not a callback was passed.
                        showUpdateDialog(activity, update, callback);
                    } else if (callback != null) {
                        callback.noUpdate();
                    }
                } catch (JSONException | PackageManager.NameNotFoundException e) {
                    if (callback != null) {
                        callback.onCheckError(e);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onCheckError(new Exception(error));
                }
            }
        });
    }

    /**
     * Reads the versionCode of this app's own package; a NameNotFoundException goes to
     * onCheckError through the catch in onSuccess.
     */
    private static int getVersionCode(Activity activity) throws PackageManager.NameNotFoundException {
        return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
    }

    private void showUpdateDialog(final Activity activity, final Update update, final CheckCallback callback) {
        // A finishing activity does not get the dialog, and the callback hears nothing more after
        // hasUpdate.
        if (activity.isFinishing()) {
            return;
        }
        String message = TextUtils.isEmpty(update.getUpdateContent()) ? "有新版本可以更新" : update.getUpdateContent();
        new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setTitle("发现新版本 " + update.getVersionName())
                .setMessage(message)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Any app that handles ACTION_VIEW for the url may receive it; with
                            // none, the toast below is shown instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUpdateUrl())));
                        } catch (ActivityNotFoundException e) {
                            WinToast.toast(activity, "无法打开下载地址");
                        }
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the negative button reports onUserCancel; closing the dialog in
                        // other ways, such as the back key, reports nothing.
                        if (callback != null) {
                            callback.onUserCancel();
                        }
                    }
                })
                .show();
    }
}
