/*
 * Draws five stars side by side, each filled from left to right by the part of the score that
 * falls on it, and can turn a tap into a new score. starMark holds the score. setStarMark clamps
 * it and redraws, integerMark rounds it up at draw time, and canClick decides whether touches
 * change it. Each star is 16dp with a quarter of that as spacing, and the stars shrink to the
 * available height when the view is shorter.
 */
package com.branetra.gbdistribution.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分：按分数把星星涂满，可显示小数分（涂一部分），也可只取整颗星；可点击时点哪颗就打几分。
 */
public class MyRatingBar extends View {
    private static final int STAR_COUNT = 5;
    private static final int COLOR_MARK = Color.parseColor("#FFB300");
    private static final int COLOR_EMPTY = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float starMark;
    private boolean canClick = true;
    private boolean integerMark;

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置分数，限制在 0 到 5 之间；只取整颗星时画的时候向上取整。
     */
    public void setStarMark(float mark) {
        // For example, 7 becomes 5, -1 becomes 0, and 3.5 stays as it is.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    /**
     * 是否可以点击打分
     */
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    /**
     * true 只显示整颗星，false 可以显示半颗等小数分
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
        invalidate();
    }

    private float starSize() {
        return getResources().getDisplayMetrics().density * 16;
    }

    private float spacing() {
        return starSize() / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, at density 2 each star is 32px and the spacing is 8px, so the content width
        // is 5 * 32 + 4 * 8 = 192, plus padding.
        int width = (int) (starSize() * STAR_COUNT + spacing() * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In a view with less than 16dp of content height, the stars shrink to fit, but the
        // spacing stays at a quarter of 16dp.
        float size = Math.min(starSize(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float step = size + spacing();
        // The stars are centred vertically within the content height.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // With integerMark, a score of 3.2 is drawn as four full stars.
        float mark = integerMark ? (float) Math.ceil(starMark) : starMark;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * step;
            buildStar(left, top, size);
            paint.setColor(COLOR_EMPTY);
            canvas.drawPath(starPath, paint);
            // 本颗星涂满的比例
            float fill = Math.max(0, Math.min(1, mark - i));
            if (fill > 0) {
                canvas.save();
                // The canvas is clipped to the left fraction of the star's box, so the same path
                // drawn in the mark color shows a partial star over the grey one.
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(COLOR_MARK);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    /**
     * 以 (left, top) 为左上角、边长 size 的五角星
     */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        // An inner radius of 0.4 times the outer radius sets how deep the notches between the
        // points are.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten vertices alternate between the outer and inner radius every 36 degrees, starting
            // at -90 degrees so the first vertex is the top point.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            // The top point lies 0.5 of size above the centre, but the lowest points lie only
            // about 0.4 below it, so a 0.05 downward shift balances the star in its box.
            float y = cy + (float) (r * Math.sin(angle)) + size * 0.05f;
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canClick) {
            // When clicking is disabled, normal View handling applies and the score stays
            // unchanged.
            return super.onTouchEvent(event);
        }
        float size = Math.min(starSize(), getHeight() - getPaddingTop() - getPaddingBottom());
        float x = event.getX() - getPaddingLeft();
        // 点在第几颗星上；可显示小数分时按点在星上的位置算
        int index = (int) (x / (size + spacing()));
        // With a star size of 32 and spacing of 8, x = 100 gives index 2 and 20 / 32 = 0.625, so
        // the score is 2.625, or 3 with integerMark. A tap in the gap after a star gives a full
        // star, and a tap past the last star is clamped to 5 by setStarMark.
        float inStar = Math.max(0, Math.min(1, (x - index * (size + spacing())) / size));
        setStarMark(index + (integerMark ? 1 : inStar));
        // Every touch event, including moves, updates the score, so dragging across the stars
        // changes it continuously.
        return true;
    }
}
