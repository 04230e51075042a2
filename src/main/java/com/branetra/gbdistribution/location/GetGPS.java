/*
 * Creates a fresh Baidu LocationClient on every call, registers the given listener and starts it;
 * the client is not kept, so the results reach only the listener.
 */
package com.branetra.gbdistribution.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.branetra.gbdistribution.service.LocationService;

/**
 * 定位：开始定位，结果交给 listener。定位服务（LocationService）要按时上传当前位置，每秒收到一次新的位置；
 * 其余调用（如开工后刷新订单）只定位一次
 */
public class GetGPS {

    public static void getLocationInfo(Context context, BDLocationListener listener) {
        LocationClient client = new LocationClient(context);
        // The instanceof check alone selects the 1000 ms scan span; any other listener leaves the
        // client without an option of its own.
        if (listener instanceof LocationService.MyLocationListener) {
            LocationClientOption option = new LocationClientOption();
            option.setScanSpan(1000);
            client.setLocOption(option);
        }
        client.registerLocationListener(listener);
        client.start();
    }
}
