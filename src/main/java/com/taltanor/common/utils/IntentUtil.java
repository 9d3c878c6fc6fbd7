/*
 * Gathers the explicit navigation intents. Each method targets one Activity class, packs its
 * arguments as string-keyed extras and starts that Activity from the given Activity or Context.
 * The extra keys are the contract with the receiving screens, which must read them under the same
 * names and with the same types: int, long, boolean, String or Bundle. Some methods taking
 * BaseActivity finish the caller after launching, which removes it from the back stack; the
 * methods taking a plain Context never finish anything.
 */
package com.taltanor.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taltanor.common.base.BaseActivity;
import com.taltanor.ui.MainActivity;
import com.taltanor.ui.businessCircles.advertising_application.activity.AddNewAdvertActivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.AddCommoditySpecificationsActivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.AddNewCommodityAcivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.GoodsQrCodeShareActivity;
import com.taltanor.ui.common.activity.ForgetPassWordActivity;
import com.taltanor.ui.common.activity.LoginActivity;
import com.taltanor.wxapi.WXPayEntryActivity;

public class IntentUtil {


    /**
     * Finishing after startActivity lets the login screen replace the caller, so Back does not
     * return to it. With needFinish false, the caller stays underneath.
     */
    public static void goLoginActiviy(BaseActivity activity,boolean needFinish) {
        Intent intent = new Intent(activity,  LoginActivity.class);
        activity.startActivity(intent);
        if (needFinish)
            activity.finish();
    }

    public static void goMainActivity(BaseActivity activity, int position) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        // position is stored as an int under "id", and the caller is always finished, so
        // MainActivity replaces it.
        intent.putExtra("id", position);
        activity.startActivity(intent);
        activity.finish();


    }

    public static void goMainActivityWithChargeDialog(BaseActivity activity, boolean isMember, boolean needPay,int storeId,long tradeAreId) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        // The pairs go in as written: storeId, an int, goes under the expire-days key, and
        // tradeAreId, a long, goes under the pay-store key. The receiver must read each key with
        // the matching type.
        intent.putExtra("store_expire_days_in_business_circle", storeId);
        intent.putExtra("current_pay_store_id", tradeAreId);
        intent.putExtra("is_member_in_trade_circle", isMember);
        intent.putExtra("store_expire_is_in_business_circle", needPay);
        activity.startActivity(intent);
        activity.finish();


    }

    /**
     * Neither this method nor the other Context-based methods add FLAG_ACTIVITY_NEW_TASK, so the
     * Context passed in should be an Activity.
     */
    public static void goForgetPassWordActivity( Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ForgetPassWordActivity.class);
        context.startActivity(intent);
    }

    public static void goGoodsQrCodeActivity(Context context, long storeId,long userId, long goodsId) {
        Intent intent = new Intent();
        intent.setClass(context,  GoodsQrCodeShareActivity.class);
        intent.putExtra("storeId_app", storeId);
        // userId is stored under the tradeAreaId_app key.
        intent.putExtra("tradeAreaId_app", userId);
        intent.putExtra("store_good_id", goodsId);

        context.startActivity(intent);
    }

    public static void goPayRenewStoreMember(BaseActivity activity, String token, long userId, long storeId,long expireTime,long expireCreateTime) {
        // Unlike the Main and Login helpers, this method leaves the calling Activity open, so Back
        // from the payment screen returns to it.
        Intent intent = new Intent(activity, WXPayEntryActivity.class);
        intent.putExtra("current_pay_class", 1);//1是店铺支付，2是商品支付
        intent.putExtra("current_pay_trade_id",userId);
        intent.putExtra("current_send_token",token);
        intent.putExtra("current_pay_store_id",storeId);
        intent.putExtra("store_expire_time_in_business_circle", expireTime);
        intent.putExtra("store_create_time_in_business_circle", expireCreateTime);
        activity.startActivity(intent);

    }

    public static void goPayRenewStoreMemberInApp( Context context, String token, long userId,int payType) {
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("current_pay_class", 3);//1是店铺支付，2是商品支付，3账户充值
        intent.putExtra("current_pay_trade_id",userId);
        intent.putExtra("current_send_token",token);
        context. startActivity(intent);

    }

    public static void goAddNewCommoditySpecifications( Context context) {
        Intent intent = new Intent(context,  AddCommoditySpecificationsActivity.class);
        context.startActivity(intent);
    }

    public static void goAddNewCommodity( Context context) {
        Intent intent = new Intent(context, AddNewCommodityAcivity.class);
        context.startActivity(intent);
    }

    public static void goAddOrEditAdvertInfo(Context context, Bundle bundle) {
        Intent intent = new Intent(context,  AddNewAdvertActivity.class);
        intent.putExtra("bundle_info_in_intent", bundle);
        context.startActivity(intent);
    }
}
