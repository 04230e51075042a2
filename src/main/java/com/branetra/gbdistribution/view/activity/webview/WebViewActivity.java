/*
 * Shows an HTML string passed in the launching Intent inside a WebView, under a title bar whose
 * back area closes the screen. onCreate binds the views and runs initView, which reads the "title"
 * and "data" extras into fields. Only after that does setData load the stored HTML, since it
 * depends on those fields.
 */
package com.branetra.gbdistribution.view.activity.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.view.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView wv_content;
    @BindView(R.id.title_back_ll)
    LinearLayout titleBackLl;
    @BindView(R.id.title_text)
    TextView titleText;

    private String title;
    private String data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        initView();
        setData();
    }

    private void initView() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        data = intent.getStringExtra("data");
        titleText.setText(title);
        titleBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.this.finish();
            }
        });

    }

    private void setData() {
        // JavaScript and DOM storage are switched on before loading, so scripts in the passed HTML
        // can run and use web storage.
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.getSettings().setDomStorageEnabled(true);

        wv_content.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Renders the string read in initView as UTF-8 text/html, with no base URL and no history
        // URL.
        wv_content.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

    }
}
