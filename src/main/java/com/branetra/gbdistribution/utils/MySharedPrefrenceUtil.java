/*
 * Keeps the user's profile, session and app flags in one private SharedPreferences file named
 * userInfo, with one static getter and setter per key. Every accessor opens the file afresh from
 * the given Context. Every setter writes with commit(), so the value is on disk when the call
 * returns and the write runs on the calling thread. Getters fall back to a fixed default when a
 * key is absent: empty string, false, 0 or 0f, except isFirst, which defaults to true. clearInfo
 * resets a subset of the keys by calling the setters one by one.
 */
package com.branetra.gbdistribution.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPrefrenceUtil {
    /**
     * These string values are the keys stored on the device. Changing one leaves data saved under
     * the old key unreadable, and the matching getter then returns its default.
     */
    final static String MOBILE = "mobile";
    final static String TRUE_NAME = "true_name";
    final static String SS_ID = "ss_id";
    final static String PWD = "pwd";
    final static String HAS_PWD = "hasPwd";
    final static String USER_NAME = "user_name";
    final static String IS_LOGIN = "is_login";
    final static String HeadImg = "head";
    final static String JPUSH_ALAIS = "jpish_alias";
    final static String IS_SHOW = "is_show";
    final static String IS_UPDATE = "is_update";
    /**
     * Name of the preferences file itself, not a key inside it; every method here opens this file.
     */
    final static String USER_INFO = "userInfo";
    final static String INTEGERAL = "integeral";
    final static String BALANCE = "balance";
    final static String WXP_RESULT = "wxPayResult";
    final static String NEWS_HISTORY = "news_history";
    final static String GOODS_HISTORY = "goods_history";
    final static String IS_First = "is_first";


    public static void setTrueName(Context context,String trueName){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        // commit() blocks until the write finishes, and its boolean result is not passed back to
        // the caller.
        sp.edit().putString(TRUE_NAME, trueName).commit();
    }

    public static void setMobile(Context context,String mobile){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        sp.edit().putString(MOBILE, mobile).commit();
    }

    public static String getMobile(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        // An absent key yields an empty string, never null. Passing null to setMobile removes the
        // key, so this then returns "" as well.
        return sp.getString(MOBILE, "");
    }
    public static String getTrueName(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getString(TRUE_NAME, "");
    }

    public static String getSSId(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getString(SS_ID, "");
    }

    public static void setSSId(Context context,String ssId){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        sp.edit().putString(SS_ID, ssId).commit();
    }

    public static String getPwd(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getString(PWD, "");
    }

    public static void setPWD(Context context,String pwd){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        sp.edit().putString(PWD, pwd).commit();
    }

    public static boolean hasPwd(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getBoolean(HAS_PWD, false);
    }

    public static void setHasPwd(Context context,boolean hasPwd){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        sp.edit().putBoolean(HAS_PWD, hasPwd).commit();
    }

    public static String getUserName(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getString(USER_NAME, "");
    }

    public static void setUserName(Context context,String userName){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        sp.edit().putString(USER_NAME, userName).commit();
    }

    public static boolean isLogin(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getBoolean(IS_LOGIN, false);
    }

    public static void setLogin(Context context,boolean isLogin){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        sp.edit().putBoolean(IS_LOGIN, isLogin).commit();
    }

    public static String getHeadImg(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getString(HeadImg, "");
    }

    public static void setHeadImg(Context context,String imgStr){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        sp.edit().putString(HeadImg, imgStr).commit();
    }

    public static String getJpushAlais(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getString(JPUSH_ALAIS, "");
    }

    public static void setJpushAlais(Context context,String alias){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        sp.edit().putString(JPUSH_ALAIS, alias).commit();
    }

    /**
     * Returns a boxed Boolean that is always non-null, since getBoolean falls back to the
     * primitive false when the key is absent.
     */
    public static Boolean isShow(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getBoolean(IS_SHOW, false);
    }

    public static void setShow(Context context,boolean isShow){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        sp.edit().putBoolean(IS_SHOW, isShow).commit();
    }

    public static Boolean isUpdate(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getBoolean(IS_UPDATE, false);
    }

    public static void setUpdate(Context context,boolean isUpdate){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        sp.edit().putBoolean(IS_UPDATE, isUpdate).commit();
    }

    public static float getBalance(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        // Stored as a float, so amounts carry float precision; for example, 0.1 is held as about
        // 0.100000001. Reading this key after it was written with another type throws
        // ClassCastException.
        return sp.getFloat(BALANCE, 0);
    }

    public static void setBalance(Context context,float balance){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        sp.edit().putFloat(BALANCE, balance).commit();
    }
    
    /**
     * The key must have been written with putInt, as setIntegeral does, or this read throws
     * ClassCastException.
     */
    public static int getIntegeral(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getInt(INTEGERAL, 0);
    }

    public static void setIntegeral(Context context,int integeral){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        sp.edit().putInt(INTEGERAL, integeral).commit();
    }

    public static void setWxPayResult(Context context,boolean result){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        sp.edit().putBoolean(WXP_RESULT, result).commit();
    }

    /**
     * Defaults to false, so an absent result reads the same as a stored false.
     */
    public static boolean getWxPayResult(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getBoolean(WXP_RESULT, false);
    }

    /**
     * Returns the whole history as one string; any list structure inside it is up to the callers
     * that build and parse it.
     */
    public static String getNewsHistory(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getString(NEWS_HISTORY, "");
    }

    public static void setNewsHistory(Context context,String history){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        sp.edit().putString(NEWS_HISTORY, history).commit();
    }

    public static String getGoodsHistory(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getString(GOODS_HISTORY, "");
    }

    public static void setGoodsHistory(Context context,String history){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        sp.edit().putString(GOODS_HISTORY, history).commit();
    }

    /**
     * Unlike every other flag here the default is true, so a fresh install, or data cleared by the
     * system, reads as a first run until setFirst(false) is stored.
     */
    public static boolean isFirst(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getBoolean(IS_First, true);
    }

    public static void setFirst(Context context,boolean isFirst){
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        sp.edit().putBoolean(IS_First, isFirst).commit();
    }

    /**
     * Resets ten keys with ten separate commits, each a synchronous disk write. It leaves mobile,
     * is_show, is_update, wxPayResult, both histories and is_first untouched, so after a reset the
     * saved mobile survives and isFirst keeps its last stored value.
     */
    public static void clearInfo(Context context){
        setSSId(context, "");
        setLogin(context, false);
        setHasPwd(context, false);
        setPWD(context, "");
        setUserName(context, "");
        setTrueName(context, "");
        setHeadImg(context, "");
        setJpushAlais(context, "");
        setIntegeral(context, 0);
        setBalance(context, 0);
    }

}
