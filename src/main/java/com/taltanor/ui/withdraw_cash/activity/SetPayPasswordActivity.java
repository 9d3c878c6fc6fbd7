/*
 * Sets the pay password after SMS verification, with the phone number taken from the user's store
 * rather than typed in. initData reads the token and id, then initShop fetches the store, saves
 * its telephone in storePhone and shows it in phoneTv. getSmsCode sends storePhone, with type 2,
 * to getPhoneVerificationCode and runs a countdown on the button. setPayPassWord checks the code
 * and the two PasswordInput entries, then posts token, code and password, and finishes on result
 * code 0. While storePhone is empty, both button handlers only restart the lookup.
 */
package com.taltanor.ui.withdraw_cash.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ethanco.lib.PasswordInput;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.CountDownButtonHelperUtil;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.model.bean.PersonalStoresBean;
import com.taltanor.model.response.BaseResponse;
import com.taltanor.model.response.VerificationCodeResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 重新设置支付密码
 */

public class SetPayPasswordActivity extends BaseActivity {
    /**
     * All view fields below are assigned in initView and read by the listeners and by the initShop
     * callback.
     */
    private CustomerToolbar customerToolbar;
    private EditText verificationCodeEt;
    private Button okVerificationCodeBtn;
    private TextView phoneTv;
    private PasswordInput firstPasswordInput;
    private PasswordInput surePasswordInput;
    private Button setPassWordBtn;

    /**
     * Used only by initShop to request the store details.
     */
    private CommonProtocol mProtocol = new CommonProtocol();
    /**
     * Starts empty, so the guards in getSmsCode and setPayPassWord re-run initShop until the
     * lookup has stored a non-empty telephone.
     */
    private String storePhone = "";
    /**
     * Stored token, or an empty string when missing; used for the store lookup and as the "token"
     * field of the set request.
     */
    private String token;
    /**
     * Read with a default of -1 when no "id" is stored; sent only to the store lookup.
     */
    private long userId;
    /**
     * Body of the SMS request: initData puts "type" and getSmsCode overwrites "mobile" before each
     * send.
     */
    private Map<String, Object> getVerCodeMap = new HashMap<>();
    /**
     * Body of the set request; every submission overwrites the same keys token, validCode and
     * payPassword.
     */
    private Map<String, Object> setNeWPassWordMap = new HashMap<>();


    @Override
    public int getLayoutRes() {
        return R.layout.activcity_set_pay_password;
    }

    @Override
    public void initView() {
        customerToolbar = findView(R.id.custom_tool_bar);
        customerToolbar.setTitle("设置支付密码");
        customerToolbar.showButtomLine();
        verificationCodeEt = findView(R.id.et_verification_code);
        okVerificationCodeBtn = findView(R.id.btn_ok_verification_code);
        phoneTv = findView(R.id.tv_register_phone_num_set_pay_password);
        firstPasswordInput = findView(R.id.passwordInput_first_input);
        surePasswordInput = findView(R.id.passwordInput_sure_input);
        setPassWordBtn = findView(R.id.btn_sure_set_pay_pass_word);
    }

