/*
 * Draws the view's current drawable as a circle instead of letting the ImageView draw it, since
 * super.onDraw is never called. onDraw turns the drawable into a bitmap, scales that bitmap
 * through a BitmapShader so it covers the padded content box, and fills the circle inscribed in
 * that box with the shader. The bitmap is rebuilt only when a different drawable is set or the
 * drawable is not a BitmapDrawable; otherwise the one cached in the fields is reused.
 */
package com.taltanor.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形图片, the image centre-cropped into the largest circle that fits
 */
public class CircleImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every frame; setScale resets it each time, so no earlier transform carries over.
     */
    private final Matrix shaderMatrix = new Matrix();
    /**
     * Compared by identity in onDraw to decide whether bitmap still matches the drawable.
     */
    private Drawable shownDrawable;
    private Bitmap bitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no image, or padding that leaves no room, nothing is drawn, and toBitmap is never
        // asked to build a zero-size bitmap.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        if (drawable != shownDrawable || !(drawable instanceof BitmapDrawable)) {
            // A new image was set (Glide, setImageResource ...), or one whose content may change
            // in place (cross-fade, animation): take its current bitmap.
            shownDrawable = drawable;
            bitmap = toBitmap(drawable, width, height);
        }
        // The larger ratio makes the bitmap cover both sides, as in centre-crop. For a 200x100
        // content box and a 400x400 bitmap the ratios are 0.5 and 0.25, so the scale is 0.5 and
        // the bitmap is drawn at 200x200.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        // Centres the scaled bitmap. In the 200x100 example, x is paddingLeft + 0 and y is
        // paddingTop + (100 - 200) / 2 = paddingTop - 50, so 50 px above and below fall outside
        // the circle.
        shaderMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        // The radius is half the shorter side. A 200x100 box gives radius 50, centred at
        // (paddingLeft + 100, paddingTop + 50).
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, Math.min(width, height) / 2f, paint);
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is. Any other drawable is rendered into a new
     * ARGB_8888 bitmap at its intrinsic size, and the content size is used for any dimension
     * reported as 0 or less, as a ColorDrawable reports -1.
     */
    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints inside its bounds, so they must be set before draw.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
