// Stand-in for cncoderx WheelView (not served): a scrolling picker of entries, only the members this app calls.
package com.cncoderx.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * A picker that draws and scrolls its rows by hand. The library reads its wheel attributes from
 * XML, but this stub reads none, so it always shows five rows of 40dp with 16sp text.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private CharSequence[] entries = new CharSequence[0];
    private int currentIndex;
    private boolean cyclic;
    private OnWheelChangedListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private final Scroller scroller;
    private final int touchSlop;
    private float lastY;
    private float downY;
    private boolean dragging;
    private int scrollOffset;
    private VelocityTracker velocityTracker;
    private int pressIndex;
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEntries(CharSequence... entries) {
        this.entries = entries == null ? new CharSequence[0] : entries;
        currentIndex = 0;
        scrollOffset = 0;
        scroller.forceFinished(true);
        invalidate();
    }

    public CharSequence getItem(int index) {
        return entries[index];
    }

    public int getCurrentIndex() {
        return entries.length == 0 ? -1 : currentIndex;
    }

    public void setCurrentIndex(int index) {
        if (entries.length == 0) return;
        index = cyclic ? ((index % entries.length) + entries.length) % entries.length
                : Math.max(0, Math.min(entries.length - 1, index));
        int old = currentIndex;
        currentIndex = index;
        scrollOffset = 0;
        invalidate();
        if (old != index && listener != null) listener.onChanged(this, old, index);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        float cx = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int n = entries.length;
        if (n == 0) return;
        int half = VISIBLE_ITEMS / 2 + 1;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = -half; i <= half; i++) {
            int index = currentIndex + i;
            if (cyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            paint.setColor(distance < 0.5f ? Color.BLACK : Color.GRAY);
            paint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / (half + 1))));
            canvas.drawText(String.valueOf(entries[index]), cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    private void scrollByOffset(int dy) {
        int n = entries.length;
        if (n == 0) return;
        scrollOffset += dy;
        while (scrollOffset >= itemHeight / 2 && (cyclic || currentIndex < n - 1)) {
            scrollOffset -= itemHeight;
            currentIndex = (currentIndex + 1) % n;
        }
        while (scrollOffset <= -itemHeight / 2 && (cyclic || currentIndex > 0)) {
            scrollOffset += itemHeight;
            currentIndex = (currentIndex - 1 + n) % n;
        }
        if (!cyclic) {
            if (currentIndex == n - 1) scrollOffset = Math.min(scrollOffset, itemHeight / 2);
            if (currentIndex == 0) scrollOffset = Math.max(scrollOffset, -itemHeight / 2);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (entries.length == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = downY = event.getY();
                dragging = false;
                pressIndex = currentIndex;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) dragging = true;
                if (dragging) {
                    scrollByOffset((int) (lastY - event.getY()));
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    int vy = (int) -velocityTracker.getYVelocity();
                    scroller.fling(0, 0, 0, vy, 0, 0, -itemHeight * entries.length, itemHeight * entries.length);
                    int end = scroller.getFinalY();
                    int target = Math.round((scrollOffset + end) / (float) itemHeight) * itemHeight - scrollOffset;
                    scroller.forceFinished(true);
                    scroller.startScroll(0, 0, 0, target, Math.min(800, 200 + Math.abs(target)));
                } else {
                    int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    scroller.startScroll(0, 0, 0, steps * itemHeight - scrollOffset, 250);
                }
                lastScrollerY = 0;
                postInvalidateOnAnimation();
                release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                scroller.startScroll(0, 0, 0, -scrollOffset, 200);
                lastScrollerY = 0;
                postInvalidateOnAnimation();
                release();
                return true;
        }
        return true;
    }

    private void release() {
        velocityTracker.recycle();
        velocityTracker = null;
        dragging = false;
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) return;
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollByOffset(y - lastScrollerY);
            lastScrollerY = y;
        }
        if (scroller.isFinished()) {
            scrollOffset = 0;
            invalidate();
            if (pressIndex != currentIndex && listener != null) {
                int old = pressIndex;
                pressIndex = currentIndex;
                listener.onChanged(this, old, currentIndex);
            }
        } else {
            postInvalidateOnAnimation();
        }
    }
}
