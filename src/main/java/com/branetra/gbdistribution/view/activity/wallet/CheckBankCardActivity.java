/*
 * Lets the user check a scanned bank card before it is used. It draws the scan image and number
 * from intent extras. Confirm returns the number to the caller as "code" with RESULT_OK, while
 * cancel closes without a result.
 */
package com.branetra.gbdistribution.view.activity.wallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.view.base.BaseActivity;

public class CheckBankCardActivity extends BaseActivity {

    @BindView(R.id.title_back_ll)
    LinearLayout titleBackLl;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.bank_card_image)
    ImageView bankCardImage;
    @BindView(R.id.bank_number)
    TextView bankNumber;
    /**
     * Scanned number, set in initView and returned by confirm.
     */
    private String cardNumber;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_bank_card);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        // The back control is hidden, so the screen is left through confirm or cancel.
        titleBackLl.setVisibility(View.GONE);
        titleText.setText("扫描结果核对");
        int[] picR = getIntent().getIntArrayExtra("PicR");
        char[] StringR = getIntent().getCharArrayExtra("StringR");
        // The image and number are shown only when both extras are present.
        if (picR != null && StringR != null) {
            cardNumber = String.valueOf(StringR);
            bankNumber.setText(cardNumber);
            // Builds a 400 by 80 bitmap from the pixel array, which needs at least 400 × 80 =
            // 32000 entries.
            Bitmap bitmap = Bitmap.createBitmap(picR, 400, 80, Bitmap.Config.ARGB_8888);
            bankCardImage.setImageBitmap(bitmap);
        }
    }

    @OnClick({R.id.bank_check_confirm, R.id.bank_check_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bank_check_confirm:
                Intent mIntent = new Intent();
                // cardNumber is still null if either extra was missing, and then "code" is returned as
                // null.
                mIntent.putExtra("code", cardNumber);
                setResult(RESULT_OK, mIntent);
                finish();
                break;
            // Leaves without setResult, so the caller receives RESULT_CANCELED.
            case R.id.bank_check_cancel:
                finish();
                break;
        }
    }
}
