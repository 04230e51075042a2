/*
 * Collects name, ID number, region and two cropped ID photos, then sends them in one post with
 * both files attached. The region comes from fetching provinces and handing them to
 * SelectAddressUtils, whose choice returns through onItem; each photo passes a permission check, a
 * camera or album popup, an 8:5 crop and a save to a new JPEG file, with photoType deciding
 * whether it becomes the front or the back. commit sends nothing until every field and both files
 * are set.
 */
package com.branetra.gbdistribution.view.activity.my;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.ProviceBean;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.listener.SelectOnItemListener;
import com.branetra.gbdistribution.utils.CameraUtil;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.HttpUtils;
import com.branetra.gbdistribution.utils.PopUtils;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.utils.SelectAddressUtils;
import com.branetra.gbdistribution.view.base.BaseActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 信息认证：姓名、身份证号、所在地区、身份证正反面照片
 */
public class CertificationActivity extends BaseActivity implements PopUtils.PopTwoListener, SelectOnItemListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.ac_name)
    EditText acName;
    @BindView(R.id.ac_id_card)
    EditText acIdCard;
    @BindView(R.id.ac_region)
    TextView acRegion;
    @BindView(R.id.ac_front)
    ImageView acFront;
    @BindView(R.id.ac_back)
    ImageView acBack;

    /**
     * All three must be held before the photo popup appears; they cover capture, the album and the
     * files written to external storage.
     */
    private String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * "2" when opened from the not-certified popup: after submitting, the info screen follows.
     */
    private String type;
    /**
     * Filled only by onItem, which sets all three together.
     */
    private String provinceId, cityId, countyId;
    /**
     * Reused for each fetch and cleared before refilling, so repeated taps do not stack provinces.
     */
    private List<ProviceBean> areaList = new ArrayList<>();
    /**
     * 1 正面，2 反面：the photo the camera or album is taking now.
     */
    private int photoType = 1;
    /**
     * Set only after a crop is decoded and saved; commit needs both to be non-null.
     */
    private File frontFile, backFile;
    /**
     * Uri from the latest cropImage call; the request code 3 result reads the image from it.
     */
    private Uri imageCropUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        ButterKnife.bind(this);
        titleText.setText("信息认证");
        // A missing extra leaves type null, which commit treats like any value other than 2.
        type = getIntent().getStringExtra("type");
    }

    @OnClick({R.id.title_back_ll, R.id.ac_region, R.id.ac_front, R.id.ac_back, R.id.ac_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.ac_region:
                hideSoftInput();
                getProvince();
                break;
            case R.id.ac_front:
                // photoType must be set before the popup opens, because the crop result arrives
                // later and uses it to pick front or back.
                photoType = 1;
                goClickPhoto();
                break;
            case R.id.ac_back:
                photoType = 2;
                goClickPhoto();
                break;
            case R.id.ac_commit:
                commit();
                break;
        }
    }

    /**
     * 省份（pid 为 1）取到后再弹出地区选择
     */
    private void getProvince() {
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        param.put("pid", "1");
        HttpHelper.postString(this, HttpUtils.GETAREA, param, "CertificationActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The list is cleared inside the callback, so it holds only the latest reply.
                    areaList.clear();
                    // The reply must be a JSON array of objects with id and name; anything else
                    // lands in the catch and no picker appears.
                    JSONArray jo = new JSONArray(result);
                    for (int i = 0; i < jo.length(); i++) {
                        JSONObject jj = jo.getJSONObject(i);
                        ProviceBean proviceBean = new ProviceBean();
                        proviceBean.setId(jj.getString("id"));
                        proviceBean.setRegion_name(jj.getString("name"));
                        areaList.add(proviceBean);
                    }
                    // The activity is passed as listener, so the finished choice comes back
                    // through onItem.
                    SelectAddressUtils.getAddress(CertificationActivity.this, R.layout.activity_certification, areaList, 1, CertificationActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //地区选择完成
    @Override
    public void onItem(String address, String province, String city, String county) {
        acRegion.setText(address);
        provinceId = province;
        cityId = city;
        countyId = county;
    }

    private void goClickPhoto() {
        // With the permissions held the popup opens at once; otherwise EasyPermissions asks with
        // request code 0, and the granted callback retries this method.
        if (EasyPermissions.hasPermissions(this, perms)) {
            PopUtils.showPopupWindow(CertificationActivity.this, R.layout.activity_certification);
            // The listener is set right after showing; goCamera or goPhoto below receives the
            // user's choice.
            PopUtils.setOnPopListener(this);
        } else {
            EasyPermissions.requestPermissions(this, "拍照需要摄像头权限", 0, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The perms argument lists only what was granted this round, so the field is checked again
        // and the popup reopens only when all three are held.
        if (EasyPermissions.hasPermissions(this, this.perms)) {
            goClickPhoto();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads to the settings dialog; an ordinary denial does nothing,
        // and the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("温馨提示").setNegativeButton("取消").
                    setPositiveButton("去设置").setRationale("拍照需要相机权限").build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the raw result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //拍照
    @Override
    public void goCamera() {
        // Request code 1 with temp.jpg; onActivityResult rebuilds the same path, so the two names
        // must stay equal.
        CameraUtil.openCamera(CertificationActivity.this, 1, "temp.jpg");
    }

    //图库
    @Override
    public void goPhoto() {
        // Request code 2; the chosen image's Uri comes back in the result data.
        CameraUtil.openGrally(CertificationActivity.this, 2);
    }

    //img回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled camera or crop, is ignored and the
        // previous photo stays.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {   // 相册
                // Both sources are cropped with request code 3 at aspect 8 to 5, e.g. 800 pixels
                // wide by 500 high.
                imageCropUri = CameraUtil.cropImage(CertificationActivity.this, data.getData(), 3, 8, 5);
            } else if (requestCode == 1) {    // 拍照
                Uri uripto = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
                imageCropUri = CameraUtil.cropImage(CertificationActivity.this, uripto, 3, 8, 5);
            } else if (requestCode == 3) {
                // try-with-resources closes the stream after decoding, even when decoding or
                // saving throws.
                try (InputStream in = getContentResolver().openInputStream(imageCropUri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // 每次保存为新文件，正反面不会互相覆盖
                    File file = new File(CameraUtil.saveBitmapFile(bitmap));
                    // A null path from saveBitmapFile makes new File throw, and the catch below
                    // leaves both the file and the preview unchanged.
                    if (photoType == 1) {
                        frontFile = file;
                        acFront.setImageBitmap(bitmap);
                    } else {
                        backFile = file;
                        acBack.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The superclass receives every result, after this handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void commit() {
        String name = acName.getText().toString().trim();
        String idCard = acIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            WinToast.toast(this, "请输入真实姓名");
            return;
        } else if (idCard.length() != 18 && idCard.length() != 15) {
            WinToast.toast(this, "请输入正确的身份证号");
            return;
        } else if (TextUtils.isEmpty(countyId)) {
            WinToast.toast(this, "请选择所在地区");
            return;
        } else if (frontFile == null || backFile == null) {
            WinToast.toast(this, "请上传身份证正反面照片");
            return;
        }
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        param.put("name", name);
        param.put("identity_card", idCard);
        param.put("province_id", provinceId);
        param.put("city_id", cityId);
        param.put("county_id", countyId);
        // Each file goes under its own form name, identity_card_img for the front and
        // identity_card_img_back for the back, with the text fields taken from param.
        HttpHelper.postString(this, frontFile, "identity_card_img", backFile, "identity_card_img_back", HttpUtils.AUTH, param, "CertificationActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                // The application context keeps the toast independent of this activity, which
                // finishes right after.
                WinToast.toast(getApplicationContext(), "提交成功，请耐心等待审核");
                if ("2".equals(type)) {
                    startActivity(new Intent(CertificationActivity.this, CertificationInfoActivity.class));
                }
                finish();
            }
        });
    }
}
