/*
 * Reads the running app's own version code and name from the package manager; both getters share
 * getPackageInfo.
 */
package com.taltanor.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 当前应用的版本信息
 */
public class ApkUtils {

    public static int getApkVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getApkVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for only the basic PackageInfo fields, which already include versionCode
            // and versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
