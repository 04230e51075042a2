/*
 * Stand-in for the Umeng share SDK's ShareAction (no registry here serves that SDK). It cannot talk
 * to the platform's app: share() hands the text to Android's ACTION_SEND chooser and reports
 * onStart, then onResult once the chooser is started, or onError when the text is empty or nothing
 * can take it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            if (TextUtils.isEmpty(text)) {
                throw new IllegalStateException("nothing to share");
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, text);
            String title = platform == null ? "分享" : "分享到" + platform.getLabel();
            activity.startActivity(Intent.createChooser(send, title));
        } catch (IllegalStateException | ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
