/*
 * Checks a server JSON reply of the form status, message and optional data.error_code, returning
 * true only when status is 1. With status 0, an error_code of 1 in data is treated as an expired
 * login: it shows a toast, calls PreUtils.logout and starts a fresh LoginActivity. Other status-0
 * failures show the server message. checkJsonFormatShowToast also shows a non-empty message on
 * success. checkJsonFormatNoToast shows nothing and never logs out.
 */
package com.branetra.gbdistribution.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.branetra.gbdistribution.view.activity.login.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonUtil {

    public static boolean checkJsonFormat(String jStr,Context context){
        try {
            JSONObject jsonObject = new JSONObject(jStr);
            // Read before status, so a reply without a message key throws here and ends in the
            // outer catch, showing 数据异常 and returning false even when status is 1.
            String message = jsonObject.getString("message");
            if(jsonObject.getInt("status")==1){
                return true;
            }else if(jsonObject.getInt("status")==0){
                try {
                    JSONObject json1 = jsonObject.getJSONObject("data");
                    // A missing data object or error_code throws into the catch below, which shows
                    // the server message instead. For example, status 0, message "x" and data
                    // {error_code: 2} shows x and returns false.
                    if(json1.getInt("error_code")==1){
                        Toast.makeText(context,"您未登录或登录已失效，请登录",Toast.LENGTH_SHORT).show();
                        PreUtils.logout(context);
                        Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
                        // NEW_TASK is needed because the activity is started through a plain
                        // Context that may not be an activity; CLEAR_TOP drops any activities
                        // above an existing LoginActivity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }else{
                        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }catch (Exception e){
            Toast.makeText(context,"数据异常",Toast.LENGTH_SHORT).show();

            return false;
        }
        // Reached for any status other than 0 or 1: no toast is shown and the result is false.
        return false;
    }

    public static boolean checkJsonFormatShowToast(String jStr,Context context){
        try {
            JSONObject jsonObject = new JSONObject(jStr);
            String message = jsonObject.getString("message");
            if(jsonObject.getInt("status")==1){
                if(!TextUtils.isEmpty(message)){
                    Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                }
                return true;
            }else if(jsonObject.getInt("status")==0){
                try {
                    JSONObject json1 = jsonObject.getJSONObject("data");
                    if(json1.getInt("error_code")==1){
                        Toast.makeText(context,"您未登录或登录已失效，请登录",Toast.LENGTH_SHORT).show();
                        PreUtils.logout(context);
                        Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }else{
                        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }catch (Exception e){
            Toast.makeText(context,"数据异常",Toast.LENGTH_SHORT).show();

            return false;
        }
        return false;
    }

    public static boolean checkJsonFormatNoToast(String jStr,Context context){
        try {
            JSONObject jsonObject = new JSONObject(jStr);
            String message = jsonObject.getString("message");
            if(jsonObject.getInt("status")==1){
                return true;
            }else if(jsonObject.getInt("status")==0){
                try {
                    JSONObject json1 = jsonObject.getJSONObject("data");
                }catch (JSONException e){

                }
                return false;
            }
        }catch (Exception e){

            return false;
        }
        return false;
    }
}
