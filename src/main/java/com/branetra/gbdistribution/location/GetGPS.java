package com.branetra.gbdistribution.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位：开始定位，结果（先是最近一次已知位置，之后每次新的位置）交给 listener
 */
public class GetGPS {

    public static void getLocationInfo(Context context, BDLocationListener listener) {
        LocationClient client = new LocationClient(context);
        client.registerLocationListener(listener);
        client.start();
    }
}
