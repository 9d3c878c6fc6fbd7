package com.taltanor.common.base;

import android.content.Context;

/**
 * 全局的Context和尺寸换算
 */
public class Global {
    // Set by DianbaobaoAssistantAp.onCreate, so it is the application context.
    public static Context mContext;

    public static int dp2px(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
