/*
 * Draws the image as a circle. It turns the drawable into a bitmap, paints it through a
 * BitmapShader scaled like centerCrop, and fills the largest circle that fits inside the padding.
 * The shader is rebuilt only when the drawable instance or the content size changes.
 * shaderDrawable, shaderWidth and shaderHeight remember the inputs of the last build.
 */
package com.branetra.gbdistribution.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按 centerCrop 缩放后裁成控件内最大的圆。
 */
public class CircularImage extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 上次画的图片和大小，没变时沿用着色器
    private Drawable shaderDrawable;
    private int shaderWidth;
    private int shaderHeight;

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // The content size excludes padding, and both the crop and the circle are computed in this
        // area.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // ImageView's own drawing is never invoked, so scaleType and any image matrix have no
        // effect on what appears.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        if (drawable != shaderDrawable || width != shaderWidth || height != shaderHeight) {
            Bitmap bitmap = toBitmap(drawable, width, height);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // centerCrop：短边铺满，居中
            float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // With that example, the x shift is (50 - 100) / 2 = -25 plus the left padding, which
            // trims 25 pixels from each side.
            matrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2,
                    getPaddingTop() + (height - bitmap.getHeight() * scale) / 2);
            // The matrix maps bitmap pixels to view coordinates, so drawCircle samples the scaled,
            // centred image. The scaled image covers the whole content area, so the circle never
            // reaches the CLAMP edges.
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            shaderDrawable = drawable;
            shaderWidth = width;
            shaderHeight = height;
        }
        // The radius is half the shorter side, so a 50x80 area gets a radius of 25 centred
        // vertically.
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, paint);
    }

    /**
     * 图片本身是位图时直接用；其他（形状、颜色等）按固有大小画到位图上，没有固有大小时按控件大小。
     */
    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        // The bitmap is used directly, without a copy, so the shader samples it at its own
        // resolution.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables that report no size, such as a ColorDrawable returning -1, are rendered at the
        // content size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds are restored after the off-screen draw, so its placement for any
        // other user stays unchanged.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }
}
