/*
 * Shows one tab of delivery orders, chosen by the "type" argument kept in status, as a
 * pull-to-refresh list, or as a placeholder panel when the stored state, work status or
 * permissions keep the list hidden. When the fragment becomes visible, initView reads saved
 * preferences and either shows a placeholder or calls initData. Resuming while visible first
 * refetches user info and saves it, then runs initView. getData posts a page request and merges
 * the rows into list, and setData binds the adapter and redraws. Confirming an item action posts
 * add, pickup or complete, then hands the reload to MainActivity.refreshAll.
 */
package com.branetra.gbdistribution.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.OrderBean;
import com.branetra.gbdistribution.bean.UserInfoBean;
import com.branetra.gbdistribution.dialog.ConfirmDialog;
import com.branetra.gbdistribution.dialog.HintDialog;
import com.branetra.gbdistribution.dialog.Logger;
import com.branetra.gbdistribution.dialog.MapPop;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.listener.OrderItemOnclickListener;
import com.branetra.gbdistribution.listener.ScreenListener;
import com.branetra.gbdistribution.listener.TimeoutListener;
import com.branetra.gbdistribution.location.GetGPS;
import com.branetra.gbdistribution.service.LocationService;
import com.branetra.gbdistribution.utils.AlertDialogUtils;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.JsonUtils;
import com.branetra.gbdistribution.utils.MethodUtils;
import com.branetra.gbdistribution.utils.PopUtils;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.activity.login.MainActivity;
import com.branetra.gbdistribution.view.activity.my.CertificationInfoActivity;
import com.branetra.gbdistribution.view.activity.work.WorkOrderDetailActivity;
import com.branetra.gbdistribution.view.adapter.OrderAdapter;
import com.branetra.pulltorefresh_lib.PullToRefreshLayout;
import com.branetra.pulltorefresh_lib.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own listener for adapter buttons, pull gestures, MainActivity events, dialog
 * buttons, permission results, row taps and timeouts, so every callback below reads and writes the
 * same page, order, status and list fields.
 */
public class OrderFragment extends Fragment implements OrderItemOnclickListener, PullToRefreshLayout.OnRefreshListener, ScreenListener, ConfirmDialog.ClickListenerInterface, EasyPermissions.PermissionCallbacks, AdapterView.OnItemClickListener, TimeoutListener {
    @BindView(R.id.order_listview)
    PullableListView orderListview;
    @BindView(R.id.order_pull)
    PullToRefreshLayout orderPull;
    @BindView(R.id.no_data_click_btn)
    TextView noDataClickBtn;
    @BindView(R.id.no_data_click_text)
    TextView noDataClickText;
    @BindView(R.id.no_data_click_image)
    ImageView noDataClickImage;
    @BindView(R.id.no_data_click_rl)
    RelativeLayout noDataClickRl;
    /**
     * One-based page number sent to the server; each full reload sets it back to 1, and only
     * onLoadMore increments it.
     */
    private int page = 1;
    /**
     * Sort value sent as the "order" parameter; only MianClick sets it, and it is kept for every
     * later page request.
     */
    private int order = 0;
    /**
     * Replaced in onCreate by the "type" argument; it is sent as the list filter and picks the
     * action: "1" leads to add, "2" to pickup, "3" to complete.
     */
    private String status = "1";
    private OrderAdapter orderAdapter;
    private OrderBean orderBean;
    /**
     * Backing list shared with OrderAdapter and changed in place, so notifyDataSetChanged during a
     * refresh sees the new rows.
     */
    private  List<OrderBean.ListBean> list = new ArrayList<>();
    Unbinder unbinder;
    private View view;
    private String latitude = "";
    private String longitude = "";
    private MainActivity ma;
    private ConfirmDialog confirmDialog;
    /**
     * Number chosen in call and read by doConfirm after the dialog is confirmed.
     */
    private String moblie;
    private String confirm_state;
    private String work_status;

    /**
     * Set by setData to record whether the location and phone-state permissions were granted;
     * onPermissionsDenied uses it to pick the rationale text.
     */
    private boolean isLocation = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated once and cached, so a recreated view hierarchy reuses the same
        // widgets and list state.
        if (view == null) {
            // 将布局文件转化为View对象
            view = inflater.inflate(R.layout.fragment_new_task, container, false);
            ButterKnife.bind(this, view);
        }

