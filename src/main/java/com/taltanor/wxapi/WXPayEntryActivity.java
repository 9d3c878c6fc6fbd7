/*
 * Runs one checkout screen for four kinds of payment, chosen by the intent extra
 * current_pay_class: 0 registration, 1 and 3 store renewal, and 5 advert fee. initData reads the
 * intent, shows the matching panel and fills one of three request maps. For renewal it also loads
 * the package list and builds a popup to pick a package. The pay button sends the map for the
 * current class to the server, and a successful reply is passed either to the Alipay SDK on a
 * worker thread, whose result returns through mHandler, or to the WeChat SDK, whose result arrives
 * through onNewIntent and onResp. Both result paths read the shared payClass and payType fields to
 * decide what follows a success.
 */
package com.taltanor.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.ScreenUtils;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.PayResult;
import com.taltanor.model.bean.PersonalStoresBean;
import com.taltanor.model.bean.StorePayPackageBean;
import com.taltanor.model.bean.UpdateAdvertInfo;
import com.taltanor.model.response.RegisterQueryPayInfoResponse;
import com.taltanor.model.response.StorePayPackageResponse;
import com.taltanor.ui.register.activity.StoreInformationActivity;
import com.taltanor.wxapi.adapter.StoreMenberPayinfoAdapter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册、商家续费、会员续费和广告服务费的支付界面，同时接收微信支付的结果回调
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Trade area for registration; postMap sends it only when registerPay keeps it, which depends
     * on registerType.
     */
    private long tradeAreaId;
    /**
     * Trade area for renewal, used both for the package list request and, in class 3, for the
     * personal stores lookup.
     */
    private long reNewtradeAreaId;
    /**
     * Store being renewed. Class 1 takes it from the intent; class 3 gets it from the personal
     * stores reply.
     */
    private long storeId;
    /**
     * Token passed in by the caller for the renewal requests, separate from the token field read
     * from shared preferences.
     */
    private String sendToken;
    /**
     * Defaults to 1 when the extra is missing. It decides whether registerPay sends tradeAreaId,
     * and it is forwarded to StoreInformationActivity after a registration payment succeeds.
     */
    private int registerType;
    private ImageView aliPayStateIv;
    private ImageView weiXinPayStateIv;
    /**
     * 2 means Alipay and 1 means WeChat. The default of 2 matches initView, which marks the Alipay
     * row as selected, so the screen and this field agree before any tap.
     */
    private int payType = 2;
    private LinearLayout chooseALiPayLinearLayout;
    private LinearLayout chooseWeiXinPayLinearlayout;
    private Button btnSure;
    /**
     * Registration amount as the caller passed it. It is shown in amountTv and sent as deposit.
     */
    private String despoit = "";
    private LinearLayout amountLl;
    private LinearLayout storeRenewFreeLl;
    /**
     * 商家续费
     */
    private RelativeLayout storeRenewFreeRl;
    private TextView choseStoreTime;
    private TextView giveStoreTime;
    private TextView storeDayPrice;
    private TextView totalStoreAmount;
    private ImageView chooseStorePayPackageIv;
    private PopupWindow chooseStorePayWindow;
    /**
     * Store expiry time in milliseconds. Class 1 takes it from the intent and class 3 from the
     * stores reply, and it is shown as the valid-until date under the package labels.
     */
    private long overMillions;
    private long createMillions;
    private TextView newtimeTv;
    /**
     * Read from shared preferences in initView, with "" when nothing is stored; only advertPayMap
     * uses it.
     */
    private String token;
    private String mobile;
    private String registerMoney;
    private TextView amountTv;
    private TextView testMakeInfoTv;
    /**
     * Set once in initData and read by the pay button and by both result handlers. Values other
     * than 0, 1, 3 and 5 make the pay button do nothing.
     */
    private int payClass;
    /**
     * 注册支付的请求参数
     */
    private Map<String, Object> postMap = new HashMap<>();
    /**
     * 商家进行续费的信息item
     */
    private Map<String, Object> renewStorePostMap = new HashMap<>();
    /**
     * Order string from the last successful server reply, passed to the Alipay SDK.
     */
    private String orderInfo;
    /**
     * Created in onCreate; weiXinPay sends requests through it and onNewIntent uses it to decode
     * results.
     */
    private IWXAPI msgApi;
    private CommonProtocol mProtocol = new CommonProtocol();
    private long packageId;
    private LinearLayout exceptAdvertTipsLl;
    private LinearLayout advertInfoLl;
    private TextView advertdaysTv;
    private TextView advertTypeTv;
    private TextView advertSkipTv;
    private TextView advertPrice;
    private TextView advertAmountTv;
    /**
     * initData replaces this default with the parcel from the intent, so it can be null in class
     * 5.
     */
    private UpdateAdvertInfo updateAdvertInfo = new UpdateAdvertInfo();
    /**
     * 注册或者修改广告服务费
     */
    private Map<String, Object> advertPayMap = new HashMap<>();
    /**
     * Tag on the Message that carries the Alipay result to mHandler; messages with any other what
     * are ignored.
     */
    private static final int SDK_PAY_FLAG = 61990;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Success routing is the same as in onResp. Class 0 moves on to
                        // StoreInformationActivity with registerType and mobile, classes 1 and 3
                        // just close, and class 5 closes and broadcasts the advert payment event.
                        if (payClass == 0) {//注册
                            Intent intent = new Intent(WXPayEntryActivity.this, StoreInformationActivity.class);
                            intent.putExtra("registerType", registerType);
                            intent.putExtra("current_mobile", mobile);
                            startActivity(intent);
                            finish();
                        } else if (payClass == 1) {//商家续费支付
                            finish();
                        } else if (payClass == 3) {//会员续费页面跳转到这里的
                            finish();
                        } else if (payClass == 5) {//申请广告服务费支付
                            finish();
                            EventBus.getDefault().post(new MessageEvent(EventsConstant.PAY_ADVERT_SUCCED, null));
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        switch (resultStatus) {
                            // Only "6001" is reported as a cancel; every other status string is
                            // reported as a failure.
                            case "6001":
                                //取消了支付
                                Toast.makeText(WXPayEntryActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                // 其他值就可以判断为支付失败
                                Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                    break;
                }
            }
        }
    };


    @Override
    public int getLayoutRes() {
        // One layout serves all four pay classes; initData hides the panels a class does not use.
        return R.layout.activity_choose_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API must exist and be registered before weiXinPay calls sendReq or
        // onNewIntent calls handleIntent.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void initView() {
        ImageView backImgb = findViewById(R.id.backImgb_payment);

        btnSure = findViewById(R.id.btn_sure_to_pay);

        // Registration amount row; the renewal classes hide it.
        amountLl = findView(R.id.ll_payment_register_show);
        //付的价钱
        amountTv = findViewById(R.id.tv_show_free_amount);
        amountTv.setTextSize(16);
        chooseALiPayLinearLayout = findView(R.id.ll_choose_pay_ali_pay);
        chooseWeiXinPayLinearlayout = findView(R.id.ll_choose_pay_wei_xin_pay);

        aliPayStateIv = findView(R.id.iv_show_ali_pay_state);
        weiXinPayStateIv = findView(R.id.iv_wei_xin_pay_state);

        // Starting marks match the default payType of 2.
        aliPayStateIv.setSelected(true);
        weiXinPayStateIv.setSelected(false);

        backImgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXPayEntryActivity.this.finish();
            }
        });
        //会员续费
        chooseStorePayPackageIv = findView(R.id.iv_choose_store_pay_package);
        storeRenewFreeLl = findView(R.id.ll_chose_payment_for_store_member_pay);
        storeRenewFreeRl = findView(R.id.rl_info_choose_store_package);
        choseStoreTime = findView(R.id.tv_time_circle_member_payment);
        giveStoreTime = findView(R.id.tv_give_time_circle_member_payment);
        storeDayPrice = findView(R.id.tv_day_price_circle_member_payment);
        totalStoreAmount = findView(R.id.tv_amount_store_renew_member);
        newtimeTv = findView(R.id.tv_renew_time_store_member);
        testMakeInfoTv = findView(R.id.tv_test_register_info);

        //广告服务费
        //期望广告服务
        exceptAdvertTipsLl = findView(R.id.ll_pay_expect_advert_tips);
        //新广告信息支付
        advertInfoLl = findView(R.id.ll_pay_advert_info);
        advertdaysTv = findView(R.id.tv_choose_days_advert_order);
        advertTypeTv = findView(R.id.tv_advert_type_advert_order);
        advertSkipTv = findView(R.id.tv_advert_skip_type_advert_order);
        advertPrice = findView(R.id.tv_advert_price_advert_order);
        advertAmountTv = findView(R.id.tv_advert_amount_advert_order);
        // Stored token used for the advert fee request.
        token = SharedPreUtil.getString(this, "token", "");
    }

    @Override
    public void initListener() {
        // Each pay method row sets payType and swaps the selection marks. The value is read later,
        // when the pay button builds its request and when the server reply picks the SDK.
        chooseALiPayLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                if (payType == 2) {
                    aliPayStateIv.setSelected(true);
                    weiXinPayStateIv.setSelected(false);
                }
            }
        });
        chooseWeiXinPayLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                if (payType == 1) {
                    aliPayStateIv.setSelected(false);
                    weiXinPayStateIv.setSelected(true);
                }
            }
        });

        // Dispatches on payClass. Classes 1 and 3 share the renewal request, whose storeId and
        // packageId were filled by the earlier lookups.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payClass == 0) {
                    registerPay();
                } else if (payClass == 1) {
                    businessStoreReNewPay();
                } else if (payClass == 3) {//直接从会员续费跳转过来的
                    businessStoreReNewPay();
                } else if (payClass == 5) {//新增广告活动信息支付
                    askAdvertPay();
                }
            }
        });
        //点击查看当前的商圈店铺信息
        testMakeInfoTv.setClickable(false);
        testMakeInfoTv.setVisibility(View.GONE);
        testMakeInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store information screen with the same extras as a successful
                // registration payment, but leaves this screen open.
                Intent intent = new Intent(WXPayEntryActivity.this, StoreInformationActivity.class);
                intent.putExtra("registerType", registerType);
                intent.putExtra("current_mobile", mobile);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra gives 0, so the screen then acts as a registration payment.
        payClass = intent.getIntExtra("current_pay_class", 0);
        if (payClass == 0) {//注册
            storeRenewFreeLl.setVisibility(View.GONE);
            mobile = intent.getStringExtra("current_mobile");
            advertInfoLl.setVisibility(View.GONE);
            tradeAreaId = intent.getLongExtra("tradeAreaId_long", 0);
            // A default of 1 makes registerPay remove tradeAreaId from the request.
            registerType = intent.getIntExtra("registerType", 1);
            registerMoney = intent.getStringExtra("register_money");
            despoit = registerMoney;
            amountTv.setText(despoit);
            // The map is filled once here. registerPay writes payType and tradeAreaId again before
            // sending, so a pay method chosen after this point is still sent.
            postMap.put("mobile", mobile);
            postMap.put("registerType", registerType);
            postMap.put("deposit", despoit);
            postMap.put("payType", payType);
            postMap.put("tradeAreaId", tradeAreaId);
        } else if (payClass == 1) {//商家续费操作
            amountLl.setVisibility(View.GONE);
            storeRenewFreeLl.setVisibility(View.VISIBLE);
            advertInfoLl.setVisibility(View.GONE);
            // Class 1 gets ids and times from the intent; a missing long extra gives 0.
            reNewtradeAreaId = intent.getLongExtra("current_pay_trade_id", 0);
            storeId = intent.getLongExtra("current_pay_store_id", 0);
            overMillions = intent.getLongExtra("store_expire_time_in_business_circle", 0);
            createMillions = intent.getLongExtra("store_create_time_in_business_circle", 0);
            sendToken = intent.getStringExtra("current_send_token");
            renewStorePostMap.put("tradeAreaId", reNewtradeAreaId);
            renewStorePostMap.put("storeId", storeId);
            // Written now with the default payType, and overwritten by businessStoreReNewPay with
            // the current choice.
            renewStorePostMap.put("payMethod", payType);
            // The reply sets the default packageId and fills the package labels.
            getReNewStroeMemberPayInfo();
        } else if (payClass == 3) {//进入会员续费页面
            amountLl.setVisibility(View.GONE);
            storeRenewFreeLl.setVisibility(View.VISIBLE);
            advertInfoLl.setVisibility(View.GONE);
            reNewtradeAreaId = intent.getLongExtra("current_pay_trade_id", 0);
            renewStorePostMap.put("tradeAreaId", reNewtradeAreaId);
            renewStorePostMap.put("payMethod", payType);
            //先获取到默认的商家的storeId，
            sendToken = intent.getStringExtra("current_send_token");
            // In payClass 3 the storeId is not known in advance. The package list is fetched only
            // after this call returns with flag HTTP_PERSONAL_STORES, so until then renewStorePostMap has no
            // storeId and no packageId.
            mProtocol.getPersonalStores(new BaseProtocol.HttpCallback() {
                @Override
                public void onHttpSuccess(int flag, Message msg) {
                    // Only this flag is handled. The store id and expiry come from the reply, and
                    // only then is the package list requested.
                    if (flag == HttpConsts.HTTP_PERSONAL_STORES) {
                        PersonalStoresBean dataBean = (PersonalStoresBean) msg.obj;
                        PersonalStoresBean.StoreBean storeBean = dataBean.getStore();
                        storeId = dataBean.getStoreId();
                        // The expiry comes from the nested store object and feeds the valid-until
                        // line that the package request fills.
                        overMillions = storeBean.getExpireTime();
                        renewStorePostMap.put("storeId", storeId);
                        getReNewStroeMemberPayInfo();
                    }
                }

                @Override
                public void onHttpError(int flag, String msg) {
                    // On error only the message is shown, so no package list is loaded and
                    // renewStorePostMap gets no storeId or packageId.
                    SingleToast.showShortToast(WXPayEntryActivity.this, msg);
                }
            }, sendToken, reNewtradeAreaId);
        } else if (payClass == 5) {//新增广告活动付款
            // Class 5 shows the advert order panel and hides the expected-advert hint row and the
            // renewal panel.
            exceptAdvertTipsLl.setVisibility(View.GONE);
            storeRenewFreeLl.setVisibility(View.GONE);
            advertInfoLl.setVisibility(View.VISIBLE);
            updateAdvertInfo = new UpdateAdvertInfo();
            // This is null when the extra is missing; the labels then keep their layout text and
            // no id is added to the request.
            updateAdvertInfo = intent.getParcelableExtra("update_advert_info");
            if (updateAdvertInfo != null) {
                // Days get a 天 suffix and money a ¥ prefix; for example, 30 days and a price of 5
                // show as "30天" and "¥5".
                advertdaysTv.setText(updateAdvertInfo.getDays() + "天");
                advertTypeTv.setText(updateAdvertInfo.getType());
                advertSkipTv.setText(updateAdvertInfo.getTargetType());
                advertPrice.setText("¥" + updateAdvertInfo.getPrice());
                advertAmountTv.setText("¥" + updateAdvertInfo.getAmount());
            }
            // payMethod is added only when the pay button is pressed, so the map carries the
            // current choice.
            advertPayMap.put("token", token);
            if (updateAdvertInfo != null) {
                advertPayMap.put("id", updateAdvertInfo.getId());
            }
        }
    }

    /**
     * 开启一个线程进行支付
     *
     * @param oderString
     */
    private void aliPay(final String oderString) {
        // payV2 returns only when the Alipay flow ends, so it runs on a new thread. Its result is
        // sent to mHandler so that it is handled on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(WXPayEntryActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(oderString, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 调起微信支付
     *
     * @param dataBean
     */
    private void weiXinPay(RegisterQueryPayInfoResponse dataBean) {
        // Every field except packageValue comes from the server reply. The sign was made by the
        // server, so these values go to the SDK as received.
        String appid = dataBean.getAppid();
        String partnerId = dataBean.getPartnerid();
        String prepayId = dataBean.getPrepayid();
        String packageValue = "Sign=WXPay";//固定值
        String nonceStr = dataBean.getNonceStr();
        String timtStampStr = dataBean.getTimeStamp();
        String signStr = dataBean.getSign();

        //调起微信支付接口
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timtStampStr;
        request.sign = signStr;
        // sendReq does not return the payment result; WeChat reports it later through onNewIntent,
        // handleIntent and onResp.
        msgApi.sendReq(request);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        msgApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // errCode 0 is success, -2 is a cancel by the user, and -1 or any other code is reported
        // as a failure. Success routing matches the Alipay handler.
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                if (payClass == 0) {//注册
                    Intent intent = new Intent(WXPayEntryActivity.this, StoreInformationActivity.class);
                    intent.putExtra("registerType", registerType);
                    intent.putExtra("current_mobile", mobile);
                    startActivity(intent);
                    finish();
                } else if (payClass == 1) {//商家续费页面进入
                    finish();
                } else if (payClass == 3) {//会员续费页面进入
                    finish();
                } else if (payClass == 5) {//申请新广告活动
                    finish();
                    // finish is called before the post, so subscribers to event code PAY_ADVERT_SUCCED run
                    // while this activity is already finishing.
                    EventBus.getDefault().post(new MessageEvent(EventsConstant.PAY_ADVERT_SUCCED, null));
                }

                break;
            case -2:
                SingleToast.showShortToast(WXPayEntryActivity.this, "取消支付");
                break;
            case -1:
            default:
                SingleToast.showShortToast(WXPayEntryActivity.this, "支付失败");

                break;
        }

    }


    /**
     * 商家续费支付，获取的是套餐列表信息，需要显示的信息
     * 存储数据
     * <p>
     * "id": 17,
     * "months": 1,
     * "price": 100,
     * "total": 100,
     * "giveMonths": 2
     */
    private List<StorePayPackageBean> storePayPackageBeans = new ArrayList<>();

    /**
     * Loads the renewal packages for reNewtradeAreaId with sendToken. With code 0 it refills the
     * list, rebuilds the popup and shows the first package as the default. A non-zero code, an
     * HTTP error or a network failure each go to their own RetrofitErrorHandler method.
     */
    private void getReNewStroeMemberPayInfo() {
        Call<StorePayPackageResponse> call = RetrofitManager.getInstance().getRetrofitAPI().getStroePayInfo(sendToken, reNewtradeAreaId);
        call.enqueue(new Callback<StorePayPackageResponse>() {
            @Override
            public void onResponse(Call<StorePayPackageResponse> call, Response<StorePayPackageResponse> response) {
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    String message = response.body().getMessage();
                    if (code == 0) {
                        // The list is cleared and refilled in place, so the adapter built over it
                        // in initChooseStorePayMonth shares this one instance.
                        storePayPackageBeans.clear();
                        storePayPackageBeans.addAll(response.body().getData());
                        // The popup is built before the empty check, so it exists even with no
                        // packages; in that case packageId is never set and the labels keep their
                        // previous text.
                        initChooseStorePayMonth();
                        if (storePayPackageBeans.isEmpty()) {
                            return;
                        }

                        //刷新页面数据
                        //默认需要选择的商家月份
                        final StorePayPackageBean storePayPackageBean = storePayPackageBeans.get(0);
                        renewStorePostMap.put("packageId", storePayPackageBean.getId());
                        // With the sample package in the comment above (months 1, price 100, total
                        // 100, giveMonths 2), the labels read "(加送2个月)", "1天100元" and "¥100". The
                        // months text comes from TimeUtils.getYearDesc.
                        choseStoreTime.setText(TimeUtils.getYearDesc(storePayPackageBean.getMonths()));
                        if (storePayPackageBean.getGiveMonths() > 0) {
                            giveStoreTime.setText("(加送" + storePayPackageBean.getGiveMonths() + "个月)");
                        } else {
                            giveStoreTime.setText(null);
                        }
                        storeDayPrice.setText("1天" + storePayPackageBean.getPrice() + "元");
                        totalStoreAmount.setText("¥" + storePayPackageBean.getTotal());
                        // Shows the current expiry as received; no package months are added to it.
                        Date date = new Date(overMillions);
                        newtimeTv.setText("有效期到: " + TimeUtils.dateToString(date, "yyyy年MM月dd日"));
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code, message, WXPayEntryActivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, WXPayEntryActivity.this);
                }

            }

            @Override
            public void onFailure(Call<StorePayPackageResponse> call, Throwable t) {
                RetrofitErrorHandler.handlerError(call, t);
            }
        });

    }

    /**
     * 初始化商家选择续费月份
     */
    private void initChooseStorePayMonth() {
        // Builds a new popup on each call, with a list backed by storePayPackageBeans, and rebinds
        // the row's click listener to open it.
        View view = LayoutInflater.from(WXPayEntryActivity.this).inflate(R.layout.popwindow_show_choose_business_circle_pay_time, null);
        RecyclerView chooseStorePayMonthRv = view.findViewById(R.id.rv_pop_window_choose_store_pay_month);
        chooseStorePayMonthRv.setLayoutManager(new LinearLayoutManager(WXPayEntryActivity.this));
        final StoreMenberPayinfoAdapter storeMenberPayinfoAdapter = new StoreMenberPayinfoAdapter(R.layout.item_popwindow_choose_business_circle_pay_time, storePayPackageBeans);
        chooseStorePayMonthRv.setAdapter(storeMenberPayinfoAdapter);
        storeMenberPayinfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //选中
                int size = storePayPackageBeans.size();
                // Only the tapped item is marked. With three packages and a tap at position 1, the
                // flags become false, true, false.
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        storePayPackageBeans.get(position).setChoose(true);
                    } else {
                        storePayPackageBeans.get(i).setChoose(false);
                    }
                }
                storeMenberPayinfoAdapter.notifyDataSetChanged();
                //需要选中的商家的月份
                StorePayPackageBean storePayPackageBean = storePayPackageBeans.get(position);
                //选中的这个套餐的id
                renewStorePostMap.put("packageId", storePayPackageBean.getId());
                chooseStorePayWindow.dismiss();
                choseStoreTime.setText(TimeUtils.getYearDesc(storePayPackageBean.getMonths()));
                if (storePayPackageBean.getGiveMonths() > 0) {
                    giveStoreTime.setText("(加送" + storePayPackageBean.getGiveMonths() + "个月)");
                } else {
                    giveStoreTime.setText(null);
                }
                storeDayPrice.setText("1天" + storePayPackageBean.getPrice() + "元");
                totalStoreAmount.setText("¥" + storePayPackageBean.getTotal());
            }
        });
        // A focusable popup takes touch and key input while open, and outside touches do not
        // dismiss it, so it closes when a package is tapped.
        chooseStorePayWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        chooseStorePayWindow.setOutsideTouchable(false);
        chooseStorePayWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts back the down arrow, which the row's click swapped for an up arrow when the
                // popup opened.
                chooseStorePayPackageIv.setImageResource(R.drawable.ic_arrow_down_login);
            }
        });
        storeRenewFreeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is placed 240dp below the top of the window; the row is used only to
                // attach it.
                int marginHeight = ScreenUtils.dip2px(WXPayEntryActivity.this, 240);
                chooseStorePayWindow.showAtLocation(storeRenewFreeRl, Gravity.TOP, 0, marginHeight);
                chooseStorePayPackageIv.setImageResource(R.drawable.ic_arrow_up_login);
            }
        });

    }

    //注册的时候调用的支付方法
    private void registerPay() {
        // Types 2 and 4 send tradeAreaId and type 1 removes it. Any other type keeps the value
        // initData put in; for example, type 3 still sends it.
        if (registerType == 2) {
            postMap.put("tradeAreaId", tradeAreaId);
        } else if (registerType == 1) {
            postMap.remove("tradeAreaId");
        } else if (registerType == 4) {
            postMap.put("tradeAreaId", tradeAreaId);
        }
        // Written just before sending so the server gets the pay method selected at the moment of
        // the tap.
        postMap.put("payType", payType);
        // Both the reply and the failure callback dismiss this dialog before handling the result.
        showProgressDialog("正在支付..");
        Call<RegisterQueryPayInfoResponse> call = RetrofitManager.getInstance().getRetrofitAPI().registerQureyPay(postMap);
        call.enqueue(new Callback<RegisterQueryPayInfoResponse>() {
            @Override
            public void onResponse(Call<RegisterQueryPayInfoResponse> call, Response<RegisterQueryPayInfoResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    if (code == 0) {
                        RegisterQueryPayInfoResponse datas = response.body();
                        // payType is read again when the reply arrives. Alipay gets the order
                        // string, and WeChat gets the prepay fields from the same reply object.
                        if (payType == 2) {//支付宝支付
                            orderInfo = datas.getJosonStr();
                            aliPay(orderInfo);
                        } else if (payType == 1) {//微信支付
                            weiXinPay(datas);
                        }
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code, response.body().getMessage(), WXPayEntryActivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, WXPayEntryActivity.this);
                }
            }

            @Override
            public void onFailure(Call<RegisterQueryPayInfoResponse> call, Throwable t) {
                dismissProgressDialog();
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
    }

    /**
     * 商家进行续费
     */
    private void businessStoreReNewPay() {
        // The request also needs storeId and packageId, which the stores lookup and the package
        // list reply added earlier.
        renewStorePostMap.put("payMethod", payType);
        showProgressDialog("正在支付..");
        Call<RegisterQueryPayInfoResponse> call = RetrofitManager.getInstance().getRetrofitAPI().businessStoreQureyPay(renewStorePostMap);
        call.enqueue(new Callback<RegisterQueryPayInfoResponse>() {
            @Override
            public void onResponse(Call<RegisterQueryPayInfoResponse> call, Response<RegisterQueryPayInfoResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    // Same handling as registerPay: code 0 starts the chosen SDK, and any other
                    // code goes to onHandMsgCode with the server message.
                    if (code == 0) {
                        RegisterQueryPayInfoResponse datas = response.body();
                        if (payType == 2) {//支付宝支付
                            orderInfo = datas.getJosonStr();
                            aliPay(orderInfo);
                        } else if (payType == 1) {//微信支付
                            weiXinPay(datas);
                        }
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code, response.body().getMessage(), WXPayEntryActivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, WXPayEntryActivity.this);
                }
            }

            @Override
            public void onFailure(Call<RegisterQueryPayInfoResponse> call, Throwable t) {
                dismissProgressDialog();
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
    }

    /**
     * 申请广告收费
     */
    private void askAdvertPay() {
        // The map already holds token and, when the parcel was present, the advert id; this adds
        // the current pay method.
        advertPayMap.put("payMethod", payType);
        showProgressDialog("正在支付..");
        Call<RegisterQueryPayInfoResponse> call = RetrofitManager.getInstance().getRetrofitAPI().advertQureyPay(advertPayMap);
        call.enqueue(new Callback<RegisterQueryPayInfoResponse>() {
            @Override
            public void onResponse(Call<RegisterQueryPayInfoResponse> call, Response<RegisterQueryPayInfoResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    if (code == 0) {
                        RegisterQueryPayInfoResponse datas = response.body();
                        // Alipay uses the order string and WeChat the prepay fields; a success
                        // then closes the screen and posts the advert payment event.
                        if (payType == 2) {//支付宝支付
                            orderInfo = datas.getJosonStr();
                            aliPay(orderInfo);
                        } else if (payType == 1) {//微信支付
                            weiXinPay(datas);
                        }
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code, response.body().getMessage(), WXPayEntryActivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, WXPayEntryActivity.this);
                }
            }

            @Override
            public void onFailure(Call<RegisterQueryPayInfoResponse> call, Throwable t) {
                dismissProgressDialog();
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
    }


    @Override
    public void onClick(View v) {

    }
}
