/*
 * Holds the key names for SharedPreferences entries, so reads and writes share one string per
 * setting.
 */
package com.taltanor.common.utils;

/**
 * @Description 放置一些老的SharePreference的key
 */
public class PreferenceCons {

    public static final String KEY_TOKEN = "token";

    public static final String KEY_ID = "id";

    /**
     * This is the same string as KEY_TOKEN, so both constants address one stored entry.
     */
    public static final String LOGIN_TOKEN = "token";

    public static final String FIRST_USE = "first_use";

    /**
     * 是否是属于这个账号的首次登录
     */
    public static final String IS_FIRSRT_LOGIN = "is_first_login_";

    public static final String STORE_ID_IN_ACCOUNT = "store_id_in_account";//店铺acount id

    public static final String STORE_REGISTER_TYPE = "store_register_type";

    public static final String IS_LEADER_IN_BUSINESS_CIRCLE = "is_leader_in_business_circle";


}
