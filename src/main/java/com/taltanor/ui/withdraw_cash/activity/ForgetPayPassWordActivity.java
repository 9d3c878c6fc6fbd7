/*
 * Lets the user reset a six-digit pay password with an SMS code sent to the store's telephone.
 * initData reads the token and user id from SharedPreUtil and calls initShop, whose store lookup
 * writes the telephone into a phone field the user cannot edit. The code button sends that number,
 * with type 2, to getPhoneVerificationCode and runs a countdown on the button. The confirm button
 * checks the code and both password entries in a fixed order, then sends token, code and password
 * to setPayPassWord and closes the screen when the result code is 0. Both request maps are fields
 * reused across clicks, so later clicks overwrite the same keys rather than adding new ones.
 */
package com.taltanor.ui.withdraw_cash.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

public class ForgetPayPassWordActivity extends BaseActivity {
    private CustomerToolbar customerToolbar;
    private EditText phoneEditText;
    private EditText verificatioCodeEt;
    private Button getVerificationCodeButton;
    private EditText newPassWordEditText;
    private EditText newPassWordAgainEditText;
    private Button sureNewPassWordBtn;

    /**
     * Body of the SMS request: initData puts "type" and each click of the code button overwrites
     * "mobile", so every send carries both keys.
     */
    private Map<String, Object> getVerCodeMap = new HashMap<>();
    /**
     * Body of the reset request; each submission overwrites the same three keys: token, validCode
     * and payPassword.
     */
    private Map<String, Object> setNeWPassWordMap = new HashMap<>();
    /**
     * Read in initData with -1 as the default when no "id" is stored, then passed with the token
     * to getPersonalStores.
     */
    private long userId;

