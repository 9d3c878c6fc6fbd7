/*
 * Adds a clear icon, drawn in code, as the right compound drawable, shown only while the field has
 * focus and holds text. Focus changes and text changes both call updateClearIcon to show or hide
 * it. Releasing a touch over the icon's column empties the field, which in turn hides the icon.
 * The left, top and bottom compound drawables already set are kept.
 */
package com.taltanor.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框: while it has focus and text, a clear icon at the right end empties it
 */
public class ClearEditText extends AppCompatEditText {
    /**
     * Stays null until init runs after the super constructor.
     */
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = new ClearDrawable();
        // The icon is sized from the text size at construction, for example 40 px text gives a 44
        // px square icon.
        int size = (int) (getTextSize() * 1.1f);
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the bounds already on
        // the drawable, so they must be set first.
        clearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on release, and only while the right slot (index 2) holds the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // The hit zone is the column between the text area's right edge (total padding
            // includes the drawable) and the plain right padding. For example, width 500, total
            // right padding 70 and right padding 16 give 430 < x < 484.
            if (x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight()) {
                // Emptying the text fires onTextChanged, which removes the icon because length
                // becomes 0.
                setText("");
            }
        }
        // The event still reaches super, so cursor and focus handling work for every touch.
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        // onTextChanged already runs inside the super constructor, before clearDrawable exists.
        if (clearDrawable == null) {
            return;
        }
        boolean visible = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot is replaced; the other three are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    /**
     * A grey circle with a white cross, drawn in code.
     */
    private static class ClearDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            // Disc radius is half the shorter side, cross arms reach 0.4 r from the centre, and
            // the stroke is r / 5. For 44 px bounds: r = 22, arms from 13.2 to 30.8 px on each
            // axis, stroke 4.4 px.
            Rect b = getBounds();
            float r = Math.min(b.width(), b.height()) / 2f;
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFBBBBBB);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(r / 5f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only the disc is painted, so the corners of the bounds stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
