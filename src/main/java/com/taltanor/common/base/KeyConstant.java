/*
 * Gathers string keys as public static constants; every literal here is distinct, so two constants
 * never name the same entry when used as keys together.
 */
package com.taltanor.common.base;

public class KeyConstant {
    public static final String APP_STORE_ID="storeId_app";
    public static final String STORE_GOOD_ID="store_good_id";


    /**
     * The value reads current_pay_class even though the constant is spelled CURRENT_PAY_CAllSS, so
     * callers must use the constant name exactly as written.
     */
    public static final String CURRENT_PAY_CAllSS="current_pay_class" ;
    public static final String CURRENT_PAY_STROE_ID="current_pay_store_id" ;
    public static final String CURRENT_PAY_TRADE_ID="current_pay_trade_id" ;



    /**
     * The value says trade_circle while the name says BUSINESS_CIRCLE; only the value matters when
     * a key is looked up.
     */
    public static final String IS_MENBER_IN_BUSINESS_CIRCLE="is_member_in_trade_circle";// 是否是加入该商圈
    public static final String CURRENT_MOBILE="current_mobile";// 当前用户的手机号码

    // 商圈转换相关参数
    public static final String IS_STROE_IN_PAY_REMEMBER="store_expire_is_in_business_circle";// 商圈店铺是否缴费过资源费

    /**
     * This key and the next three share the _in_business_circle suffix with
     * IS_STROE_IN_PAY_REMEMBER, which keeps the store-fee group apart from the other keys.
     */
    public static final String STROE_CREATE_TIME="store_create_time_in_business_circle";// 商圈店铺配置缴费的时候，用到的参数，店铺的创建时间
    public static final String STROE_EXPIRE_TIME="store_expire_time_in_business_circle";// 商圈店铺配置缴费的时候，用到的参数，店铺的到期时间

    public static final String STROE_NEED_PAY_REMEMBER_CHARGE="store_expire_need_in_business_circle";// 商圈店铺点击有提示的还未缴费的时候的资源费提示的文字
    public static final String STROE_CAN_USE_DAYS="store_expire_days_in_business_circle";// 商圈店铺点击有提示的还未缴费的环剩余天数


    public static final String CURRENT_TOKEN = "current_send_token";

    public static final String ADVERT_INFO = "advert_info";

    public static final String UPDATE_ADVERT_INFO = "update_advert_info";

    public static final String HAD_WITHDRAW_BALANCE_ACCOUNT = "had_withdraw_balance_account";
    public static final String HAD_WITHDRAW_BALANCE_CASH ="had_withdraw_balance_cash" ;

    public static final String BALANCE_RECORDS_INFO ="balance_records_info" ;

    /**
     * The two trade-area keys differ only by their _long and _app suffixes, so they address
     * separate entries.
     */
    public static final String CURRENT_TRADEAREAID="tradeAreaId_long";
    public static final String APP_TRADEAREA_ID="tradeAreaId_app";


    public static final String IS_ADD_NEW_ADVERT="is_new_add_advert";//添加广告信息传递
    public static final String IS_UPDATE_ADVERT_PAY="is_update_advert_pay";

    public static final String POSITION_COMMON_LIST="position_common_list";//共用的列表


    public static final String BUNDLE_INFO="bundle_info_in_intent";//上个Activity传递给fragment的一些参数
    /**
     * The value contains a double underscore, so a hand-typed register_succeed would not match
     * this key.
     */
    public static final String REGISTER_SUCCED="register__succeed";//注册成功后传递


    public static final String REGISTER_MONEY="register_money";

    public static final String REGISTER_TYPE="registerType";


}
