/*
 * Writes debug and error messages to Logcat under the single tag dianbaobao.
 */
package com.taltanor.common.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
    private static final String TAG = "dianbaobao";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
