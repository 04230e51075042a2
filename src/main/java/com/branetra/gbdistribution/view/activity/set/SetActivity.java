/*
 * Settings screen that shows the customer-service number saved in preferences and routes taps to
 * the feedback screen, a platform-description page, an update check and two confirm dialogs. The
 * platform page is fetched from the server first and only opened in WebViewActivity when the
 * request succeeds. Both dialogs report back through the shared doConfirm and doCancel callbacks,
 * so dialog_type records which dialog is open. Placing a call needs the CALL_PHONE permission,
 * which is requested through EasyPermissions; results come back via onRequestPermissionsResult to
 * onPermissionsGranted or onPermissionsDenied.
 */
package com.branetra.gbdistribution.view.activity.set;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.dialog.ConfirmDialog;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.utils.UpdateManager;
import com.branetra.gbdistribution.view.activity.login.LoginActivity;
import com.branetra.gbdistribution.view.activity.webview.WebViewActivity;
import com.branetra.gbdistribution.view.base.BaseActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.lzh.framework.updatepluginlib.base.CheckCallback;
import org.lzh.framework.updatepluginlib.model.Update;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SetActivity extends BaseActivity implements ConfirmDialog.ClickListenerInterface,
        EasyPermissions.PermissionCallbacks{

    @BindView(R.id.title_text)
    TextView titleText;//标题

    @BindView(R.id.service)
    TextView service;

    private ConfirmDialog confirmDialog;
    /**
     * Set just before the dialog is shown; doConfirm treats 2 as logout and any other value as a
     * call.
     */
    private int dialog_type;//1，确定拨打电话，2，确定退出登录
    /**
     * Service number, read from preferences on create, shown in the service view, and dialled when
     * the call dialog is confirmed.
     */
    private String moblie;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        moblie=PreUtils.getStringPreference(this,PreUtils.CUSTOMERTEL);
        titleText.setText("设置");
        service.setText(moblie);
    }

    @OnClick({R.id.title_back_ll, R.id.feedback, R.id.introduce,R.id.service,R.id.update, R.id.exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.feedback://意见反馈
                startActivity(new Intent(SetActivity.this, SuggestionActivity.class));
                break;
            case R.id.introduce:
                // Nothing opens until the platform request succeeds.
                getPlatform();

                break;
            case R.id.service:
                dialog_type=1;
                confirmDialog=new ConfirmDialog(this,"确定拨打电话联系客服？","拨打","取消");
                confirmDialog.setClicklistener(this);
                confirmDialog.show();
                break;
            case R.id.update://版本更新
                // From this screen only the no-update result gives feedback, as a toast; the other
                // check callbacks do nothing here.
                UpdateManager.getInstance().startCheck(new CheckCallback() {
                    @Override
                    public void onCheckStart() {

                    }

                    @Override
                    public void hasUpdate(Update update) {

                    }

                    @Override
                    public void noUpdate() {
                        showToast("当前已是最新版本");
                    }

                    @Override
                    public void onCheckError(Throwable t) {

                    }

                    @Override
                    public void onUserCancel() {

                    }

                    @Override
                    public void onCheckIgnore(Update update) {

                    }
                });
                break;
            case R.id.exit://退出登录
                dialog_type=2;
                confirmDialog=new ConfirmDialog(this,"确定退出登录？","退出","取消");
                confirmDialog.setClicklistener(this);
                confirmDialog.show();
                break;
        }
    }

    /**
     * Posts the session id and passes the raw response body unchanged as the "data" extra to
     * WebViewActivity, together with a fixed title.
     */
    private void getPlatform() {
        Map<String,String> param=new ArrayMap<>();
        param.put("sessionid",PreUtils.getStringPreference(this,PreUtils.SESSIONID));
        HttpHelper.postString(this, "https://api.courier.example/deliveryman/app/common/aboutBs", param, "SetActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                Intent intent=new Intent(SetActivity.this,WebViewActivity.class);
                intent.putExtra("title","平台说明");
                intent.putExtra("data",result);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the service number, reads its "tel" field and updates both the field and the text
     * view; if the JSON cannot be parsed, the previously shown number stays.
     */
    private void getMOblie() {
        Map<String,String> param=new ArrayMap<>();
        param.put("sessionid",PreUtils.getStringPreference(this,PreUtils.SESSIONID));
        HttpHelper.postString(this, "https://api.courier.example/deliveryman/app/common/getCustomerTel", param, "SetActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    moblie=jsonObject.getString("tel");
                    service.setText(moblie);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void doConfirm() {
        // The dialog is dismissed before either action, so it is closed before this activity
        // finishes or the call starts.
        confirmDialog.dismiss();
        if(dialog_type==2){
            Intent intent = new Intent(SetActivity.this, LoginActivity.class);
            // The login screen opens in a new task with the old task cleared, so back cannot
            // return to settings or other screens behind it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // After the login screen is launched, saved login state is cleared and JPush delivery
            // is stopped.
            PreUtils.logout(this);
            JPushInterface.stopPush(this);
            finish();
        }else{
            callPhone(moblie);
        }
    }
    /**
     * 拨打电话
     * @param number 电话号码
     */
    private void callPhone(String number) {
        // Without the permission, this only asks for it and places no call; onPermissionsGranted
        // is empty, so the user must confirm again after granting.
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(getApplicationContext(), perms)) {
            // Hyphens are removed before building the tel URI, e.g. "400-123-4567" becomes
            // "tel:4001234567".
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.replace("-","")));
            // The platform check is repeated right before the ACTION_CALL intent, which needs
            // CALL_PHONE.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        } else {
            // Request code 0; the text is the rationale EasyPermissions shows when it explains the
            // request.
            EasyPermissions.requestPermissions(this, "打电话需要电话权限", 0, perms);
        }
    }
    @Override
    public void doCancel() {
        // Only dismisses; dialog_type keeps its value until the next dialog sets it.
        confirmDialog.dismiss();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("去设置")
                    .setRationale("打电话需要电话权限")
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions matches the results and calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }
}
