/*
 * Drives a cash-withdrawal screen. initData reads the stored token and user id, then starts two
 * requests whose callbacks fill in the bound Alipay account (aliPayAcount), the withdrawable
 * balance (balanceAmount) and whether a pay password exists (hasPayPassWord). The confirm button
 * checks the typed amount against balanceAmount and opens a bottom dialog whose numeric keyboard
 * feeds a PayEditText. When password entry finishes, withDrawMap (token, money, payPassword) is
 * posted through Retrofit, and success opens a confirmation screen with the amount and account,
 * then closes this one. The amount check and the dialog read fields that only the async callbacks
 * set.
 */
package com.taltanor.ui.withdraw_cash.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.LogUtil;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.common.widgets.Keyboard;
import com.taltanor.common.widgets.MoneyTextWatcher;
import com.taltanor.common.widgets.PayEditText;
import com.taltanor.model.bean.PersonalStoresBean;
import com.taltanor.model.response.BalanceInfoResponse;
import com.taltanor.model.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * describe :提现界面
 */
public class WithdrawCashActivity extends BaseActivity {
    /**
     * Labels for the twelve keyboard cells, passed to Keyboard.setKeyboardKeys; index 9 is blank
     * and index 11 is the delete label, and onKeyClick branches on exactly these positions.
     */
    private static final String[] KEY = {"1", "2", "3", "4", "5", "6", "7", "8", "9", " ", "0", "<<"};
    private CustomerToolbar customerToolbar;
    private TextView menuTv;

    private EditText wantWithDrawAmountEt;
    private TextView aliAccountTv;
    private TextView allBalanceWithDrawTv;
    private Button payButton;
    private TextView totalBalanceTv;

    private CommonProtocol mProtocol = new CommonProtocol();
    private AlertDialog payDialog;
    private Keyboard keyboard;
    private PayEditText payEditText;
    private String token;
    private long userId;
    /**
     * Set only by a successful balance callback; while it is still 0.00, amounts at or below 0.1
     * fail the first check and every larger amount fails the balance check, so confirm never opens
     * the dialog.
     */
    private double balanceAmount = 0.00;
    /**
     * Request body reused across attempts: initData puts the token once, and each finished
     * password entry puts or overwrites "money" and "payPassword".
     */
    private Map<String, Object> withDrawMap = new HashMap<>();


    @Override
    public void initView() {
        customerToolbar = findView(R.id.custom_tool_bar);
        customerToolbar.setTitle("提现");
        customerToolbar.showButtomLine();

        // The toolbar's menu text view serves as the entry to the balance records screen; its
        // click is wired in initListener.
        menuTv = customerToolbar.getTvMenu();
        menuTv.setVisibility(View.VISIBLE);
        menuTv.setText("余额明细");

        aliAccountTv = findView(R.id.tv_ali_account_withdraw_cash);
        totalBalanceTv = findView(R.id.tv_can_withdraw_balance_withdraw_cash);
        wantWithDrawAmountEt = findView(R.id.et_input_withdraw_want_amount_withdraw_cash);
        allBalanceWithDrawTv = findView(R.id.tv_all_withdraw_balance_withdraw_cash);
        payButton = findView(R.id.btn_sure_withdraw_cash);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activty_withdraw_cash;
    }

