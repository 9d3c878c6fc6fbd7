/*
 * Builds a 48dp-high title bar entirely in code. It has a back button on the left, a centred
 * single-line title, an icon menu and a text menu that are both pinned right and start hidden, and
 * a hidden bottom divider. Public methods set the title and reveal the hidden parts. Callers
 * attach their own behaviour through the getters. Every size goes through dp(), so the layout
 * scales with screen density.
 */
package com.taltanor.common.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏: back icon, centred title, menu icon or menu text on the right, optional bottom line.
 * The back icon finishes the activity until a caller sets its own listener on getIvBack().
 */
public class CustomerToolbar extends RelativeLayout {
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivMenu;
    private TextView tvMenu;
    private View bottomLine;

    public CustomerToolbar(Context context) {
        // The shorter constructors chain to the three-argument one, so initViews runs exactly once
        // on every construction path.
        this(context, null);
    }

    public CustomerToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(final Context context) {
        // Used both as the bar height and as the side of the square back and menu buttons.
        int barHeight = dp(48);

        ivBack = new ImageView(context);
        // CENTER shows the 24dp arrow at its intrinsic size inside the 48dp square, with no
        // scaling.
        ivBack.setScaleType(ImageView.ScaleType.CENTER);
        ivBack.setImageDrawable(new BackArrowDrawable(dp(24)));
        LayoutParams backParams = new LayoutParams(barHeight, barHeight);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(ivBack, backParams);
        // This is the default back action, and it is replaced when a caller sets a listener on
        // getIvBack(). The activity is finished only when the context is itself an Activity; any
        // other context makes the tap do nothing.
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        // Centred across the whole bar, while the 48dp side margins keep a long title clear of the
        // back and menu squares, where it ellipsizes at the end.
        titleParams.addRule(CENTER_IN_PARENT);
        titleParams.leftMargin = barHeight;
        titleParams.rightMargin = barHeight;
        addView(tvTitle, titleParams);

        ivMenu = new ImageView(context);
        ivMenu.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 12dp on every side leaves a 24dp area for the icon inside the 48dp square.
        ivMenu.setPadding(dp(12), dp(12), dp(12), dp(12));
        ivMenu.setVisibility(GONE);
        LayoutParams menuParams = new LayoutParams(barHeight, barHeight);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        menuParams.addRule(CENTER_VERTICAL);
        addView(ivMenu, menuParams);

        tvMenu = new TextView(context);
        tvMenu.setTextColor(Color.parseColor("#333333"));
        tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMenu.setGravity(Gravity.CENTER);
        tvMenu.setPadding(dp(12), 0, dp(12), 0);
        tvMenu.setVisibility(GONE);
        LayoutParams tvMenuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        tvMenuParams.addRule(ALIGN_PARENT_RIGHT);
        tvMenuParams.addRule(CENTER_VERTICAL);
        // tvMenu takes the same right-aligned spot as ivMenu.
        addView(tvMenu, tvMenuParams);

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        bottomLine.setVisibility(GONE);
        // At least 1 px tall, because dp(0.5f) truncates to 0 at density 1 or 1.5; at density 3 it
        // gives 1.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)));
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLine, lineParams);
    }

    /**
     * One bar high: a wrap_content RelativeLayout with bottom-aligned children would take the whole
     * screen.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever height the parent or XML asks for, the bar is measured at exactly 48dp; the
        // width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void showButtomLine() {
        bottomLine.setVisibility(VISIBLE);
    }

    public void showMenuIcon() {
        ivMenu.setVisibility(VISIBLE);
    }

    /**
     * Only sets the image; showMenuIcon() is still needed, since the view starts GONE.
     */
    public void setMenuIcon(int resId) {
        ivMenu.setImageResource(resId);
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public ImageView getIvMenu() {
        return ivMenu;
    }

    /**
     * Hidden until the caller makes it visible.
     */
    public TextView getTvMenu() {
        return tvMenu;
    }

    private int dp(float dp) {
        // Converts with the display density and truncates toward zero, for example 48dp at density
        // 2.75 gives 132 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * A "<" chevron, drawn in code so the widget needs no image resource.
     */
    private static class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int size;

        BackArrowDrawable(int size) {
            this.size = size;
            paint.setColor(Color.parseColor("#333333"));
            paint.setStyle(Paint.Style.STROKE);
            // Stroke is a twelfth of the size, for example 72 px at density 3 gives a 6 px line.
            paint.setStrokeWidth(size / 12f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The path field is reused across draws, so without reset each frame would append more
            // segments.
            path.reset();
            // Points are fractions of the bounds: the apex is at 32% of the width and mid-height,
            // and the arms end at 62% of the width at 20% and 80% of the height. With 72 px bounds
            // that is (44.6, 14.4), (23.0, 36) and (44.6, 57.6).
            path.moveTo(b.left + b.width() * 0.62f, b.top + b.height() * 0.2f);
            path.lineTo(b.left + b.width() * 0.32f, b.top + b.height() * 0.5f);
            path.lineTo(b.left + b.width() * 0.62f, b.top + b.height() * 0.8f);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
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
            return PixelFormat.TRANSLUCENT;
        }
    }
}
