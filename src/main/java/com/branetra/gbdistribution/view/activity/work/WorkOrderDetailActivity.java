/*
 * Loads one delivery work order and shows its details. The order is chosen by the "id" intent
 * extra. onCreate binds the views and reads that id, then getData posts the session id and order
 * id to the info endpoint, and setData fills the screen from the parsed bean. The status string
 * kept in state picks one of three layouts: pickup ("2"), delivery ("3") or delivered (anything
 * else). The same state later picks the confirmation text in onViewClicked and the endpoint in
 * commit. After the server accepts a pickup or completion, commit calls getData again, so the
 * screen redraws for the new status.
 */
package com.branetra.gbdistribution.view.activity.work;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.WorkOrderDetailBean;
import com.branetra.gbdistribution.customview.MyListView;
import com.branetra.gbdistribution.customview.TimeTextView;
import com.branetra.gbdistribution.dialog.ConfirmDialog;
import com.branetra.gbdistribution.dialog.HintDialog;
import com.branetra.gbdistribution.dialog.MapPop;
import com.branetra.gbdistribution.utils.AlertDialogUtils;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.JsonUtils;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements AlertDialogUtilsListener so the activity can pass itself to showAlert when it shows
 * the income explanation.
 */
public class WorkOrderDetailActivity extends BaseActivity implements AlertDialogUtils.AlertDialogUtilsListener {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_right_text)
    TextView titleRightText;
    @BindView(R.id.work_order_state)
    TextView workOrderState;
    @BindView(R.id.pickup_address)
    TextView pickupAddress;
    @BindView(R.id.work_shop_name)
    TextView workShopName;
    @BindView(R.id.work_shop_moblie)
    TextView workShopMoblie;
    @BindView(R.id.shipping_address)
    TextView shippingAddress;
    @BindView(R.id.awod_user_name)
    TextView awodUserName;
    @BindView(R.id.awod_user_moblie)
    TextView awodUserMoblie;
    @BindView(R.id.awod_order_time)
    TextView awodOrderTime;
    @BindView(R.id.awod_order_code)
    TextView awodOrderCode;
    @BindView(R.id.awod_order_num)
    TextView awodOrderNum;
    @BindView(R.id.awod_shop_list)
    MyListView awodShopList;
    @BindView(R.id.awod_other)
    TextView awodOther;
    @BindView(R.id.awod_expect_time)
    TextView awodExpectTime;
    @BindView(R.id.awod_remaining_time)
    TimeTextView awodRemainingTime;
    @BindView(R.id.awod_real_time)
    TextView awodRealTime;
    @BindView(R.id.awod_earning)
    TextView awodEarning;
    @BindView(R.id.request_time)
    TextView requestTime;
    @BindView(R.id.awod_button)
    Button awodButton;
    @BindView(R.id.awod_button_ll)
    LinearLayout awodButtonLl;
    @BindView(R.id.awod_remaining_rl)
    RelativeLayout awodRemainingRl;
    @BindView(R.id.awod_ll)
    LinearLayout awodLl;
    @BindView(R.id.awod_earning_btn)
    TextView awodEarningBtn;
    /**
     * Order id from the intent extra. It is sent with every request and handed on to
     * ReportedAbnormalActivity.
     */
    private String id;
    /**
     * Status code of the last loaded detail. It stays null until the first getData succeeds, and
     * onViewClicked checks for that before offering a confirmation.
     */
    private String state;
    @BindView(R.id.awod_remaining_title) TextView awodRemainingTitle;
    /**
     * Owned by the activity and refilled in place by setData, so a reload after commit replaces
     * the products instead of appending to them.
     */
    private List<WorkOrderDetailBean.ProductBean> list=new ArrayList<>();
    private GoodsAdapter goodsAdapter;
    /**
     * Latest parsed response. The click listeners read it when clicked, not when attached, so
     * after a reload they use the new values.
     */
    private WorkOrderDetailBean workOrderDetailBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind can find the views, and initView must
        // read id before getData sends it.
        setContentView(R.layout.activity_work_order_detail);
        ButterKnife.bind(this);
        initView();
        getData();
    }

    private void initView() {
        titleText.setText("订单详情");
        titleRightText.setText("异常报备");

        id = getIntent().getStringExtra("id");
    }

    private void getData(){
        Map<String,String> param=new ArrayMap<>();
        // The stored session id is what identifies the courier to the server; the same two
        // parameters are sent again by commit.
        param.put("sessionid",PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        param.put("id",id);

        // Only a success callback is passed here. On success, setData runs with the JSON result
        // parsed into a WorkOrderDetailBean.
        HttpHelper.postString(this, "https://app.example/deliveryman/app/order/getInfo",param, "WorkOrderDetailActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                workOrderDetailBean = JsonUtils.jsonToObject(result, WorkOrderDetailBean.class);
                setData();
            }
        });
    }

    private void setData() {
        // Clearing first keeps one copy of each product when getData runs again after commit.
        list.clear();
        list.addAll(workOrderDetailBean.getProduct());
        goodsAdapter=new GoodsAdapter(this,list);
        awodShopList.setAdapter(goodsAdapter);

        requestTime.setText(workOrderDetailBean.getExpect_arrive_time());

        state = workOrderDetailBean.getStatus();
        workOrderState.setText(workOrderDetailBean.getStatus_show());
        // Status "2" uses countdown mode 2 from compute_time, shows the abnormal-report action and
        // labels the button as pickup. Status "3" does the same with mode 3 and the delivery
        // label.
        if (state.equals("2")) {
            awodRemainingTime.setTimes(2, awodRemainingTitle,Long.parseLong(workOrderDetailBean.getCompute_time()+""));
            titleRightText.setVisibility(View.VISIBLE);
            awodButton.setText("确认取货");
            Drawable drawable = getResources().getDrawable(R.mipmap.nothing4);
            // 这一步必须调用，否则不会显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            workOrderState.setCompoundDrawables(null, drawable, null, null);
        } else if (state.equals("3")) {
            awodRemainingTime.setTimes(3, awodRemainingTitle,Long.parseLong(workOrderDetailBean.getCompute_time()+""));
            titleRightText.setVisibility(View.VISIBLE);
            awodButton.setText("确认送达");
            Drawable drawable = getResources().getDrawable(R.mipmap.nothing5);
            // 这一步必须调用，否则不会显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            workOrderState.setCompoundDrawables(null, drawable, null, null);
        } else { //已送到
            awodButtonLl.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.mipmap.complete);
            // 这一步必须调用，否则不会显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            workOrderState.setCompoundDrawables(null, drawable, null, null);
            awodRemainingRl.setVisibility(View.GONE);
            // The cast needs awodLl to sit inside a RelativeLayout; with any other parent it
            // throws ClassCastException.
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) awodLl.getLayoutParams();
            params.bottomMargin=0;
            awodLl.setLayoutParams(params);
            // Once delivered, the earnings label shows actual income. It no longer opens the
            // estimate explanation and loses its icon.
            awodEarningBtn.setClickable(false);
            awodEarningBtn.setText("实际收益");
            awodEarningBtn.setCompoundDrawables(null,null,null,null);
            titleRightText.setVisibility(View.GONE);
            // Countdown mode 1 takes rob_expect_time instead of compute_time.
            awodRemainingTime.setTimes(1,awodRemainingTitle,Long.parseLong(workOrderDetailBean.getRob_expect_time()+""));
        }

        awodUserName.setText(workOrderDetailBean.getSend_to_user());
        awodUserMoblie.setText(workOrderDetailBean.getSend_to_mobile());

        // The phone is called only after the user confirms in the dialog.
        awodUserMoblie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text="确定拨打电话联系用户？";
                final ConfirmDialog confirmDialog = new ConfirmDialog(WorkOrderDetailActivity.this,text,"拨打","取消");
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        confirmDialog.dismiss();
                        callPhone(workOrderDetailBean.getSend_to_mobile());
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        });

        awodOrderTime.setText(workOrderDetailBean.getAddtime());
        awodOrderCode.setText(workOrderDetailBean.getCode());
        awodOrderNum.setText(workOrderDetailBean.getNumber());

        String remark = workOrderDetailBean.getRemark();
        // TextUtils.isEmpty covers both null and "", so the remark row is hidden in either case.
        if (!TextUtils.isEmpty(remark)) {
            awodOther.setText("备注：" + remark);
            awodOther.setVisibility(View.VISIBLE);
        } else {
            awodOther.setVisibility(View.GONE);
        }

        awodEarning.setText("￥" + workOrderDetailBean.getIncome());

        pickupAddress.setText(workOrderDetailBean.getSend_address());
        pickupAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coordinates are turned into strings here and parsed back into doubles inside
                // Location.
                Location(workOrderDetailBean.getSend_address(), workOrderDetailBean.getLatitude()+"",workOrderDetailBean.getLongitude()+"");
            }
        });

        workShopName.setText(workOrderDetailBean.getSend_user());
        shippingAddress.setText(workOrderDetailBean.getSend_to_address());
        shippingAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Location(workOrderDetailBean.getSend_to_address(), workOrderDetailBean.getSend_to_latitude()+"",workOrderDetailBean.getSend_to_longitude()+"");
            }
        });

        workShopMoblie.setText(workOrderDetailBean.getSend_mobile());
        workShopMoblie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text="确定拨打电话联系店家？";
                final ConfirmDialog confirmDialog = new ConfirmDialog(WorkOrderDetailActivity.this,text,"拨打","取消");
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        confirmDialog.dismiss();
                        callPhone(workOrderDetailBean.getSend_mobile());
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        });
    }

    /**
     * ACTION_CALL dials straight away instead of opening the dialer, so CALL_PHONE is needed.
     * Hyphens are stripped first, for example "010-1234" becomes "tel:0101234".
     */
    private void callPhone(String phone) {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.replace("-","")));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(callIntent);
            }
        } else {
            // Without the permission it only asks for it, with request code 0; this call places no
            // call.
            EasyPermissions.requestPermissions(this, "需要拨打电话权限", 0, perms);
        }
    }

    /**
     * 查看地点
     * @param address
     * @param latitude
     * @param longitude
     */
    public void Location(String address, String latitude, String longitude){

        // Double.parseDouble throws NumberFormatException if a coordinate string is not numeric.
        MapPop mapPop = new MapPop(this, new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)),address);
        // awodRemainingTitle is used only as an anchor to attach the popup to this window;
        // Gravity.BOTTOM places it at the bottom of the screen.
        mapPop.showAtLocation(awodRemainingTitle,Gravity.BOTTOM,0,0);
    }

    @OnClick({R.id.title_back_ll, R.id.title_right_ll, R.id.awod_earning_btn, R.id.awod_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.title_right_ll:
                // The abnormal report screen receives the same order id.
                Intent intent=new Intent(this, ReportedAbnormalActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
            case R.id.awod_earning_btn:
                // The explanation text comes from the INCOME_DES preference.
                AlertDialogUtils.showAlert(this, "预计收益说明", PreUtils.getStringPreference(this,PreUtils.INCOME_DES), this);
                break;
            case R.id.awod_button:
                if (state == null) {//详情还没加载
                    break;
                }
                String title="温馨提醒";
                // The default text covers any state other than "3"; only state "3" switches it to
                // the delivery wording.
                String content="是否确认取货?";
                if (state.equals("2")) {
                    content="是否确认取货?";
                } else if (state.equals("3")) {
                    content="是否确认送达?";
                }
                 new HintDialog(title, content, this, new HintDialog.MyClick() {
                    @Override
                    public void onSureClick() {
                        // The request is sent only after the user presses the confirm button of
                        // the hint dialog.
                        commit();
                    }
                }).show();
                break;
        }
    }

    @Override
    public void alertConfim() {

    }

    //接口
    private void commit(){
        // State "2" posts to pickup and state "3" posts to complete.
        String url="";
        if (state.equals("2")) {
            url="https://app.example/deliveryman/app/order/pickup";
        } else if (state.equals("3")) {
            url="https://app.example/deliveryman/app/order/complete";
        }
        // The loading dialog is shown before the request, and both callbacks dismiss it before
        // doing anything else.
        showLoadingDialog();
        Map<String,String> param=new ArrayMap<>();
        param.put("sessionid",PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        param.put("id",id);
        HttpHelper.postString(url,param,"WorkOrderDetailActivity",new HttpHelper.HttpResultHasError(){

            @Override
            public void onSuccess(String result) {
                disLoadingDialog();
                JSONObject object;
                try {
                    object=new JSONObject(result);
                    // Status 1 means accepted, so the detail is reloaded to show the next status.
                    // Any other value shows the server's message, and a reply that is not valid
                    // JSON shows the network error toast.
                    int status=object.getInt("status");
                    if(status==1){
                        getData();
                    }else{
                        showToast(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showNetErrorToast();
                }
            }

            @Override
            public void onError(String error) {
                disLoadingDialog();
                showNetErrorToast();
            }
        });
    }
}
