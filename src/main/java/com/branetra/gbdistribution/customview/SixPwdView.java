/*
 * Builds a row of six bordered text cells and lays a full-size EditText over it inside the frame.
 * Taps and the number keypad go to the EditText, while the row shows one dot per entered digit.
 * The EditText's text is transparent and limited to six digits. Every change goes through
 * showInput, which refreshes the dots and reports the password once six digits are present, or an
 * empty string when a full entry loses a digit.
 */
package com.branetra.gbdistribution.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六格密码：一排六个格子显示已输入的位数（圆点），上面盖一个透明的输入框接收数字键盘输入。
 * 输满六位时 SixPwdListener.onInputComplete 报出密码；输满后又删改时报空串。
 */
public class SixPwdView extends FrameLayout {
    private static final int PWD_LENGTH = 6;

    private final TextView[] cells = new TextView[PWD_LENGTH];
    private SixPwdListener mListener;
    private boolean wasComplete;

    public SixPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < PWD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.parseColor("#333333"));
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            // The stroke is the density truncated to whole pixels, e.g. 1px at density 1.5 and 3px
            // at density 3.
            border.setStroke((int) density, Color.parseColor("#CCCCCC"));
            cell.setBackgroundDrawable(border);
            // Width 0 with weight 1 gives all six cells an equal share of the row; each cell is
            // 44dp high.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (44 * density), 1);
            // 相邻格子共用一条边
            params.leftMargin = i == 0 ? 0 : (int) -density;
            row.addView(cell, params);
            cells[i] = cell;
        }
        // The row is added before the input, so the frame draws the input on top and the input
        // receives the touches.
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The input is built after the cells array is filled, so showInput can always reach all
        // six cells.
        EditText input = new EditText(context) {
            @Override
            protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                super.onTextChanged(text, start, lengthBefore, lengthAfter);
                showInput(text.toString());
            }
        };
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        // Transparent text and a hidden cursor leave only the row's dots visible through the
        // input.
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.setLongClickable(false);
        input.setBackgroundDrawable(null);
        addView(input, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setListener(SixPwdListener listener) {
        mListener = listener;
    }

    private void showInput(String text) {
        for (int i = 0; i < PWD_LENGTH; i++) {
            // For example, the text 123 puts a dot in the first three cells and clears the other
            // three.
            cells[i].setText(i < text.length() ? "●" : "");
        }
        boolean complete = text.length() == PWD_LENGTH;
        if (mListener != null) {
            if (complete) {
                mListener.onInputComplete(text);
            } else if (wasComplete) {
                // Only the change that breaks a full entry reports an empty string; later
                // deletions report nothing.
                mListener.onInputComplete("");
            }
        }
        wasComplete = complete;
    }

    public interface SixPwdListener {
        /**
         * @param passWord 输满时是六位密码，输满后又删改时是空串
         */
        void onInputComplete(String passWord);
    }
}
