// Stand-in for SpringView 1.x (not served): pull down at the top refreshes, pull up at the end loads more.
package com.liaoinstan.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

/**
 * There is no type or give setting here: the content always follows the drag, and each end
 * responds whenever its header or footer is set, whereas SpringView lets callers choose overlap or
 * follow mode and which ends respond.
 */
public class SpringView extends ViewGroup {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private View content;
    private TextView header;
    private TextView footer;
    private OnFreshListener listener;
    private final int extentHeight;
    private final int touchSlop;
    private float downY;
    private int dragDirection;
    private int offset;
    private boolean busy;
    private ValueAnimator animator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        extentHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    /**
     * Only a DefaultHeader, itself a TextView, can be set here, whereas SpringView's setHeader
     * accepts any drag handler and inflates the view that handler supplies.
     */
    public void setHeader(DefaultHeader newHeader) {
        if (header != null) removeView(header);
        header = newHeader;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, extentHeight));
    }

    public void setFooter(DefaultFooter newFooter) {
        if (footer != null) removeView(footer);
        footer = newFooter;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, extentHeight));
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void onFinishFreshAndLoad() {
        busy = false;
        if (header != null) header.setText("下拉刷新");
        if (footer != null) footer.setText("上拉加载");
        animateTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            w = content.getMeasuredWidth();
            h = content.getMeasuredHeight();
        }
        w = resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        h = resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int edgeWidth = MeasureSpec.makeMeasureSpec(w - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int edgeHeight = MeasureSpec.makeMeasureSpec(extentHeight, MeasureSpec.EXACTLY);
        if (header != null) header.measure(edgeWidth, edgeHeight);
        if (footer != null) footer.measure(edgeWidth, edgeHeight);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        if (content != null) content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        if (header != null) header.layout(left, top - extentHeight, right, top);
        if (footer != null) footer.layout(left, bottom, right, bottom + extentHeight);
    }

    private boolean startDrag(float dy) {
        if (busy || dragDirection != 0) return dragDirection != 0;
        if (dy > touchSlop && header != null && (content == null || !content.canScrollVertically(-1))) {
            dragDirection = 1;
        } else if (dy < -touchSlop && footer != null && (content == null || !content.canScrollVertically(1))) {
            dragDirection = -1;
        } else {
            return false;
        }
        downY += dragDirection * touchSlop;
        if (animator != null) animator.cancel();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!startDrag(ev.getY() - downY)) return true;
                float dy = (ev.getY() - downY) / 2;
                if (dragDirection > 0) {
                    setOffset(Math.max(0, (int) dy));
                    header.setText(offset >= extentHeight ? "松开刷新数据" : "下拉刷新");
                } else {
                    setOffset(Math.min(0, (int) dy));
                    footer.setText(-offset >= extentHeight ? "松开载入更多" : "上拉加载");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragDirection;
                dragDirection = 0;
                if (direction != 0 && Math.abs(offset) >= extentHeight) {
                    busy = true;
                    animateTo(direction * extentHeight);
                    if (direction > 0) {
                        header.setText("正在刷新");
                        if (listener != null) listener.onRefresh();
                    } else {
                        footer.setText("正在加载");
                        if (listener != null) listener.onLoadmore();
                    }
                } else if (direction != 0) {
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void setOffset(int value) {
        offset = value;
        if (content != null) content.setTranslationY(offset);
        if (header != null) header.setTranslationY(Math.max(0, offset));
        if (footer != null) footer.setTranslationY(Math.min(0, offset));
    }

    private void animateTo(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