        // The cached view may still be attached to the container from an earlier onCreateView;
        // detaching it avoids adding a child that already has a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // Binding again on every call yields a fresh Unbinder, which onDestroyView releases.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be MainActivity or the cast throws; registering here lets MainActivity
        // deliver sort clicks and work-switch changes through MianClick and SwitchChange.
        ma = (MainActivity) getActivity();
        ma.setScreenListener(this);
        // Arguments carrying a "type" key must be set before the fragment is created, or this line
        // throws.
        status = getArguments().getString("type");
    }

    /**
     * Public way to reload page 1; it is skipped while detached, because getData needs a Context.
     */
    public void reSet(){
        if(getContext() != null){
            initData();
        }
    }

    /**
     * Passes is_refresh false, so setData builds a new adapter instead of notifying the old one.
     */
    private void initData() {
        page = 1;
        getData(page, false);
    }

    private void initView(){
        // A missing preference makes equals throw; the catch then leaves the views as they were.
        try{
        confirm_state = PreUtils.getStringPreference(getContext(), PreUtils.STATUS);
            work_status = PreUtils.getStringPreference(getContext(), PreUtils.WORK_STATUS);
        Logger.e("OrderFragment", confirm_state);
        // Example: state "2" with work status "1" on tab "1" shows the start-work placeholder,
        // while the same user on tab "2" still loads its list.
        if(confirm_state.equals("2")){
            if(work_status.equals("1") && status.equals("1")){
                orderPull.setVisibility(View.GONE);
                noDataClickRl.setVisibility(View.VISIBLE);
                noDataClickImage.setBackgroundResource(R.mipmap.no_work);
                noDataClickText.setText("亲，您还没有开工，无法接单哟！");
                noDataClickBtn.setText("立即开工");
            }else {
                noDataClickRl.setVisibility(View.GONE);
                orderPull.setVisibility(View.VISIBLE);
                initData();
            }
        }else{
            noDataClickRl.setVisibility(View.VISIBLE);
            orderPull.setVisibility(View.GONE);
            if(confirm_state.equals("3")){
                noDataClickText.setText(getContext().getResources().getString(R.string.no_cer_fail));
                noDataClickBtn.setText("重新提交");
                noDataClickImage.setBackgroundResource(R.mipmap.cert_fail);
            }else if(confirm_state.equals("1")){
                noDataClickText.setText("亲，您还没有开工，无法接单哟！");
                noDataClickBtn.setText("立即开工");
                noDataClickImage.setBackgroundResource(R.mipmap.no_work);
            }else if(confirm_state.equals("4")){
                noDataClickText.setText(getContext().getResources().getString(R.string.no_cer_stop));
                noDataClickBtn.setVisibility(View.GONE);
                noDataClickImage.setBackgroundResource(R.mipmap.stop);
            }else if(confirm_state.equals("5")){
                noDataClickText.setText(getContext().getResources().getString(R.string.no_cer_loading));
                noDataClickBtn.setText("刷新");
                noDataClickImage.setBackgroundResource(R.mipmap.cering);
            }
        }
        }catch (NullPointerException e){

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made by the last onCreateView; the cached view itself is kept for
        // reuse.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

            // Only the tab the user can see refetches user info on resume, and that result then
            // drives initView.
            if (getUserVisibleHint()){
                getUserInfo();
            }
    }

    /**
     * Posts one page of the list request; without a Context or a stored session id it does
     * nothing, so neither the callback nor setData runs.
     */
    private void getData(final int page, final boolean is_refresh){
        if(getContext() != null){
        String sessionid = PreUtils.getStringPreference(getContext(), PreUtils.SESSIONID);
        if(!TextUtils.isEmpty(sessionid)){
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(getContext(), PreUtils.SESSIONID));
        // Coordinates come from LocationService's static fields, turned into strings by
        // concatenation.
        param.put("latitude", LocationService.latitude + "");
        param.put("longitude", LocationService.longitude + "");
        param.put("status", status);
        param.put("order", order + "");
        param.put("page", page + "");
        HttpHelper.postString(getContext(), "https://api.example/deliveryman/app/order/getList", param, "OrderFragment", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                orderBean = JsonUtils.jsonToObject(result, OrderBean.class);
                    // Page 1 replaces the contents of list, and later pages append; for example,
                    // page 2 with 10 rows after 10 existing rows gives 20.
                    if(page == 1){
                        list.removeAll(list);
                    list.addAll(orderBean.getList());
                }else {
                    for(int i = 0; i < orderBean.getList().size(); i++){
                        list.add(orderBean.getList().get(i));
                    }
                }
                // Passes is_refresh on to setData, which uses it to choose between notifying the
                // existing adapter and building a new one.
                setData(is_refresh);
            }
        });
        }
        }
    }

    /**
     * Refreshes the saved profile so that initView reads the current state and work status; the
     * full path is getUserInfo, initView, initData, getData, setData.
     */
    private void getUserInfo(){
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(getContext(), PreUtils.SESSIONID));
        HttpHelper.postString(getContext(), "https://api.example/deliveryman/app/user/getInfo", param, "OrderFragment", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                UserInfoBean userInfoBean = JsonUtils.jsonToObject(result, UserInfoBean.class);
                PreUtils.saveUserInfo(getContext(), userInfoBean);
               initView();
            }
        });
    }

    /**
     * Nothing is shown until the location and phone-state permissions are granted; without them it
     * requests them and shows the permission placeholder instead of the list.
     */
    private void setData(boolean is_refresh){

        try {
            String perms[] = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                isLocation = true;
                // Rereads both values because SwitchChange or getUserInfo may have changed them
                // since initView ran.
                confirm_state = PreUtils.getStringPreference(getContext(), PreUtils.STATUS);
                work_status = PreUtils.getStringPreference(getContext(), PreUtils.WORK_STATUS);
        // A refresh or load-more already has an adapter, so both pull indicators are closed, since
        // either gesture may have started this call.
        if(is_refresh){
            orderPull.loadmoreFinish(0);
            orderPull.refreshFinish(0);
            orderAdapter.notifyDataSetChanged();
        }else{
            // The first load has to take this path, because the refresh branch uses the adapter
            // created here.
            orderAdapter = new OrderAdapter(getActivity(), list, this, this, status);
            orderListview.setAdapter(orderAdapter);
            orderPull.setOnRefreshListener(this);
            orderListview.setOnItemClickListener(this);
        }
        try{
        if(confirm_state.equals("2")){
            if(work_status.equals("1") && status.equals("1")){
                orderPull.setVisibility(View.GONE);
                noDataClickRl.setVisibility(View.VISIBLE);
                noDataClickImage.setBackgroundResource(R.mipmap.no_work);
                noDataClickText.setText("亲，您还没有开工，无法接单哟！");
                noDataClickBtn.setText("立即开工");
                noDataClickBtn.setVisibility(View.VISIBLE);
                // Reports 0 to MainActivity for this tab, whatever total the server sent.
                ma.setNumber(0, status);
            }else {
                // An empty list shows the no-order placeholder but still reports the server total
                // to MainActivity.
                if(list.size() == 0){
                    orderPull.setVisibility(View.GONE);
                    noDataClickRl.setVisibility(View.VISIBLE);
                    noDataClickImage.setBackgroundResource(R.mipmap.no_order);
                    noDataClickText.setText("暂无可配送的订单，请耐心等待");
                    noDataClickBtn.setVisibility(View.GONE);
                }else {
                    noDataClickRl.setVisibility(View.GONE);
                    orderPull.setVisibility(View.VISIBLE);
                }
                ma.setNumber(orderBean.getTotal(), status);
            }
        }else{
            orderPull.setVisibility(View.GONE);
            noDataClickRl.setVisibility(View.VISIBLE);
            if(confirm_state.equals("3")){
                noDataClickText.setText(getContext().getResources().getString(R.string.no_cer_fail));
                noDataClickBtn.setText("重新提交");
                noDataClickImage.setBackgroundResource(R.mipmap.cert_fail);
            }else if(confirm_state.equals("1")){
                noDataClickText.setText("亲，您还没有开工，无法接单哟！");
                noDataClickBtn.setText("立即开工");
                noDataClickImage.setBackgroundResource(R.mipmap.no_work);
            }else if(confirm_state.equals("4")){
                noDataClickText.setText(getContext().getResources().getString(R.string.no_cer_stop));
                noDataClickBtn.setVisibility(View.GONE);
                noDataClickImage.setBackgroundResource(R.mipmap.stop);
            }else if(confirm_state.equals("5")){
                noDataClickText.setText(getContext().getResources().getString(R.string.no_cer_loading));
                noDataClickBtn.setText("刷新");
                noDataClickImage.setBackgroundResource(R.mipmap.cering);
            }
        }
        }catch (NullPointerException e){

        }
            }else {
                isLocation = false;
                // Request code 0 is also used by callPhone; the result returns through
                // onRequestPermissionsResult to the EasyPermissions callbacks.
                EasyPermissions.requestPermissions(getActivity(), "获取订单需要定位权限", 0, perms);
                orderPull.setVisibility(View.GONE);
                noDataClickRl.setVisibility(View.VISIBLE);
                noDataClickImage.setBackgroundResource(R.mipmap.no_location);
                noDataClickText.setText("获取订单需要定位权限");
                noDataClickBtn.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }
    }

    /**
     * The button's action follows the stored state: "1" shows a popup, "5" refetches user info,
     * "3" opens certification, and "2" with work status "1" sends work status 2; any other state
     * does nothing.
     */
    @OnClick(R.id.no_data_click_btn)
    public void onViewClicked() {
        if(confirm_state.equals("1")){
            PopUtils.showNoCertification(getActivity(), R.layout.activity_main, 2);
        }else if(confirm_state.equals("5")){
            getUserInfo();
        }else if(confirm_state.equals("3")){
            startActivity(new Intent(getContext(), CertificationInfoActivity.class));
        }else if(confirm_state.equals("2") && work_status.equals("1")){
            setWorkState(2);
        }
    }

    /**
     * After the server accepts the new status, user info is refetched, and a one-off location fix
     * then triggers a page-1 reload with a new adapter.
     */
    private void setWorkState(final int state) {
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(getContext(), PreUtils.SESSIONID));
        param.put("status", state + "");
        HttpHelper.postString(getContext(), "https://api.example/deliveryman/app/user/workStatus", param, "MainActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                getUserInfo();
                GetGPS.getLocationInfo(getContext(), new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        page = 1;
                        latitude = MethodUtils.double2Str(bdLocation.getLatitude());
                        longitude = MethodUtils.double2Str(bdLocation.getLongitude());
                        getData(page, false);
                    }
                });
            }
        });
    }

    @Override
    public void call(int position) {
        String message = "";
        if(status.equals("2")){
            message = "确定拨打电话联系店家？";
            moblie = list.get(position).getSend_mobile();
        }else if(status.equals("3")){
            message = "确定拨打电话联系用户？";
            moblie = list.get(position).getSend_to_mobile();
        }
        confirmDialog = new ConfirmDialog(getContext(), message, "拨打", "取消");
        confirmDialog.setClicklistener(OrderFragment.this);
        confirmDialog.show();
    }

    @Override
    public void confim(final int position) {
        String title = "温馨提醒";
        String content = "是否确认抢单?";
        if(status.equals("1")){
            content = "是否确认抢单?";
        }else if(status.equals("2")){
            content = "是否确认取货?";
        }else if(status.equals("3")){
            content = "是否确认送达?";
        }
        final OrderBean.ListBean listBean = list.get(position);
        new HintDialog(title, content, getActivity(), new HintDialog.MyClick() {
            @Override
            public void onSureClick() {
                if(status.equals("1")){
                   add(listBean.getId());
                }else if(status.equals("2")){
                    pickup(listBean.getId());
                }else if(status.equals("3")){
                    complete(listBean.getId());
                }
            }
        }).show();
    }

    /**
     * After a success, page is set back to 1 and the reload is handed to MainActivity.refreshAll.
     */
    private void complete(String id){
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(getContext(), PreUtils.SESSIONID));
        param.put("id", id);
        HttpHelper.postString(getContext(), "https://api.example/deliveryman/app/order/complete", param, "OrderFragment", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                WinToast.toast(getContext(), "订单已完成");
                page = 1;
                ma.refreshAll();
            }
        });
    }

    /**
     * On success the reload is handed to MainActivity.refreshAll rather than done locally.
     */
    private void add(String id){
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(getContext(), PreUtils.SESSIONID));
        param.put("id", id);
        HttpHelper.postString(getContext(), "https://api.example/deliveryman/app/order/add", param, "OrderFragment", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                WinToast.toast(getContext(), "抢单成功");
                ma.refreshAll();
            }
        });
    }

    /**
     * On success the reload is handed to MainActivity, the same way as in add.
     */
    private void pickup(String id){
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(getContext(), PreUtils.SESSIONID));
        param.put("id", id);
        HttpHelper.postString(getContext(), "https://api.example/deliveryman/app/order/pickup", param, "OrderFragment", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                WinToast.toast(getContext(), "取货成功");
                ma.refreshAll();
            }
        });
    }

    @Override
    public void alert() {
        // The text comes from the INCOME_DES preference, and the dialog's confirm callback does
        // nothing.
        AlertDialogUtils.showAlert(getContext(), "预计收益说明", PreUtils.getStringPreference(getActivity(), PreUtils.INCOME_DES), new AlertDialogUtils.AlertDialogUtilsListener() {
            @Override
            public void alertConfim() {

            }
        });
    }

    @Override
    public void Location(int position, String latitude, String longitude, String title) {
        // Coordinates arrive as strings and are parsed here, so a non-numeric value throws
        // NumberFormatException; the popup is anchored to the bottom of the cached root view.
        MapPop pop = new MapPop(getActivity(), new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), title);
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 去百度地图的APP
     *
     * @param lat
     * @param lng
     */
    private void goToBaidu(String lat, String lng) {
        // Builds the navigation URI as lat,lng with type TIME and limits the intent to the map
        // app's package; startActivity throws ActivityNotFoundException if no such app is
        // installed.
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/navi?location=")
                .append(lat).append(",").append(lng).append("&type=TIME");

        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
        intent.setPackage("com.baidu.BaiduMap");
        startActivity(intent);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down reloads page 1 with is_refresh true, so the existing adapter is notified
        // rather than replaced.
        page = 1;
        getData(page, true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests the next page, whose rows getData appends to list.
        page += 1;
        getData(page, true);
    }

    @Override
    public void MianClick(int order) {
        // Stores the new sort order and reloads page 1 with a fresh adapter.
        this.order = order;
        page = 1;
        getData(page, false);
    }

    @Override
    public void SwitchChange(String state) {
        // Saves the switch state first, so that the preference reads in setData see it.
        PreUtils.saveStringPreference(getActivity(), PreUtils.WORK_STATUS, state);
        initData();
    }

    @Override
    public void doConfirm() {
        confirmDialog.dismiss();
        callPhone(moblie);
    }

    private void callPhone(String number){

        String perms [] = {Manifest.permission.CALL_PHONE};
        if(EasyPermissions.hasPermissions(getContext(), perms)){
            // Dashes are removed before the tel URI is built; ACTION_CALL dials at once, which is
            // why CALL_PHONE is checked first.
            Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number.replace("-", "")));
            startActivity(intent);
        }else {
            EasyPermissions.requestPermissions(getActivity(), "打电话需要电话权限", 0, perms);
        }
    }

    @Override
    public void doCancel() {
        confirmDialog.dismiss();
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String alert;
        // The rationale shown in the settings dialog is chosen from isLocation.
        if(isLocation){
            alert = "打电话需要电话权限";
        }else {
            alert = "获取订单需要定位权限";
        }
        // Only a permanent denial opens the settings dialog; an ordinary denial is ignored.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("去设置")
                    .setRationale(alert)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only tabs "2" and "3" open the detail screen; taps on rows of tab "1" do nothing.
        if(status.equals("2")|| status.equals("3")){
            Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
            intent.putExtra("id", list.get(position).getId());
            startActivity(intent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The isVisible check skips calls made before the view exists, because initView touches
        // bound views.
        if(isVisibleToUser && isVisible()){
            initView();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void timeoutOperation(Boolean isOut, int position) {
        // A timeout reloads page 1 with a new adapter; position is not used.
        if(isOut){
            page = 1;
            getData(page, false);
        }
    }
}
