/*
 * Reads and writes key-value settings in one private SharedPreferences file named by saveFileName,
 * using the key constants declared here. Typed save and get pairs cover String, boolean and int.
 * Each getter returns a fixed default when a key is missing: an empty string, false or 0.
 * saveHashMap2Preference writes many string entries in one commit. Both saveUserInfo and logout go
 * through it, so the user profile is stored entirely as strings, and logout clears only the
 * session id.
 */
package com.branetra.gbdistribution.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.branetra.gbdistribution.bean.UserInfoBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 文件SP存储类
 */
public class PreUtils {

    /**
     * Every method opens the file under this name. Changing it points all reads and writes at a
     * different file, so values saved under the old name are no longer found.
     */
    public static String saveFileName = "distribution";

    /**
     * 保存用户信息的key
     */
    public static String SESSIONID = "sessionid";  //sessionid
    public static String isFirstIn = "isfirstin"; //是否第一次进入

    public static String APKINFO = "apkinfo"; //apk信息
    public static String Apkver = "apkver"; //版本号
    public static String APKURL = "apkurl";  //下载地址
    public static String APKNAME = "apkname";  //apk名称


    public static String NAME = "name";  //用户姓名
    public static String PORTRAIT = "portrait";  //头像
    public static String MOBILE = "mobile";  //手机号
    public static String IDENTITY_CARD = "identity_card";  //身份证号
    public static String IDENT_CARD_IMG = "identity_card_img";  //身份证照片
    public static String STATUS = "status";  //状态
    public static String SCORE = "score";  //配送评分
    public static String ORDER_TYPE = "order_type";  //订单类型
    public static String REMARKS = "remarks";  //备注
    public static String WORK_STATUS = "work_status";  //工作状态
    public static String AMOUNT = "amount";  //金额
    public static String HAS_NEW_MESSAGE = "has_new_message";  //是否有新消息
    public static String POSTION_TIME = "postion_time";  //定位时间
    public static String PROVINCE_ID = "province_id";  //省份id
    public static String CITY_ID = "city_id";  //城市id
    public static String COUNTY_ID = "county_id";  //地区id
    public static String PROVICE = "province";  //省份
    public static String CITY = "city";  //城市
    public static String COUNTY = "county";  //地区
    public static String PAY_PASSWORD = "pay_password";  //支付密码
    public static String CUSTOMERTEL = "customer_tel";  //客服电话
    public static String INCOME_DES = "income_des";  //收入说明
    public static String PUSH_CODE = "push_code";  //推送id
    public static String PASSWORD = "password";  //密码

    /**
     * 保存字符类型配置信息
     */
    public static void saveStringPreference(Context context, String key, String value) {
        // MODE_PRIVATE limits the file to this app. It is reached through the instance here, but
        // it is a static constant of Context.
        SharedPreferences sp = context.getSharedPreferences(saveFileName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously before returning, so a read right after this call sees the
        // new value.
        editor.commit();
    }

    /**
     * 读取字符类型配置信息
     */
    public static String getStringPreference(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(saveFileName, context.MODE_PRIVATE);
        // A missing key yields "" rather than null, so callers cannot tell a stored empty string
        // from an absent key.
        return sp.getString(key, "");
    }

    /**
     * 保存Boolean类型配置信息
     */
    public static void saveBooleanPreference(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(saveFileName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 读取Boolean类型配置信息
     */
    public static boolean getBooleanPreference(Context context,
                                               String key) {
        SharedPreferences sp = context.getSharedPreferences(saveFileName, context.MODE_PRIVATE);
        // A missing key gives false.
        return sp.getBoolean(key, false);
    }

    /**
     * 保存int类型配置信息
     */
    public static void saveIntPreference(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(saveFileName,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 读取int类型配置信息
     */
    public static int getIntPreference(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(saveFileName,
                context.MODE_PRIVATE);
        // A missing key gives 0.
        return sp.getInt(key, 0);
    }

    /**
     * 将map中的值存到SharePreference中去
     */
    public static void saveHashMap2Preference(Context context,
                                              HashMap<String, String> hashMap) {
        // One editor collects every entry and one commit at the end writes them together. A map of
        // 20 entries therefore causes one write instead of 20.
        SharedPreferences.Editor editor = context.getSharedPreferences(saveFileName,
                context.MODE_PRIVATE).edit();
        Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // A null value makes the editor remove that key. deletePersonInfoInPreference relies
            // on this.
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /**
     * 注销登录
     */
    public static void logout(Context activity) {
        // Clears only the session id. NAME, MOBILE and the other profile keys stay stored.
        deletePersonInfoInPreference(activity);
    }

    /**
     * 删除登录信息
     */
    public static void deletePersonInfoInPreference(Context activity) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The null value removes the key on commit, so getStringPreference then returns "" for
        // SESSIONID.
        hashMap.put(PreUtils.SESSIONID, null);
        PreUtils.saveHashMap2Preference(activity, hashMap);
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(Context context, UserInfoBean userInfoBean) {
        // Every field is stored as a string, and readers must parse typed values back.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(PreUtils.NAME, userInfoBean.getName());
        hashMap.put(PreUtils.MOBILE, userInfoBean.getMobile());
        hashMap.put(PreUtils.PORTRAIT, userInfoBean.getPortrait());
        hashMap.put(PreUtils.IDENTITY_CARD, userInfoBean.getIdentity_card());
        hashMap.put(PreUtils.IDENT_CARD_IMG, userInfoBean.getIdentity_card_img());
        hashMap.put(PreUtils.STATUS, userInfoBean.getStatus());
        // Joining with + "" turns a value into its text form, so a null object here is stored as
        // the four letters "null", not as an absent key.
        hashMap.put(PreUtils.SCORE, userInfoBean.getScore() + "");
        hashMap.put(PreUtils.ORDER_TYPE, userInfoBean.getOrder_type().toString());
        hashMap.put(PreUtils.REMARKS, userInfoBean.getRemarks());
        hashMap.put(PreUtils.WORK_STATUS, userInfoBean.getWork_status());
        hashMap.put(PreUtils.AMOUNT, userInfoBean.getAmount());

        hashMap.put(PreUtils.PROVINCE_ID, userInfoBean.getProvince_id());
        hashMap.put(PreUtils.PROVICE, userInfoBean.getProvince());
        hashMap.put(PreUtils.CITY_ID, userInfoBean.getCity_id());
        hashMap.put(PreUtils.CITY, userInfoBean.getCity());
        hashMap.put(PreUtils.COUNTY_ID, userInfoBean.getCounty_id());
        hashMap.put(PreUtils.COUNTY, userInfoBean.getCounty());

        hashMap.put(PreUtils.CUSTOMERTEL, userInfoBean.getCustomer_tel());
        hashMap.put(PreUtils.POSTION_TIME, userInfoBean.getPostion_time());
        hashMap.put(PreUtils.HAS_NEW_MESSAGE, userInfoBean.getHas_new_message() + "");
        hashMap.put(PreUtils.PAY_PASSWORD, userInfoBean.getPay_password() + "");
        hashMap.put(PreUtils.INCOME_DES, userInfoBean.getIncome_description() + "");
        // All entries are written in one commit. Keys not in this map, such as SESSIONID or
        // PASSWORD, keep their previous values.
        PreUtils.saveHashMap2Preference(context, hashMap);
    }

}