    @Override
    public void initListener() {
        okVerificationCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All checks live in getSmsCode, so the listener only forwards the tap.
                getSmsCode();
            }
        });
        setPassWordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and the request both happen in setPayPassWord.
                setPayPassWord();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        // 走接口得到手机号
        token = SharedPreUtil.getString(this, "token", "");
        userId = SharedPreUtil.getLong(SetPayPasswordActivity.this, "id", -1L);
        // Put once here; it stays in the map for every later SMS request.
        getVerCodeMap.put("type", 2);
        // Starts the asynchronous phone lookup; until it succeeds, storePhone stays empty and both
        // buttons only retry it.
        initShop();
    }

    /**
     * Requests the store for token and userId; on success the telephone lands in both storePhone
     * and phoneTv.
     */
    private void initShop() {
        mProtocol.getPersonalStores(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int code, Message msg) {
                // HTTP_PERSONAL_STORES: 店铺信息返回
                if (code == HttpConsts.HTTP_PERSONAL_STORES) {
                    // Only code HTTP_PERSONAL_STORES updates storePhone; other success codes keep its previous
                    // value. spb and its store are assumed non-null.
                    PersonalStoresBean spb = (PersonalStoresBean) msg.obj;
                    PersonalStoresBean.StoreBean store = spb.getStore();
                    storePhone = store.getTelephone();
                    phoneTv.setText(storePhone);
                }
            }

            @Override
            public void onHttpError(int code, String errorMsg) {
                // The error text is shown with a failure suffix; storePhone keeps its old value,
                // so an empty number stays empty.
                SingleToast.showShortToast(SetPayPasswordActivity.this, errorMsg + "获取手机号码失败");
            }
        }, token, userId);
    }

    private void getSmsCode() {
        // With no number yet, a tap starts a new lookup and sends nothing; the user has to tap
        // again once the phone appears.
        if (TextUtils.isEmpty(storePhone)) {
            initShop();
        } else {
            // The number comes from the lookup, not the screen; phoneTv only displays it.
            getVerCodeMap.put("mobile", storePhone);
            // Counts down on the request button with 60 and 1 passed to the helper; it starts
            // before the request is queued, and neither callback stops it.
            CountDownButtonHelperUtil countDownButtonHelperUtil = new CountDownButtonHelperUtil(okVerificationCodeBtn, "倒计时", 60, 1);
            countDownButtonHelperUtil.setOnFinishListener(new CountDownButtonHelperUtil.OnFinishListener() {
                @Override
                public void finish() {
                    // Restores the button label when the countdown ends, whatever the request's
                    // outcome was.
                    okVerificationCodeBtn.setText("获取验证码");
                }
            });
            countDownButtonHelperUtil.start();
            RetrofitManager.getInstance().getRetrofitAPI()
                    .getPhoneVerificationCode(getVerCodeMap)
                    .enqueue(new Callback<VerificationCodeResponse>() {
                        @Override
                        public void onResponse(Call<VerificationCodeResponse> call, Response<VerificationCodeResponse> response) {
                            // An HTTP 2xx with body code 0 means the SMS went out; any other body
                            // code is passed to onHandMsgCode with the server message.
                            if (response.isSuccessful()) {
                                int code = response.body().getCode();
                                if (code == 0) {// 发送验证码成功，输入验证码
                                    SingleToast.showShortToast(SetPayPasswordActivity.this, "验证码发送成功");
                                } else {
                                    RetrofitErrorHandler.onHandMsgCode(code, response.body().getMessage(), SetPayPasswordActivity.this);
                                }
                            } else {
                                // 请求失败
                                RetrofitErrorHandler.onHandHttpCode(response, SetPayPasswordActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<VerificationCodeResponse> call, Throwable t) {
                            // Only when no HTTP response arrived, such as a network or parsing
                            // failure.
                            RetrofitErrorHandler.handlerError(call, t);
                        }
                    });
        }
    }

    private void setPayPassWord() {
        // Same guard as getSmsCode: with no number, the tap only retries the lookup.
        if (TextUtils.isEmpty(storePhone)) {
            initShop();
        } else {
            // Trimmed before the empty check, so a code of only spaces counts as missing.
            String verCode = verificationCodeEt.getText().toString().trim();
            if (TextUtils.isEmpty(verCode)) {
                Toast.makeText(SetPayPasswordActivity.this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
            } else {
                // Both password entries are trimmed and compared as plain strings.
                String firstPassWordString = firstPasswordInput.getText().toString().trim();
                if (TextUtils.isEmpty(firstPassWordString)) {
                    Toast.makeText(SetPayPasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    String surePassWord = surePasswordInput.getText().toString().trim();
                    if (TextUtils.isEmpty(surePassWord)) {
                        Toast.makeText(SetPayPasswordActivity.this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                    } else {
                        // A mismatch stops here before the length check; for example, "123456" and
                        // "123465" show this toast.
                        if (!firstPassWordString.equals(surePassWord)) {
                            Toast.makeText(SetPayPasswordActivity.this, "两次输入密码不一样", Toast.LENGTH_SHORT).show();
                        } else {
                            // Six characters are required after trimming: "12345" fails and
                            // "123456" passes.
                            if (surePassWord.length() != 6) {
                                Toast.makeText(SetPayPasswordActivity.this, "支付密码长度应该是6位", Toast.LENGTH_SHORT).show();
                            } else {// 所有的条件都满足了
                                // The request carries the token but not the phone number; the
                                // server gets the code and the repeated password.
                                setNeWPassWordMap.put("token",token);
                                setNeWPassWordMap.put("validCode",verCode);
                                setNeWPassWordMap.put("payPassword",surePassWord);
                                RetrofitManager.getInstance().getRetrofitAPI()
                                        .setPayPassWord(setNeWPassWordMap)
                                        .enqueue(new Callback<BaseResponse>() {
                                            @Override
                                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                                if (response.isSuccessful()){
                                                    // Code 0 shows a success toast and finish closes the
                                                    // screen; any other code shows the server's message
                                                    // as it is.
                                                    if (response.body().getCode() == 0){
                                                        SingleToast.showShortToast(SetPayPasswordActivity.this,"设置支付密码成功");
                                                        finish();
                                                    }else {
                                                        SingleToast.showShortToast(SetPayPasswordActivity.this,response.body().getMessage());
                                                    }
                                                }else {
                                                    // Non-2xx statuses go to the shared HTTP error
                                                    // handler.
                                                    RetrofitErrorHandler.onHandHttpCode(response,SetPayPasswordActivity.this);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                                RetrofitErrorHandler.handlerError(call,t);
                                            }
                                        });
                            }
                        }
                    }
                }
            }
        }

    }
}
