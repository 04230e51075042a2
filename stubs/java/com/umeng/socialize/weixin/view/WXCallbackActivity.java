/*
 * Stand-in for the Umeng share SDK's WXCallbackActivity (no registry here serves that SDK): the
 * screen WeChat returns to after a share. With no WeChat link there is no result to read, so it
 * closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
