/*
 * Provides typed get and save wrappers over one private SharedPreferences file named by
 * CONFIG_FILE_NAME, plus shortcuts for the login token. All methods use that one file, so a value
 * saved by one method is visible to any getter with the same key. Saves use commit, which writes
 * to disk synchronously on the calling thread.
 */
package com.taltanor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtil {
    private final static String CONFIG_FILE_NAME = "dianbaobao";

    /**
     * @param defValue 没有该key时返回的默认值
     */
    public static String getString(Context context, String key, String defValue) {
        // A missing key returns defValue. Reading a key that was stored with another type, such as
        // an int, throws ClassCastException.
        SharedPreferences spf = context.getSharedPreferences(CONFIG_FILE_NAME, context.MODE_PRIVATE);
        String value = spf.getString(key, defValue);
        return value;
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences spf = context.getSharedPreferences(CONFIG_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spf.edit();
        edit.putString(key, value);
        // commit blocks until the write completes, and its success flag is not passed back to the
        // caller.
        edit.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences spf = context.getSharedPreferences(CONFIG_FILE_NAME, context.MODE_PRIVATE);
        boolean value = spf.getBoolean(key, defValue);
        return value;
    }

    /**
     * value is a boxed Boolean that putBoolean unboxes, so passing null throws
     * NullPointerException.
     */
    public static void saveBoolean(Context context, String key, Boolean value) {
        SharedPreferences spf = context.getSharedPreferences(CONFIG_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spf.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences spf = context.getSharedPreferences(CONFIG_FILE_NAME, context.MODE_PRIVATE);
        int value = spf.getInt(key, defValue);
        return value;
    }

    public static void saveInt(Context context, String key, int value) {
        SharedPreferences spf = context.getSharedPreferences(CONFIG_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spf.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences spf = context.getSharedPreferences(CONFIG_FILE_NAME, context.MODE_PRIVATE);
        long value = spf.getLong(key, defValue);
        return value;
    }

    public static void saveLong(Context context, String key, long value) {
        SharedPreferences spf = context.getSharedPreferences(CONFIG_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spf.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    /**
     * 获取token
     */
    public static String getToken(Context context) {
        SharedPreferences spf = context.getSharedPreferences(CONFIG_FILE_NAME, context.MODE_PRIVATE);
        // Returns an empty string when no token was saved, so callers should test for emptiness
        // rather than null.
        String value = spf.getString(PreferenceCons.KEY_TOKEN, "");
        return value;
    }

    /**
     * 保存token
     */

    public static void saveToken(Context context, String token) {
        SharedPreferences spf = context.getSharedPreferences(CONFIG_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spf.edit();
        // The token is stored under the "token" key, the same entry that getString reads with
        // KEY_TOKEN.
        edit.putString(PreferenceCons.KEY_TOKEN, token);
        edit.commit();
    }

}
