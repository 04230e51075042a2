/*
 * Shows the identity certification a user submitted and its review status, and lets a failed
 * applicant read the reason or apply again. Each onResume first paints the screen from values
 * already stored through PreUtils, then getUserInfo posts the session id, stores the returned user
 * info and paints again, so the stored data stays on screen until the response arrives. The field
 * state is written by setView and read by the click handler and the response callback. A refresh
 * that comes back with status "3" opens the reason popup on its own.
 */
package com.branetra.gbdistribution.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.UserInfoBean;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.HttpUtils;
import com.branetra.gbdistribution.utils.JsonUtils;
import com.branetra.gbdistribution.utils.PopUtils;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.Map;

/**
 * 认证信息：提交的资料和审核状态，审核失败时可查看原因并重新认证
 */
public class CertificationInfoActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.aci_state)
    TextView aciState;
    @BindView(R.id.aci_name)
    TextView aciName;
    @BindView(R.id.aci_id_card)
    TextView aciIdCard;
    @BindView(R.id.aci_region)
    TextView aciRegion;
    @BindView(R.id.aci_front)
    ImageView aciFront;
    @BindView(R.id.aci_back)
    ImageView aciBack;
    @BindView(R.id.aci_resubmit)
    TextView aciResubmit;

    /**
     * Status code as last read by setView; onResume calls setView before anything reads it, and
     * each repaint updates it.
     */
    private String state;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_info);
        ButterKnife.bind(this);
        titleText.setText("认证信息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 先显示已保存的资料，再取最新的审核状态
        setView();
        getUserInfo();
    }

    private void getUserInfo() {
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        HttpHelper.postString(this, HttpUtils.GETINFO, param, "CertificationInfoActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                UserInfoBean userInfoBean = JsonUtils.jsonToObject(result, UserInfoBean.class);
                // Saved before setView runs, because setView reads every value from preferences
                // rather than from the parsed bean.
                PreUtils.saveUserInfo(getApplicationContext(), userInfoBean);
                setView();
                // This runs after each successful refresh, so a failed applicant sees the reason
                // every time the screen comes back to the foreground.
                if (state.equals("3")) {
                    showReason();
                }
            }
        });
    }

    private void setView() {
        state = PreUtils.getStringPreference(this, PreUtils.STATUS);
        if (state.equals("2")) {
            aciState.setText("认证通过");
        } else if (state.equals("3")) {
            aciState.setText("认证失败，点击查看原因");
        } else if (state.equals("4")) {
            aciState.setText("账号已停用");
        } else if (state.equals("5")) {
            aciState.setText("审核中");
        } else {
            aciState.setText("未认证");
        }
        // Only a failed review offers resubmission; every other status hides the button.
        aciResubmit.setVisibility(state.equals("3") ? View.VISIBLE : View.GONE);

        aciName.setText("姓名：" + PreUtils.getStringPreference(this, PreUtils.NAME));
        // 只显示前四位和后四位
        String idCard = PreUtils.getStringPreference(this, PreUtils.IDENTITY_CARD);
        // Masking keeps the length. An 18-character number gets 18 - 8 = 10 stars between its
        // first and last four characters, giving 4 + 10 + 4 = 18. Numbers of 8 characters or fewer
        // are shown whole.
        if (idCard.length() > 8) {
            StringBuilder stars = new StringBuilder();
            for (int i = 8; i < idCard.length(); i++) {
                stars.append("*");
            }
            aciIdCard.setText("身份证号：" + idCard.substring(0, 4) + stars + idCard.substring(idCard.length() - 4));
        } else {
            aciIdCard.setText("身份证号：" + idCard);
        }
        aciRegion.setText("所在地区：" + PreUtils.getStringPreference(this, PreUtils.PROVICE) + " "
                + PreUtils.getStringPreference(this, PreUtils.CITY) + " "
                + PreUtils.getStringPreference(this, PreUtils.COUNTY));

        // 正反面两张照片的地址以逗号分隔
        String[] images = PreUtils.getStringPreference(this, PreUtils.IDENT_CARD_IMG).split(",");
        if (!TextUtils.isEmpty(images[0])) {
            Picasso.with(this).load(images[0]).into(aciFront);
        }
        // The back photo needs a second, non-empty entry, so a value without a comma loads only
        // the front photo.
        if (images.length > 1 && !TextUtils.isEmpty(images[1])) {
            Picasso.with(this).load(images[1]).into(aciBack);
        }
    }

    private void showReason() {
        String reason = PreUtils.getStringPreference(this, PreUtils.REMARKS);
        // An empty remark falls back to a generic failure text.
        PopUtils.showFailReason(this, R.layout.activity_certification_info, TextUtils.isEmpty(reason) ? "资料审核未通过" : reason);
    }

    @OnClick({R.id.title_back_ll, R.id.aci_state, R.id.aci_resubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.aci_state:
                if (state.equals("3")) {
                    showReason();
                }
                break;
            case R.id.aci_resubmit:
                // This screen is not finished here. Returning from CertificationActivity therefore
                // passes through onResume and reloads the status.
                startActivity(new Intent(this, CertificationActivity.class));
                break;
        }
    }
}
