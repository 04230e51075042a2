/*
 * Turns an EditText into a six-digit password box that paints its own cells and one dot per digit.
 * Because onDraw never calls super, the typed text itself is never drawn. The constructor limits
 * input to six numeric password digits, hides the cursor and disables long press.
 * onSelectionChanged keeps the caret at the end, so digits are only added or removed there. Every
 * edit passes through onTextChanged, which reports the finished password, reports an empty string
 * when a full entry shrinks, and asks for a redraw.
 */
package com.branetra.gbdistribution.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 六位支付密码输入框：画六个格子，已输入的每一位显示成圆点，光标始终在末尾。
 * 输满六位时通过 onInputOverListener 报出密码；输满后又删改时报空串，调用方不会留着旧密码。
 */
public class PasswordInputEdt extends EditText {
    static final int PWD_LENGTH = 6;

    // 六个格子连成一个框（弹窗里用）；false 时是六个分开的格子
    boolean joined;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private onInputOverListener mListener;
    // 上次是否已输满，从构造时的 setText 起就会用到，不能在声明处赋初值
    private boolean wasComplete;

    public PasswordInputEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setColor(Color.parseColor("#333333"));
        // Number-password input brings up the numeric keypad and masks the characters.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Because of this filter the text never grows past six characters, so onTextChanged can
        // treat length six as complete.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        // Removing the default background leaves only the cells painted in onDraw.
        setBackgroundDrawable(null);
    }

    public void setOnInputOverListener(onInputOverListener listener) {
        mListener = listener;
    }

    /**
     * Converts dp to pixels using the screen density, e.g. 40dp at density 2 is 80px.
     */
    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * Separate cells sit 8dp apart; joined cells touch so that they can share dividers.
     */
    private float gap() {
        return joined ? 0 : dp(8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 不指定大小时每格 40dp 见方
        float cell = dp(40);
        // Worked example at density 2: separate cells give 80*6 + 16*5 = 560px wide and joined
        // ones 480px, each plus horizontal padding.
        int width = (int) (cell * PWD_LENGTH + gap() * (PWD_LENGTH - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) cell + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float innerW = getWidth() - getPaddingLeft() - getPaddingRight();
        float innerH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Cells stay square and fit both ways, e.g. an inner area of 600x100px with 16px gaps
        // gives min((600-80)/6, 100), about 86.7px.
        float cell = Math.min((innerW - gap() * (PWD_LENGTH - 1)) / PWD_LENGTH, innerH);
        // When the gaps alone use up the width, the cell size is zero or negative and nothing is
        // drawn.
        if (cell <= 0) {
            return;
        }
        float rowW = cell * PWD_LENGTH + gap() * (PWD_LENGTH - 1);
        float left = getPaddingLeft() + (innerW - rowW) / 2;
        float top = getPaddingTop() + (innerH - cell) / 2;
        // Insetting by half the stroke keeps the outer border inside the cell instead of half of
        // it being clipped.
        float half = borderPaint.getStrokeWidth() / 2;
        float radius = dp(4);
        if (joined) {
            rect.set(left + half, top + half, left + rowW - half, top + cell - half);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
            // Five dividers, one at each cell boundary, split the joined frame into six cells.
            for (int i = 1; i < PWD_LENGTH; i++) {
                canvas.drawLine(left + i * cell, top, left + i * cell, top + cell, borderPaint);
            }
        }
        int length = getText().length();
        for (int i = 0; i < PWD_LENGTH; i++) {
            float cellLeft = left + i * (cell + gap());
            if (!joined) {
                rect.set(cellLeft + half, top + half, cellLeft + cell - half, top + cell - half);
                canvas.drawRoundRect(rect, radius, radius, borderPaint);
            }
            // Only the first length cells get a dot, and each dot's radius is one eighth of the
            // cell.
            if (i < length) {
                canvas.drawCircle(cellLeft + cell / 2, top + cell / 2, cell / 8, dotPaint);
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // 只能在末尾输入、删除
        int length = getText() == null ? 0 : getText().length();
        // A tap or selection anywhere else is moved back to the end, so Backspace always removes
        // the last digit.
        if (selStart != length || selEnd != length) {
            setSelection(length);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        boolean complete = text.length() == PWD_LENGTH;
        if (mListener != null) {
            if (complete) {
                mListener.onInputOver(text.toString());
            } else if (wasComplete) {
                mListener.onInputOver("");
            }
        }
        // This is tracked even when there is no listener, so a listener set later still sees the
        // right transition.
        wasComplete = complete;
        invalidate();
    }

    public interface onInputOverListener {
        /**
         * @param text 输满时是六位密码，输满后又删改时是空串
         */
        void onInputOver(String text);
    }
}
