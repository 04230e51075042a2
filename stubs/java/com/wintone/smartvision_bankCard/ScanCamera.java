/*
 * Stand-in for the Wintone bank card reader's ScanCamera (com.wintone.smartvision_bankCard), a
 * camera screen that no registry here serves. It cannot read a card: the number is typed into a
 * field (prefilled from a "StringR" extra when the starter gives one) and 确定 returns it as the
 * reader does: "StringR" the number's chars, "PicR" 400 x 80 ARGB pixels of the number drawn as a
 * card strip. Back returns RESULT_CANCELED. Views: android.R.id.edit (number), android.R.id.button1.
 */
package com.wintone.smartvision_bankCard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ScanCamera extends Activity {
    private static final int WIDTH = 400;
    private static final int HEIGHT = 80;

    private EditText number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        number = new EditText(this);
        number.setId(android.R.id.edit);
        number.setHint("请输入银行卡号");
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        char[] given = getIntent().getCharArrayExtra("StringR");
        if (given != null) {
            number.setText(String.valueOf(given));
        }
        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(number);
        root.addView(confirm);
        setContentView(root);
    }

    private void confirm() {
        String digits = number.getText().toString().replaceAll("\\D", "");
        if (digits.isEmpty()) {
            Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap strip = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(strip);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(32);
        canvas.drawText(digits, 10, 52, paint);
        int[] pixels = new int[WIDTH * HEIGHT];
        strip.getPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
        Intent result = new Intent();
        result.putExtra("StringR", digits.toCharArray());
        result.putExtra("PicR", pixels);
        setResult(RESULT_OK, result);
        finish();
    }
}
