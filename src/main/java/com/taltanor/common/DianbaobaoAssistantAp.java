/*
 * Keeps the process-wide Application: onCreate stores it for getInstance and puts its application
 * context in Global.mContext, so both are null until onCreate has run.
 */
package com.taltanor.common;

import android.app.Application;

import com.taltanor.common.base.Global;

/**
 * 应用的Application
 */
public class DianbaobaoAssistantAp extends Application {
    private static DianbaobaoAssistantAp instance;

    public static DianbaobaoAssistantAp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Global.mContext = getApplicationContext();
    }
}
