/*
 * Sends form POSTs through OkHttpUtils and turns every reply into one contract. The body is a JSON
 * object: a "status" of 1 hands the "data" string to the caller's HttpResult. Any other status
 * toasts "message" (or a default), and when "data" is an object whose error_code matches the code
 * checked here, it also opens LoginActivity, logs out through PreUtils and stops JPush. The four
 * overloads taking a Context first check connectivity, show a BlockDialog and dismiss it on either
 * outcome. The last overload skips all UI and passes the raw body or error text to an
 * HttpResultHasError.
 */
package com.branetra.gbdistribution.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.branetra.gbdistribution.dialog.BlockDialog;
import com.branetra.gbdistribution.dialog.Logger;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.view.activity.login.LoginActivity;
import com.branetra.pulltorefresh_lib.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper; every overload returns once the request is queued and reports its result
 * later through the callback.
 */
public class HttpHelper {
    /**
     * Called only when status is 1, with the data field as text; failures never reach it and are
     * shown to the user as toasts instead.
     */
    public interface HttpResult {
        public void onSuccess(String data);
    }

    /**
     * Used by the Context-free overload: onSuccess gets the whole raw response body, unparsed, and
     * onError gets the exception message, which may be null.
     */
    public interface HttpResultHasError {
        public void onSuccess(String data);

        public void onError(String error);
    }

