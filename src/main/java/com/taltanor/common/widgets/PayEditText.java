/*
 * A row of six equal bordered boxes backed by a password buffer. add appends a value and puts a
 * dot in the next box, and remove clears the last box and character. When the buffer reaches six
 * characters, the listener receives the whole password; the boxes never show the real characters.
 */
package com.taltanor.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6位支付密码框: add and remove digits (from the Keyboard); each box shows a dot. The listener gets
 * the password once the sixth digit is added.
 */
public class PayEditText extends LinearLayout {
    private static final int LENGTH = 6;
    private TextView[] boxes = new TextView[LENGTH];
    private StringBuilder password = new StringBuilder();
    private OnInputFinishedListener listener;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int boxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getResources().getDisplayMetrics());
        // At least 1 px, so the border stays visible on low-density screens.
        int stroke = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics()));
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(stroke, Color.parseColor("#CCCCCC"));
            box.setBackground(border);
            LayoutParams params = new LayoutParams(0, boxHeight, 1);
            if (i > 0) {
                // Adjacent boxes share one border line.
                params.leftMargin = -stroke;
            }
            addView(box, params);
            boxes[i] = box;
        }
    }

    public void add(String value) {
        // Once six characters are held, further adds are ignored. The listener therefore fires
        // once, and again only after a remove followed by an add.
        if (password.length() >= LENGTH) {
            return;
        }
        password.append(value);
        // With one-character values, the box index is length - 1 after appending: the first add
        // marks box 0 and the sixth marks box 5.
        boxes[password.length() - 1].setText("●");
        // Checked only when the sixth character arrives, so a listener set afterwards is not told
        // about a password already complete.
        if (password.length() == LENGTH && listener != null) {
            listener.onInputFinished(password.toString());
        }
    }

    public void remove() {
        if (password.length() == 0) {
            return;
        }
        // The box is cleared before the delete because its index comes from the current length.
        boxes[password.length() - 1].setText("");
        password.deleteCharAt(password.length() - 1);
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        this.listener = listener;
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }
}
