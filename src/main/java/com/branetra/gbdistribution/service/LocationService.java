/*
 * Runs a background location loop. MyLocationListener, registered through GetGPS, writes each fix
 * into the static latitude and longitude. upHanlder wakes every postion_time seconds and posts
 * those values with the stored session id through HttpHelper's no-UI postString. onCreate loads
 * the interval before queuing the first handler message 1 s later, and onDestroy clears pending
 * messages to end the loop.
 */
package com.branetra.gbdistribution.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.branetra.gbdistribution.location.GetGPS;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.MethodUtils;
import com.branetra.gbdistribution.utils.PreUtils;

import java.util.Map;

//定位服务
public class LocationService extends Service {

	/**
	 * Holds the latest fix, shared statically and written by the listener; starting at 0 keeps the
	 * handler from uploading before any fix arrives.
	 */
	public static double latitude;
	public static double longitude;
	private String postion_time;
	// 更新经纬地信息  返回handler
	Handler upHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (latitude > 0 && longitude > 0) {
				uploadLocation(MethodUtils.double2Str(latitude),
						MethodUtils.double2Str(longitude));
			}
			// Re-posts itself, so the loop keeps running until onDestroy; with the default "10"
			// the next run comes after 10 * 1000 = 10000 ms.
			sendEmptyMessageDelayed(0, Integer.parseInt(postion_time) * 1000);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		postion_time = PreUtils.getStringPreference(getApplicationContext(), PreUtils.POSTION_TIME);

		Log.e("LocationTag", "time = "+postion_time);
		// An empty or missing preference falls back to a 10-second interval.
		if (TextUtils.isEmpty(postion_time)) {
			postion_time = "10";
		}
		MyLocationListener myListener = new MyLocationListener();
		GetGPS.getLocationInfo(getApplicationContext(),myListener);
		upHanlder.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		upHanlder.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	//接收定位回调函数
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			//此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

			latitude = location.getLatitude();
			longitude = location.getLongitude();

			//获取定位类型
			location.getLocType();

		}
	}

	// 向调度中心发送定位信息

	private void uploadLocation(String latitude, String longitude) {
		String sessionid = PreUtils.getStringPreference(LocationService.this, PreUtils.SESSIONID);

		// Without a stored session id nothing is sent, but the loop keeps running.
		if (!TextUtils.isEmpty(sessionid)) {
			// 将当前位置信息传给调度中心
			Map<String, String> map = new ArrayMap<>();
			map.put("sessionid", sessionid);
			map.put("longitude", longitude);
			map.put("latitude", latitude);
			map.put("sessionid", PreUtils.getStringPreference(LocationService.this, PreUtils.SESSIONID));
			// The empty log title makes HttpHelper skip its request and response logging for these
			// repeated uploads.
			HttpHelper.postString("https://delivery.example/deliveryman/app/user/postion", map, "",
					new HttpHelper.HttpResultHasError() {
						@Override
						public void onSuccess(String data) {
						}

						@Override
						public void onError(String error) {
						}
					});
		}
	}

}
