/*
 * Feedback entry screen: a live counter shows the trimmed length of the text as it is typed, and
 * submit posts the trimmed text with the session id and closes the screen on success. The header
 * button opens HistorySuggestionActivity, which lists earlier submissions. Input left empty or
 * blank after trimming is rejected locally with a toast and sends no request.
 */
package com.branetra.gbdistribution.view.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.base.BaseActivity;

import java.util.Map;

/**
 * 意见反馈
 */
public class SuggestionActivity extends BaseActivity implements TextWatcher{
    /**
     * Trimmed text captured at submit time and sent as the "content" parameter.
     */
    private String suggestion;

    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.new_suggest)
    ImageView newSuggest;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Registers this activity as the watcher, so afterTextChanged updates the counter on every
        // edit.
        content.addTextChangedListener(this);
    }

    @OnClick({R.id.back_btn, R.id.right_ll,R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_ll:
                startActivity(new Intent(SuggestionActivity.this, HistorySuggestionActivity.class));
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Trimming first means text made only of spaces counts as empty and is rejected.
        suggestion=content.getText().toString().trim();
        if(TextUtils.isEmpty(suggestion)){
            WinToast.toast(getApplicationContext(),"请仔细描述您反馈的内容！");
        }else{
            Map<String,String> param=new ArrayMap<>();
            param.put("sessionid",PreUtils.getStringPreference(this,PreUtils.SESSIONID));
            param.put("content",suggestion);
            // The screen closes only when the request succeeds; otherwise it stays open with the
            // typed text.
            HttpHelper.postString(this, "https://api.courier.example/deliveryman/app/user/addFeedback", param, "SuggestionActivity", new HttpHelper.HttpResult() {
                @Override
                public void onSuccess(String result) {
                    WinToast.toast(getApplicationContext(),"提交成功");
                    finish();
                }
            });

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The counter shows the trimmed length, e.g. "  ab " shows 2; no length limit is enforced
        // here.
        tvNum.setText(editable.toString().trim().length()+"");
    }

}
