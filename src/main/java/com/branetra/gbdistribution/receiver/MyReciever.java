/*
 * Listens for push broadcasts. Only when a notification-received broadcast arrives whose extras
 * JSON carries new_order 1, 2 or 3 does it start VideoSerVice, passing that value as the int extra
 * "type". Other actions and other new_order values do nothing.
 */
package com.branetra.gbdistribution.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branetra.gbdistribution.service.VideoSerVice;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Falls back to a fixed non-JSON text when the extra is absent, so the parse below throws
        // and the exception is caught.
        String extras = bundle.getString("cn.jpush.android.EXTRA", "msg no extra ");

        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
//收到推送
            try {

                JSONObject jsonObject = new JSONObject(extras);
                // Throws JSONException, caught below, if new_order is missing or not a number.
                int type = jsonObject.getInt("new_order");

                Intent service = new Intent(context, VideoSerVice.class);
                if (type == 1) {
                    service.putExtra("type", type);
                    context.startService(service);

                } else if (type == 2) {
                    service.putExtra("type", type);
                    context.startService(service);

                } else if (type == 3) {
                    service.putExtra("type", type);
                    context.startService(service);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
