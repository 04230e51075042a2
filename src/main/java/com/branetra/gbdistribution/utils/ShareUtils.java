/*
 * Sends a plain-text WeChat share through the Umeng ShareAction, built from optional title and
 * description lines followed by the url.
 */
package com.branetra.gbdistribution.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareUtils {

    /**
     * 分享链接到微信：标题、描述与链接合成一段文字交给分享组件（当前分享组件只收文字，icon 不随带）
     */
    public static void share2wx(Activity activity, String icon, String url, String title, String desc, UMShareListener listener) {
        // Empty or null title and desc are skipped; e.g. title T, no desc and url U give T, a
        // newline, then U.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append("\n");
        }
        if (!TextUtils.isEmpty(desc)) {
            text.append(desc).append("\n");
        }
        // The url is always appended; a null url appears as the text null.
        text.append(url);
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withText(text.toString())
                .setCallback(listener)
                .share();
    }
}
