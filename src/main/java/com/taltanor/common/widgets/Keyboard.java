/*
 * A vertical LinearLayout that setKeyboardKeys fills with rows of equal-width, 52dp-tall text
 * keys, three per row. The grey background showing through thin gaps forms the divider lines. A
 * tap on a key reports its index and its string to the listener.
 */
package com.taltanor.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字支付键盘: the keys in rows of three; a tap reports the key's position and text
 */
public class Keyboard extends LinearLayout {
    private OnClickKeyboardListener listener;

    public Keyboard(Context context) {
        this(context, null);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The gaps between the keys show this colour as divider lines.
        setBackgroundColor(Color.parseColor("#DDDDDD"));
    }

    public void setKeyboardKeys(final String[] keys) {
        // Each call discards the previous keys and rebuilds the whole keyboard.
        removeAllViews();
        // The gap is at least 1 px. It is the top margin of every row and the left margin of every
        // key except the first in its row.
        int gap = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics()));
        int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // Indices 0, 3, 6, 9 start new rows, so 12 keys make 4 full rows. Because weights are
            // summed per row, a last row with fewer keys stretches them across the full width.
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight);
                rowParams.topMargin = gap;
                addView(row, rowParams);
            }
            final int position = i;
            TextView key = new TextView(getContext());
            key.setText(keys[i]);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            key.setTextColor(Color.parseColor("#333333"));
            key.setBackgroundColor(Color.WHITE);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener and the key text are both read at click time, so a listener
                        // set after the keys are built still receives taps.
                        listener.onKeyClick(position, keys[position]);
                    }
                }
            });
            LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            if (i % 3 != 0) {
                keyParams.leftMargin = gap;
            }
            row.addView(key, keyParams);
        }
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
        this.listener = listener;
    }

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }
}