    private CommonProtocol mProtocol = new CommonProtocol();
    /**
     * Telephone from the last successful store lookup; the click handlers read the number from
     * phoneEditText instead of this field.
     */
    private String storePhone;
    /**
     * Preference token, or an empty string when none is stored; sent both to the store lookup and
     * as the "token" field of the reset request.
     */
    private String token;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_forget_pay_pass_word;
    }

    @Override
    public void initView() {
        customerToolbar = findView(R.id.custom_tool_bar);
        customerToolbar.setTitle("忘记支付密码");
        customerToolbar.showButtomLine();
        phoneEditText = findView(R.id.et_user_phone_forget_pass_word);
        verificatioCodeEt = findView(R.id.et_phone_verification_code);
        getVerificationCodeButton = findView(R.id.btn_get_phone_verification_code);
        newPassWordEditText = findView(R.id.et_user_new_pass_word_forget_password);
        newPassWordAgainEditText = findView(R.id.et_user_new_pass_word_forget_password_again_sure);
        sureNewPassWordBtn = findView(R.id.btn_sure_put_new_pass_word_forget_password);
        // The number can only come from initShop, so disabling the field keeps the code going to
        // the store telephone rather than a typed one.
        phoneEditText.setEnabled(false);
        phoneEditText.setClickable(false);
    }

    @Override
    public void initListener() {
        getVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //输入的手机号码
                String phoneNum = phoneEditText.getText().toString();
                // Still empty if the store lookup has not filled the field yet; the user then only
                // sees a toast, and no countdown or request starts.
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(ForgetPayPassWordActivity.this, "电话号码不为空", Toast.LENGTH_SHORT).show();
                } else {
                    getVerCodeMap.put("mobile", phoneNum);
                    // Runs on the request button itself, with 60 and 1 passed to the helper; it
                    // starts before the request is queued, and neither callback stops it.
                    CountDownButtonHelperUtil countDownButtonHelperUtil = new CountDownButtonHelperUtil(getVerificationCodeButton, "倒计时", 60, 1);
                    countDownButtonHelperUtil.setOnFinishListener(new CountDownButtonHelperUtil.OnFinishListener() {
                        @Override
                        public void finish() {
                            // Puts the original label back when the countdown finishes, whatever
                            // the request's outcome was.
                            getVerificationCodeButton.setText("获取验证码");
                        }
                    });
                    countDownButtonHelperUtil.start();
                    RetrofitManager.getInstance().getRetrofitAPI()
                            .getPhoneVerificationCode(getVerCodeMap)
                            .enqueue(new Callback<VerificationCodeResponse>() {
                                @Override
                                public void onResponse(Call<VerificationCodeResponse> call, Response<VerificationCodeResponse> response) {
                                    // isSuccessful means an HTTP 2xx status; within that, body
                                    // code 0 means the SMS was sent, and any other code goes to
                                    // onHandMsgCode with the server message.
                                    if (response.isSuccessful()) {
                                        int code = response.body().getCode();
                                        if (code == 0) {// 发送验证码成功，输入验证码
                                            SingleToast.showShortToast(ForgetPayPassWordActivity.this, "验证码发送成功");
                                        } else {
                                            RetrofitErrorHandler.onHandMsgCode(code, response.body().getMessage(), ForgetPayPassWordActivity.this);
                                        }
                                    } else {
                                        // 请求失败
                                        RetrofitErrorHandler.onHandHttpCode(response, ForgetPayPassWordActivity.this);
                                    }
                                }

                                @Override
                                public void onFailure(Call<VerificationCodeResponse> call, Throwable t) {
                                    // Reached only when there is no HTTP response at all, such as
                                    // a network or parsing failure.
                                    RetrofitErrorHandler.handlerError(call, t);
                                }
                            });
                }

            }
        });

        sureNewPassWordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNum = phoneEditText.getText().toString();
                // Unlike the code button, an empty phone here restarts the store lookup without a
                // toast, so a later tap can proceed once the field is filled.
                if (TextUtils.isEmpty(phoneNum)) {
                    initShop();
                } else {
                    // Code and both passwords are trimmed, so leading or trailing spaces neither
                    // count toward the length nor break the match.
                    String validCode = verificatioCodeEt.getText().toString().trim();
                    if (TextUtils.isEmpty(validCode)) {
                        Toast.makeText(ForgetPayPassWordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        String newPassWord = newPassWordEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(newPassWord)) {
                            Toast.makeText(ForgetPayPassWordActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                        } else {
                            String newPassWordAgain = newPassWordAgainEditText.getText().toString().trim();
                            if (TextUtils.isEmpty(newPassWordAgain)) {
                                Toast.makeText(ForgetPayPassWordActivity.this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
                            } else {
                                // The checks run in order: empty code, empty password, empty
                                // repeat, mismatch, then length; the first failing check shows its
                                // toast and nothing is sent.
                                if (!newPassWord.equals(newPassWordAgain)) {
                                    Toast.makeText(ForgetPayPassWordActivity.this, "新密码不一样", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Counts characters only; "12345" typed twice passes the match
                                    // but fails here, while "123456" passes. Nothing here
                                    // restricts input to digits.
                                    if (newPassWordAgain.length() != 6) {
                                        Toast.makeText(ForgetPayPassWordActivity.this, "支付密码长度是6位", Toast.LENGTH_SHORT).show();
                                    } else {// 正式调用
                                        // Identifies the user by the stored token; the phone
                                        // number is not part of this request.
                                        setNeWPassWordMap.put("token",token);
                                        setNeWPassWordMap.put("validCode",validCode);
                                        setNeWPassWordMap.put("payPassword",newPassWordAgain);
                                        RetrofitManager.getInstance().getRetrofitAPI()
                                                .setPayPassWord(setNeWPassWordMap)
                                                .enqueue(new Callback<BaseResponse>() {
                                                    @Override
                                                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                                        if (response.isSuccessful()){
                                                            // Code 0 shows a success toast and finish closes the
                                                            // screen. Any other code shows the server message
                                                            // directly, whereas the SMS path passes it to
                                                            // onHandMsgCode.
                                                            if (response.body().getCode() == 0){
                                                                SingleToast.showShortToast(ForgetPayPassWordActivity.this,"修改支付密码成功");
                                                                finish();
                                                            }else {
                                                                SingleToast.showShortToast(ForgetPayPassWordActivity.this,response.body().getMessage());
                                                            }
                                                        }else {
                                                            RetrofitErrorHandler.onHandHttpCode(response,ForgetPayPassWordActivity.this);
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

        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        // Put once per initData; the click handler adds "mobile" to the same map before each send.
        getVerCodeMap.put("type", 2);
        token = SharedPreUtil.getString(this, "token", "");
        userId = SharedPreUtil.getLong(ForgetPayPassWordActivity.this, "id", -1L);
        // Starts the asynchronous lookup that fills the phone field; until it returns, both
        // buttons see an empty number.
        initShop();
    }

    /**
     * Fetches the user's store with token and userId through CommonProtocol; the result arrives
     * later through the HttpCallback methods.
     */
    private void initShop() {
        mProtocol.getPersonalStores(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int code, Message msg) {
                // HTTP_PERSONAL_STORES: 店铺信息返回
                if (code == HttpConsts.HTTP_PERSONAL_STORES) {
                    // Reached only for code HTTP_PERSONAL_STORES; any other success code leaves the phone field
                    // empty. spb and its store are assumed non-null.
                    PersonalStoresBean spb = (PersonalStoresBean) msg.obj;
                    PersonalStoresBean.StoreBean store = spb.getStore();
                    storePhone = store.getTelephone();
                    phoneEditText.setText(storePhone);
                }
            }

            @Override
            public void onHttpError(int code, String errorMsg) {
                // Shows the server error with a failure suffix; the phone field stays empty, so
                // the code button keeps warning and the confirm button retries the lookup.
                SingleToast.showShortToast(ForgetPayPassWordActivity.this, errorMsg + "获取手机号码失败");
            }
        }, token,userId);
    }
}