    @Override
    public void initListener() {
        //格式化输入的金额
        wantWithDrawAmountEt.addTextChangedListener(new MoneyTextWatcher(wantWithDrawAmountEt));

        //点击全部提现,填入钱包中的全部余额
        allBalanceWithDrawTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf writes the raw double, e.g. 12.5 as "12.5" and 30 as "30.0";
                // setText also runs the MoneyTextWatcher attached above.
                wantWithDrawAmountEt.setText(String.valueOf(balanceAmount));
            }
        });

        //提现
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is kept as a string because that exact string, not the parsed
                // double, goes to the dialog, the request and the success screen.
                String wantAmount = wantWithDrawAmountEt.getText().toString().trim();
                if (TextUtils.isEmpty(wantAmount)) {
                    Toast.makeText(WithdrawCashActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    double wantAmountD = Double.valueOf(wantAmount);
                    // Equivalent to <= 0.1: 0.1 is rejected and 0.11 moves on to the balance
                    // check.
                    if (wantAmountD < 0.1 || (wantAmountD==0.1)) {
                        Toast.makeText(WithdrawCashActivity.this, "提现金额要大于0.1元", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (wantAmountD > balanceAmount) {
                        Toast.makeText(WithdrawCashActivity.this, "提现金额不能超过余额", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Reached only when both checks pass, e.g. 50 against a balance of 80; the
                        // flag passed is whatever the balance callback last set, or false if it
                        // has not succeeded.
                        showPayKeyBoradDialog(wantAmount, hasPayPassWord);
                    }
                }
            }
        });

        //余额明细
        menuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithdrawCashActivity.this, BalanceRecordsActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Left empty: every click on this screen goes through the listeners set in initListener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        //提现接口准备数据
        token = SharedPreUtil.getString(this, "token", "");
        // Falls back to -1 when no id is stored; both requests below need token and userId, so
        // these reads come first.
        userId = SharedPreUtil.getLong(this, "id", -1L);
        withDrawMap.put("token", token);

        //查询绑定的支付宝账号接口
        mProtocol.getPersonalStores(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int status, Message msg) {
                // Results with any other status constant are ignored.
                if (status == HttpConsts.HTTP_PERSONAL_STORES) {
                    PersonalStoresBean mPersonalStore = (PersonalStoresBean) msg.obj;
                    PersonalStoresBean.StoreBean store = mPersonalStore.getStore();
                    // Kept in a field because the withdrawal success handler later passes it to
                    // the confirmation screen.
                    aliPayAcount = store.getAlipayAccount();
                    if (aliPayAcount.isEmpty()) {
                        aliAccountTv.setText("请填写支付宝账号");
                    } else {
                        aliAccountTv.setText(aliPayAcount);
                    }
                }
            }

            @Override
            public void onHttpError(int error, String msg) {
                SingleToast.showShortToast(WithdrawCashActivity.this, msg);
            }
        }, token, userId);

        //接口:查询余额
        mProtocol.queryBalanceInfo(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int status, Message msg) {
                if (status == HttpConsts.HTTP_GETCARD) {
                    BalanceInfoResponse response = (BalanceInfoResponse) msg.obj;
                    int code = response.getCode();
                    // Only code 0 updates the balance, its label and the password flag; any other
                    // code is logged and the earlier values stay.
                    if (code == 0) {
                        balanceAmount = response.getBalance();
                        totalBalanceTv.setText(String.valueOf(balanceAmount));
                        hasPayPassWord = response.isPayPassword();
                    } else {
                        LogUtil.e(response.getMessage());
                    }
                }
            }

            @Override
            public void onHttpError(int error, String msg) {
                LogUtil.e(msg);
            }
        }, token);
    }

    /**
     * Defaults to false; it decides whether the dialog's link goes to forgot-password or
     * set-password.
     */
    private boolean hasPayPassWord;
    /**
     * Null until the stores callback runs; it is sent as the "had_withdraw_balance_account" extra
     * on success.
     */
    String aliPayAcount;

    /**
     * 显示支付的数字键盘dialog
     */
    private void showPayKeyBoradDialog(final String wantAmount, boolean hasPayPassWord) {
        // Any dialog still showing is dismissed before the field is replaced, so repeated confirms
        // don't stack dialogs.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }

        //展示键盘
        payDialog = new android.app.AlertDialog.Builder(this).create();

        payDialog.getWindow().setWindowAnimations(R.style.BottomInAndOutStyle);
        payDialog.getWindow().setGravity(Gravity.BOTTOM);
        // The custom layout is set after show() because an AlertDialog installs its own content
        // when first shown; the findViewById calls below depend on this layout being in place.
        payDialog.show();

        payDialog.getWindow().setContentView(R.layout.dialog_show_num_keyborad);
        // Clearing these flags lets the dialog window take focus and input-method interaction, and
        // the next line asks for the soft input to be shown.
        payDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        payDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        payDialog.getWindow().setBackgroundDrawableResource(R.color.bg_color_white);
        // Full screen width, height wrapping the keyboard layout, anchored at the bottom by the
        // gravity set above.
        payDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        payEditText = payDialog.findViewById(R.id.pay_editText_pay_dialog);

        keyboard = payDialog.findViewById(R.id.keyboard_view_pay_dialog);
        keyboard.setKeyboardKeys(KEY);
        keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Positions 0–8 and 10 carry digits and are appended, e.g. index 10 adds "0";
                // position 9 (blank) does nothing; position 11 calls remove.
                if (position < 11 && position != 9) {
                    payEditText.add(value);
                } else if (position != 9 && position == 11) {
                    payEditText.remove();
                }
            }
        });

        // The request is built only once PayEditText reports a finished entry through this
        // listener.
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String inputPass) {

                //支付密码组装完成,发送请求提现的网络请求
                withDrawMap.put("money", wantAmount);
                // Overwrites the previous attempt's amount and password in the shared map.
                withDrawMap.put("payPassword", inputPass);
                //展示加载dialog
                showProgressInDialog();
                // enqueue runs the call asynchronously, and Retrofit on Android delivers the
                // callbacks on the main thread, so they can update views and start activities.
                RetrofitManager.getInstance().getRetrofitAPI()
                        .WithdrawBalanceCash(withDrawMap)
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                //隐藏正在加载的dialog
                                dismissProgressInDialog();
                                // A non-2xx response goes to onHandHttpCode; for 2xx the body's
                                // code decides: 0 is success, any other code goes to onHandMsgCode
                                // with the server message.
                                if (response.isSuccessful()) {
                                    int code = response.body().getCode();
                                    String message = response.body().getMessage();
                                    if (code == 0) {
                                        //提现成功
                                        SingleToast.showShortToast(WithdrawCashActivity.this, "提现成功");
                                        Intent commitSucceedIntent = new Intent(WithdrawCashActivity.this, WithDrawCommitSucceedActivity.class);
                                        // The amount is passed as the string the user typed,
                                        // unformatted.
                                        commitSucceedIntent.putExtra("had_withdraw_balance_cash", wantAmount);
                                        commitSucceedIntent.putExtra("had_withdraw_balance_account", aliPayAcount);
                                        // The keyboard dialog is closed before finish() so its
                                        // window is not left attached to a finishing activity.
                                        if (payDialog != null && payDialog.isShowing()) {
                                            payDialog.dismiss();
                                        }
                                        startActivity(commitSucceedIntent);
                                        finish();
                                    } else {
                                        RetrofitErrorHandler.onHandMsgCode(code, message, WithdrawCashActivity.this);
                                    }
                                } else {
                                    RetrofitErrorHandler.onHandHttpCode(response, WithdrawCashActivity.this);
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                // The progress dialog is hidden on transport failure too, before
                                // the error is handled.
                                dismissProgressInDialog();
                                RetrofitErrorHandler.handlerError(call, t);
                            }
                        });
            }
        });

        // The close icon dismisses the dialog without sending any request.
        ImageView ivCloseDialog = payDialog.findViewById(R.id.iv_dismiss_dialog);
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });

        TextView withDrawInfoTv = payDialog.findViewById(R.id.tv_withdraw_amount_balance_dialog);
        // Shows the amount string as typed, e.g. "50" becomes "提现金额：50元".
        withDrawInfoTv.setText("提现金额：" + wantAmount + "元");

        final TextView payStatusTv = payDialog.findViewById(R.id.tv_pay_password_status);
        // With a password set, the link opens the forgot-password screen; without one, it opens
        // the set-password screen.
        if (hasPayPassWord) {
            payStatusTv.setText("忘记密码");

            payStatusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开忘记支付密码界面
                    Intent intent = new Intent(WithdrawCashActivity.this, ForgetPayPassWordActivity.class);
                    startActivity(intent);
                }
            });

        } else {
            payStatusTv.setText("去设置密码");
            payStatusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WithdrawCashActivity.this, SetPayPasswordActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
}
