/*
 * Shows the user's profile (portrait, name and a read-only star score) from cached preferences and
 * lets the user change the portrait and open the account screens. Each onResume draws the screen
 * from the cache and requests fresh user info; that request saves the reply and draws the screen
 * again. The status string in `state`, read from preferences, decides what each click does: only
 * "2" opens the portrait, order-type and pay-password features, and the other statuses show
 * popups. A portrait change checks permissions, then offers camera (request 1) or gallery (request
 * 2); either source is cropped (request 3), decoded, saved to a file, shown and uploaded. When the
 * upload succeeds, the returned URL is cached and loaded into the portrait view.
 */
package com.branetra.gbdistribution.view.activity.my;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.UserInfoBean;
import com.branetra.gbdistribution.customview.CircularImage;
import com.branetra.gbdistribution.customview.MyRatingBar;
import com.branetra.gbdistribution.utils.CameraUtil;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.HttpUtils;
import com.branetra.gbdistribution.utils.JsonUtils;
import com.branetra.gbdistribution.utils.PopUtils;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.activity.login.ForgetPwdActivity;
import com.branetra.gbdistribution.view.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人资料
 */

public class PersonActivity extends BaseActivity implements PopUtils.PopTwoListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.ap_portait)
    CircularImage apPortait;
    @BindView(R.id.ap_user_name)
    TextView apUserName;
    @BindView(R.id.star_score)
    MyRatingBar starScore;
    @BindView(R.id.ap_score)
    TextView apScore;

    /**
     * Camera output file and its Uri, rebuilt for request 1 from external storage and "temp.jpg",
     * the same name goCamera passes to CameraUtil.openCamera.
     */
    private File tempFile;
    private Uri uripto;
    private Bitmap bitmap;
    /**
     * Uri returned by CameraUtil.cropImage for requests 1 and 2; the request 3 branch reads the
     * cropped image from it, so a crop must have started earlier in this same activity instance.
     */
    private Uri imageCropUri;
    /**
     * Account status: starts as "1" and is replaced from preferences in initView; onViewClicked
     * and goJump compare it against "1" to "5".
     */
    private String state = "1";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        ButterKnife.bind(this);
    }

    /**
     * 初始化数据
     */
    private void initView() {
        titleText.setText("个人资料");

        state = PreUtils.getStringPreference(this, PreUtils.STATUS);
        if (!TextUtils.isEmpty(PreUtils.getStringPreference(this, PreUtils.PORTRAIT))) {
            Picasso.with(this).load(PreUtils.getStringPreference(this, PreUtils.PORTRAIT)).into(apPortait);
        }

        apUserName.setText(PreUtils.getStringPreference(this, PreUtils.NAME));
        // The same score preference is shown as text and parsed as the star value, e.g. "4.5"
        // shows 4.5 stars; Float.parseFloat throws on text that is not a number.
        String score = PreUtils.getStringPreference(this, PreUtils.SCORE);
        apScore.setText(score);
        starScore.setStarMark(Float.parseFloat(score));
        // Rating bar is display-only and accepts fractional marks.
        starScore.setCanClick(false);
        starScore.setIntegerMark(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs at once with the cached values and runs again from getUserInfo's success
        // callback after the fresh reply is saved.
        getUserInfo();
        initView();
    }

    //点击事件
    @OnClick({R.id.title_back_ll, R.id.ap_portait, R.id.receive_set, R.id.info_certification, R.id.modify_login, R.id.modify_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.ap_portait://头像
                goJump(R.id.ap_portait);
                break;
            case R.id.receive_set://订单设置
                goJump(R.id.receive_set);
                break;
            case R.id.info_certification://信息认证
                // Statuses 2, 3 and 5 open the submitted certification details, 4 shows the
                // stopped-account popup, and any other value such as "1" opens the certification
                // form.
                if (state.equals("2") || state.equals("3") || state.equals("5")) {//已提交认证
                    startActivity(new Intent(PersonActivity.this, CertificationInfoActivity.class));
                } else if (state.equals("4")) {//账号停用
                    PopUtils.showCertification(this, R.layout.activity_person, "亲，账号已停用！");
                } else {
                    startActivity(new Intent(PersonActivity.this, CertificationActivity.class));
                }
                break;
            case R.id.modify_login://修改登录密码
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                // Extra "type" = "2" is what ForgetPwdActivity receives for the login-password
                // change path.
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.modify_pay://修改支付密码
                goJump(R.id.modify_pay);
                break;
        }
    }

    /**
     * 状态跳转
     */
    private void goJump(int jump_id) {
        // Only status "2" lets the three features go ahead; each other known status shows its own
        // popup, and values outside "1" to "5" do nothing.
        if (state.equals("2")) {
            switch (jump_id) {
                case R.id.ap_portait://头像
                    goClickPhoto();
                    break;
                case R.id.receive_set://配置
                    startActivity(new Intent(PersonActivity.this, SetReceiveActivity.class));
                    break;
                case R.id.modify_pay://支付密码
                    startActivity(new Intent(PersonActivity.this,ModifyPayPwdActivity.class));
                    break;
            }
        } else if (state.equals("1")) {//未认证
            PopUtils.showNoCertification(PersonActivity.this, R.layout.activity_main, 2);
        } else if (state.equals("5")) {//待审核
            PopUtils.showCertification(this, R.layout.activity_person, "亲，信息认证中，请耐心等待！");
        } else if (state.equals("3")) {//审核失败
            PopUtils.showCertification(this, R.layout.activity_person, "亲，信息认证失败，请重新认证！");
        } else if (state.equals("4")) {//帐号停用
            PopUtils.showCertification(this, R.layout.activity_person, "亲，账号已停用！");
        }
    }

    /**
     * 设置头像
     */
    private void goClickPhoto() {
        // The popup opens only when all three permissions are held; registering this activity as
        // its listener routes the choice back to goCamera or goPhoto.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            PopUtils.showPopupWindow(PersonActivity.this, R.layout.activity_person);
            PopUtils.setOnPopListener(this);
        } else {
            // onPermissionsGranted is empty, so after granting the user has to tap the portrait
            // again to reach the popup.
            int requestCameral = 0;
            EasyPermissions.requestPermissions(
                    this,
                    "拍照需要摄像头权限",
                    requestCameral,
                    perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("温馨提示").setNegativeButton("取消").
                    setPositiveButton("去设置").setRationale("拍照需要相机权限").build().show();
        }
    }

    //加入权限检查
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //拍照
    @Override
    public void goCamera() {
        // Request code 1 and the name "temp.jpg" must match the camera branch of onActivityResult,
        // which rebuilds the file from them.
        CameraUtil.openCamera(PersonActivity.this, 1, "temp.jpg");
    }

    //图库
    @Override
    public void goPhoto() {
        // Request code 2 selects the gallery branch of onActivityResult.
        CameraUtil.openGrally(PersonActivity.this, 2);
    }

    //img回调
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= 19) {
        }
        if (resultCode == RESULT_OK) {
            // Both source branches start a crop whose result comes back with request code 3.
            if (requestCode == 2) {   // 如果是直接从相册获取
                imageCropUri = CameraUtil.cropImage(PersonActivity.this, data.getData(), 3, 1, 1);
            } else if (requestCode == 1) {    // 如果是调用相机拍照时
                tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                uripto = Uri.fromFile(tempFile);
                imageCropUri = CameraUtil.cropImage(PersonActivity.this, uripto, 3, 1, 1);
            } else if (requestCode == 3) {
                // Decodes the cropped image, writes it to a file, uploads it and shows the bitmap
                // right away; any exception while reading or saving shows the failure toast
                // instead.
                try (InputStream in = getContentResolver().openInputStream(imageCropUri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                    String fileUrl = CameraUtil.saveBitmapFile(bitmap);
                    File file = new File(fileUrl);
                    Upload(file);
                    apPortait.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("头像上传失败");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void Upload(File file) {
        Map<String, String> param = new ArrayMap<>();
        // The session id is the only form field; the image is sent under the name "portrait".
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        HttpHelper.postString(this, file, "portrait", HttpUtils.UPLOADPORTRAIT, param, "PersonActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply must contain a "portrait" URL; it is cached so later initView
                    // calls load it, and it then replaces the local bitmap. A reply without it
                    // only prints the JSONException.
                    String portrait = new JSONObject(result).getString("portrait");
                    PreUtils.saveStringPreference(getApplicationContext(), PreUtils.PORTRAIT, portrait);
                    Picasso.with(PersonActivity.this).load(portrait).into(apPortait);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo(){
        Map<String,String> param=new ArrayMap<>();
        param.put("sessionid",PreUtils.getStringPreference(this,PreUtils.SESSIONID));

        HttpHelper.postString(this, "https://api.example/deliveryman/app/user/getInfo", param, "PersonActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                // The reply replaces the cached user info, and initView redraws from it, which
                // also refreshes `state`.
                UserInfoBean userInfoBean= JsonUtils.jsonToObject(result,UserInfoBean.class);
                PreUtils.saveUserInfo(getApplicationContext(),userInfoBean);
                initView();

            }
        });
    }
}
