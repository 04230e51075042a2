/*
 * Builds a full-width popup from the pop_map layout that shows a title, with one button that hands
 * the stored coordinates to the Baidu Map app for navigation and one that only closes it. The
 * constructor wires both buttons to onClick, which always dismisses first, then formats latitude
 * and longitude as plain decimals and, only for the navigation button, launches a view intent
 * pinned to that app's package.
 */
package com.branetra.gbdistribution.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.utils.MethodUtils;

/**
 * 底部弹窗：显示地址，可用百度地图导航过去
 */
public class MapPop extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private LatLng latLng;

    public MapPop(Activity activity, LatLng latLng, String title) {
        // The final true makes the popup focusable, so it takes input focus and the back key
        // closes it.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_map, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.latLng = latLng;
        View view = getContentView();
        ((TextView) view.findViewById(R.id.pop_map_title)).setText(title);
        view.findViewById(R.id.pop_map_baidu).setOnClickListener(this);
        view.findViewById(R.id.pop_map_cancel).setOnClickListener(this);
        // 设了背景点外面才能关闭
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the id check means the cancel button needs no branch of its own.
        dismiss();
        // double2Str keeps the coordinates in plain decimal form inside the navigation URI.
        String lat = MethodUtils.double2Str(latLng.latitude);
        String lng = MethodUtils.double2Str(latLng.longitude);
        if (view.getId() == R.id.pop_map_baidu) {
            // 百度地图导航
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("baidumap://map/navi?location=" + lat + "," + lng + "&type=TIME"));
            // With the package pinned, a missing app raises ActivityNotFoundException instead of
            // offering another handler, and the catch turns that into a toast.
            intent.setPackage("com.baidu.BaiduMap");
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                WinToast.toast(activity, "您还没有安装百度地图");
            }
        }
    }
}