    /**
     * Plain form POST with a waiting dialog. logTitle must not be null, since equals is called on
     * it, and params must not be null, since it is logged through toString. With no network the
     * method only toasts and never calls back.
     */
    public static void postString(final Context context, String url, Map<String, String> params, final String logTitle, final HttpResult callback) {
        // 1. 检查网络是否可用
        if (!Utils.isNetworkConnected(context)) {
            WinToast.toast(context, "当前无网络连接，请在设置中开启数据流量");
        } else {
            // 2. 网络可用，开启菊花等待
            BlockDialog blockDialog;
            // Only this title builds the dialog with true as its second argument; every other
            // title passes false.
            if (logTitle.equals("ShopEnvironmentalActivity")) {
                blockDialog = new BlockDialog(context, true);
            } else {
                blockDialog = new BlockDialog(context, false);
            }
            // For the LocationService title the dialog is built but not shown, so no waiting
            // dialog appears, yet it is still dismissed later.
            if (!logTitle.equals("LocationService")){
                blockDialog.show();
            }
            // 3. 准备请求
            PostFormBuilder builder = OkHttpUtils.post();
            builder.url(url);
            builder.params(params);

            // Logs the request even when logTitle is empty, unlike the error and response logging
            // below.
            Logger.e(logTitle, " :   url = " + url + "  params = " + params.toString());
            // 4. 开启请求
            builder.build()
                    .execute(new StringCallback() {
                        // 5. 请求失败
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // 6. dismiss Dialog
                            blockDialog.dismiss();
                            // On a transport failure the caller's callback is not invoked; only
                            // the toast reports it.
                            if (!TextUtils.isEmpty(logTitle))
                                Logger.e(logTitle, "  error= " + e.toString());
                            // 7. Toast
                            WinToast.toast(context, "抱歉，系统繁忙");
                        }

                        // 8. 请求到数据
                        @Override
                        public void onResponse(String response, int id) {
                            // 9. dismiss Dialog
                            blockDialog.dismiss();
                            // Any JSONException below ends here with the "网络繁忙" toast and no
                            // callback. Causes include a body that is not a JSON object, a missing
                            // or non-numeric status, or a missing data field.
                            try {
                                // 10. 解析data， 状态Message
                                if (!TextUtils.isEmpty(logTitle))
                                    Logger.e(logTitle, "  result = " + response);
                                // Parses the whole body; a non-object body such as plain text
                                // throws here.
                                JSONObject jo = new JSONObject(response);
                                if (jo == null) {
                                    // 11. 如果解析data失败
                                    WinToast.toast(context, "网络请求格式出错");
                                } else {
                                    // 12. 解析状态
                                    if (jo.getInt("status") == 1) {
                                        // 13. 带出成功, 请求方拿到data
                                        callback.onSuccess(jo.getString("data"));
                                    } else {

                                        // A data value of exactly "[]" skips the session check.
                                        // Any other data must be a JSON object with error_code;
                                        // otherwise parsing throws, the catch runs and the
                                        // server's message is never shown. For example, status 0
                                        // with data "[]" goes straight to the message toast.
                                        if (!jo.getString("data").equals("[]")) {
                                            // data is read back as a string and parsed again
                                            // because it holds a nested JSON object.
                                            JSONObject jsonObject = new JSONObject(jo.getString("data"));
                                            String loginType = jsonObject.getString("error_code");
                                            // On a matching code the login screen is started
                                            // first, then stored login state is cleared and push
                                            // is stopped; the message toast below still follows.
                                            if (loginType.equals("00001")) {
                                                context.startActivity(new Intent(context, LoginActivity.class));
                                                PreUtils.logout(context);
                                                JPushInterface.stopPush(context);
                                            }
                                        }
                                        // 14. 失败提示错误
                                        WinToast.toast(context, jo.has("message") ? jo.getString("message") : "网络请求数据出错");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                WinToast.toast(context, "网络繁忙");
                                Logger.e("网络繁忙", e.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Same flow as the first overload, plus ending the given layout's refresh and load-more states
     * on both outcomes before the dialog is dismissed.
     */
    public static void postString(final Context context, String url, Map<String, String> params, final String logTitle, final HttpResult callback, final PullToRefreshLayout pullToRefreshLayout) {
        // 1. 检查网络是否可用
        if (!Utils.isNetworkConnected(context)) {
            WinToast.toast(context, "当前无网络连接，请在设置中开启数据流量");
        } else {
            // 2. 网络可用，开启菊花等待
            BlockDialog blockDialog;
            // Same title rules as the first overload: this title alone passes true, and
            // LocationService keeps the dialog hidden.
            if (logTitle.equals("ShopEnvironmentalActivity")) {
                blockDialog = new BlockDialog(context, true);
            } else {
                blockDialog = new BlockDialog(context, false);
            }
            if (!logTitle.equals("LocationService")){
                blockDialog.show();
            }
            // 3. 准备请求
            PostFormBuilder builder = OkHttpUtils.post();
            builder.url(url);
            builder.params(params);

            Logger.e(logTitle, " :   url = " + url + "  params = " + params.toString());
            // 4. 开启请求
            builder.build()
                    .execute(new StringCallback() {
                        // 5. 请求失败
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // 6. 结束刷新并 dismiss Dialog
                            try {
                                // Wrapped so that a null layout, or any failure while finishing
                                // it, is only printed and the dialog is still dismissed.
                                pullToRefreshLayout.loadmoreFinish(0);
                                pullToRefreshLayout.refreshFinish(0);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            blockDialog.dismiss();
                            if (!TextUtils.isEmpty(logTitle))
                                Logger.e(logTitle, "  error= " + e.toString());
                            // 7. Toast
                            WinToast.toast(context, "抱歉，系统繁忙");
                        }

                        // 8. 请求到数据
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                // The layout is finished before parsing, so it stops even when the
                                // reply is an error status or malformed.
                                pullToRefreshLayout.loadmoreFinish(0);
                                pullToRefreshLayout.refreshFinish(0);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // 9. dismiss Dialog
                            blockDialog.dismiss();
                            try {
                                // 10. 解析data， 状态Message
                                if (!TextUtils.isEmpty(logTitle))
                                    Logger.e(logTitle, "  result = " + response);
                                JSONObject jo = new JSONObject(response);
                                if (jo == null) {
                                    // 11. 如果解析data失败
                                    WinToast.toast(context, "网络请求格式出错");
                                } else {
                                    // 12. 解析状态
                                    if (jo.getInt("status") == 1) {
                                        // 13. 带出成功, 请求方拿到data
                                        callback.onSuccess(jo.getString("data"));
                                    } else {

                                        // Same session check as above, reached only after the
                                        // layout and the dialog are already finished.
                                        if (!jo.getString("data").equals("[]")) {
                                            JSONObject jsonObject = new JSONObject(jo.getString("data"));
                                            String loginType = jsonObject.getString("error_code");
                                            if (loginType.equals("00001")) {
                                                context.startActivity(new Intent(context, LoginActivity.class));
                                                PreUtils.logout(context);
                                                JPushInterface.stopPush(context);
                                            }
                                        }
                                        // 14. 失败提示错误
                                        WinToast.toast(context, jo.has("message") ? jo.getString("message") : "网络请求数据出错");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                WinToast.toast(context, "网络繁忙");
                                Logger.e("网络繁忙", e.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Multipart POST with at most one file, and reply handling matching the first overload. The
     * waiting dialog is always shown with false, and no title special cases apply. A null file
     * sends only the form fields; otherwise the file goes under file_key with its own name.
     */
    public static void postString(final Context context, File file, String file_key, String url, Map<String, String> params, final String logTitle, final HttpResult callback) {
        // 1. 检查网络是否可用
        if (!Utils.isNetworkConnected(context)) {
            WinToast.toast(context, "当前无网络连接，请在设置中开启数据流量");
        } else {
            // 2. 网络可用，开启菊花等待
            final BlockDialog blockDialog = new BlockDialog(context, false);
            blockDialog.show();
            // 3. 准备请求
            PostFormBuilder builder = OkHttpUtils.post();
            builder.url(url);
            builder.params(params);
            if (file != null)
                builder.addFile(file_key, file.getName(), file);
            Logger.e(logTitle, " :   url = " + url + "  params = " + params.toString());
            // 4. 开启请求
            builder.build()
                    .execute(new StringCallback() {
                        // 5. 请求失败
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // 6. dismiss Dialog
                            blockDialog.dismiss();
                            if (!TextUtils.isEmpty(logTitle))
                                Logger.e(logTitle, "  error= " + e.toString());
                            // 7. Toast
                            WinToast.toast(context, "抱歉，系统繁忙");
                        }

                        // 8. 请求到数据
                        @Override
                        public void onResponse(String response, int id) {
                            // 9. dismiss Dialog
                            blockDialog.dismiss();
                            try {
                                // 10. 解析data， 状态Message
                                if (!TextUtils.isEmpty(logTitle))
                                    Logger.e(logTitle, "  result = " + response);
                                JSONObject jo = new JSONObject(response);
                                if (jo == null) {
                                    // 11. 如果解析data失败
                                    WinToast.toast(context, "网络请求格式出错");
                                } else {
                                    // 12. 解析状态
                                    if (jo.getInt("status") == 1) {
                                        // 13. 带出成功, 请求方拿到data
                                        callback.onSuccess(jo.getString("data"));
                                    } else {

                                        if (!jo.getString("data").equals("[]")) {
                                            JSONObject jsonObject = new JSONObject(jo.getString("data"));
                                            String loginType = jsonObject.getString("error_code");
                                            if (loginType.equals("00001")) {
                                                context.startActivity(new Intent(context, LoginActivity.class));
                                                PreUtils.logout(context);
                                                JPushInterface.stopPush(context);
                                            }
                                        }
                                        // 14. 失败提示错误
                                        WinToast.toast(context, jo.has("message") ? jo.getString("message") : "网络请求数据出错");
                                    }
                                }
                            } catch (JSONException e) {
                                // Unlike the first two overloads, a parse failure here is not
                                // written to Logger.
                                e.printStackTrace();
                                WinToast.toast(context, "网络繁忙");
                            }
                        }
                    });
        }
    }

    /**
     * Like the single-file overload but with two files, each added only when not null under its
     * own key, so either, both or neither may be sent.
     */
    public static void postString(final Context context, File file1, String file_key1, File file2, String file_key2, String url, Map<String, String> params, final String logTitle, final HttpResult callback) {
        // 1. 检查网络是否可用
        if (!Utils.isNetworkConnected(context)) {
            WinToast.toast(context, "当前无网络连接，请在设置中开启数据流量");
        } else {
            // 2. 网络可用，开启菊花等待
            final BlockDialog blockDialog = new BlockDialog(context, false);
            // Shown unconditionally, since the file overloads have no logTitle special case.
            blockDialog.show();
            // 3. 准备请求
            PostFormBuilder builder = OkHttpUtils.post();
            builder.url(url);
            builder.params(params);
            if (file1 != null)
                builder.addFile(file_key1, file1.getName(), file1);
            if (file2 != null)
                builder.addFile(file_key2, file2.getName(), file2);
            Logger.e(logTitle, " :   url = " + url + "  params = " + params.toString());
            // 4. 开启请求
            builder.build()
                    .execute(new StringCallback() {
                        // 5. 请求失败
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // 6. dismiss Dialog
                            blockDialog.dismiss();
                            if (!TextUtils.isEmpty(logTitle))
                                Logger.e(logTitle, "  error= " + e.toString());
                            // 7. Toast
                            WinToast.toast(context, "抱歉，系统繁忙");
                        }

                        // 8. 请求到数据
                        @Override
                        public void onResponse(String response, int id) {
                            // 9. dismiss Dialog
                            blockDialog.dismiss();
                            try {
                                // 10. 解析data， 状态Message
                                if (!TextUtils.isEmpty(logTitle))
                                    Logger.e(logTitle, "  result = " + response);
                                JSONObject jo = new JSONObject(response);
                                if (jo == null) {
                                    // 11. 如果解析data失败
                                    WinToast.toast(context, "网络请求格式出错");
                                } else {
                                    // 12. 解析状态
                                    if (jo.getInt("status") == 1) {
                                        // 13. 带出成功, 请求方拿到data
                                        callback.onSuccess(jo.getString("data"));
                                    } else {

                                        // Same session check as the other overloads; a data value
                                        // that is neither "[]" nor an object ends in the catch.
                                        if (!jo.getString("data").equals("[]")) {
                                            JSONObject jsonObject = new JSONObject(jo.getString("data"));
                                            String loginType = jsonObject.getString("error_code");
                                            if (loginType.equals("00001")) {
                                                context.startActivity(new Intent(context, LoginActivity.class));
                                                PreUtils.logout(context);
                                                JPushInterface.stopPush(context);
                                            }
                                        }
                                        // 14. 失败提示错误
                                        WinToast.toast(context, jo.has("message") ? jo.getString("message") : "网络请求数据出错");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                WinToast.toast(context, "网络繁忙");
                            }
                        }
                    });
        }
    }

    /**
     * Background POST with no network check, dialog, toast or status parsing. Logging happens only
     * for a non-empty logTitle, so the empty title LocationService passes logs nothing.
     */
    public static void postString(String url, Map<String, String> params, final String logTitle, final HttpResultHasError callback) {
        // 1. 准备请求
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url);
        builder.params(params);
        if (!TextUtils.isEmpty(logTitle))
            Logger.e(logTitle, "   url = " + url + "  params = " + params.toString());
        // 2. 开启请求
        builder.build()
                .execute(new StringCallback() {
                    // 3. 请求失败
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // callback must not be null; a failure is passed on only as the exception
                        // message, which may be null.
                        if (!TextUtils.isEmpty(logTitle))
                            Logger.e(logTitle, "  error= " + e.toString());
                        // 4. 回调错误信息
                        callback.onError(e.getMessage());
                    }

                    // 5. 请求到数据
                    @Override
                    public void onResponse(String response, int id) {
                        // Whatever JSON status the body carries, it reaches onSuccess as raw text,
                        // so the caller must read status itself.
                        if (!TextUtils.isEmpty(logTitle))
                            Logger.e(logTitle, "  result = " + response);
                        // 6. 请求方拿到原始响应
                        callback.onSuccess(response);
                    }
                });
    }
}
