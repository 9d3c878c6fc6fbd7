/*
 * Shows short or long toasts through one shared Toast, created on first use and afterwards only
 * given new text and duration, so a new message replaces the one on screen instead of queueing
 * after it.
 */
package com.taltanor.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * 只保留一个Toast，新的提示替换正在显示的提示
 */
public class SingleToast {
    @SuppressLint("StaticFieldLeak")
    private static Toast mToast;

    public static void showShortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (mToast == null) {
            // The application context, so the kept Toast holds no activity.
            mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        } else {
            mToast.setText(msg);
            mToast.setDuration(duration);
        }
        mToast.show();
    }
}
