/*
 * Drives a phone-number registration screen for shop or manufacturer members. The launching intent
 * supplies a register type and a trade-area id, the user requests an SMS code, and then submits
 * phone, code and password. The SMS request goes through CommonProtocol, and the server's callType
 * decides whether to confirm the code was sent or redirect to the profile or login screens. The
 * final submit posts a field map through Retrofit and, on a zero result code, hands the returned
 * amount to WXPayEntryActivity. Both flows read registerType as set by initData, and the type-2
 * SMS call and the payment intent also read tradeAreaId from there.
 */
package com.taltanor.ui.register.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.taltanor.common.utils.CountDownButtonHelperUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.BusinessCircleRegistrationBean;
import com.taltanor.model.response.PhoneQueryResponse;
import com.taltanor.ui.common.activity.LoginActivity;
import com.taltanor.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopRegistrationActivity extends BaseActivity {
    private EditText mobilePhone;
    private EditText verificationCode;
    private Button okVerificationCode;
    private Button registerPublic;
    private ImageView imageView;
    private TextView registerAgreeMentTv;
    private EditText passwordEt, surePassWordEt;// 注册密码，确认密码
    /**
     * Set from the intent in initData, defaulting to 2. It selects the agreement caption and which
     * SMS branch runs in getSmsCode, and it is sent with the registration request.
     */
    private int registerType;
    /**
     * Static, so one protocol object is shared by every instance of this screen.
     */
    private static CommonProtocol mProtocol = new CommonProtocol();
    /**
     * Static as well, so the value read in initData is visible to any instance until another
     * launch overwrites it. It is boxed from a primitive long there, so it is non-null after
     * initData runs.
     */
    private static Long tradeAreaId;
    /**
     * Reused across clicks: each submit overwrites the same four keys mobile, validCode,
     * registerType and password, so no other entries accumulate.
     */
    private Map<String, Object> registerMap = new HashMap<String, Object>();
    /**
     * Binds views from the layout given by getLayoutRes; the agreement checkbox is looked up only
     * to start it checked and is not kept in a field.
     */
    @Override
    public void initView() {
        imageView = findView(R.id.iv_shop_registration);
        mobilePhone = findView(R.id.et_mobile_phone);
        verificationCode = findView(R.id.et_verification_code);
        okVerificationCode = findView(R.id.btn_ok_verification_code);
        passwordEt = findView(R.id.et_user_pass_word_phone_register);
        surePassWordEt = findView(R.id.et_user_sure_pass_word_phone_register);
        CheckBox cb_check = findView(R.id.cb_check);
        cb_check.setChecked(true);
        registerAgreeMentTv = findViewById(R.id.tv_register_agreement);
        registerPublic = findView(R.id.btn_register_public);
    }
    @Override
    public int getLayoutRes() {
        return R.layout.activity_shop_registration;
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Wires three views: the code button calls getSmsCode, the top image closes the screen, and
     * the submit button validates the form before sending the registration request.
     */
    @Override
    public void initListener() {
        //获取验证码
        okVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSmsCode();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        registerPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is not trimmed, so the length test counts spaces: "1380000000 " with a
                // trailing space has 11 characters and passes.
                final String phone = mobilePhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(ShopRegistrationActivity.this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!(phone.length() == 11)) {
                    Toast.makeText(ShopRegistrationActivity.this, "电话号码不是11位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code and both passwords are trimmed before checking, unlike the phone.
                String verificationCodeText = verificationCode.getText().toString().trim();
                if (verificationCodeText.isEmpty() || verificationCodeText == null) {
                    Toast.makeText(ShopRegistrationActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;

                }
                String passTE = passwordEt.getText().toString().trim();
                if (TextUtils.isEmpty(passTE)) {
                    SingleToast.showShortToast(ShopRegistrationActivity.this, "请输入密码");
                    return;
                }
                // Length is measured after trimming, so "  abc " becomes "abc" with 3 characters
                // and is rejected.
                if (passTE.length() < 4) {
                    SingleToast.showShortToast(ShopRegistrationActivity.this, "密码长度不能少于4位");
                    return;
                }
                String sureTE = surePassWordEt.getText().toString().trim();
                if (TextUtils.isEmpty(sureTE)) {
                    SingleToast.showShortToast(ShopRegistrationActivity.this, "请再次输入密码");
                    return;
                }
                // Comparison is exact and case-sensitive after trimming; the confirmation value is
                // the one sent, and it equals the first entry once this check passes.
                if (!passTE.equals(sureTE)) {
                    SingleToast.showShortToast(ShopRegistrationActivity.this, "两次密码不一样");
                    return;
                }
                registerMap.put("mobile", phone);
                registerMap.put("validCode",verificationCodeText);
                registerMap.put("registerType",registerType);
                registerMap.put("password",sureTE);
                // The call is queued asynchronously, so the callbacks below run after the click
                // handler returns; each click sends a new request.
                Call<PhoneQueryResponse> call = RetrofitManager.getInstance().getRetrofitAPI().QueryPhoneRegister(registerMap);
                call.enqueue(new Callback<PhoneQueryResponse>() {
                    @Override
                    public void onResponse(Call<PhoneQueryResponse> call, Response<PhoneQueryResponse> response) {
                        // A successful HTTP status is required before the body is read; code 0 is
                        // the only value that proceeds to payment, and any other code is passed
                        // with its message to RetrofitErrorHandler.
                        if (response.isSuccessful()){
                            int code = response.body().getCode();
                            String message = response.body().getMessage();
                            if(code==0){
                                String  money = response.body().getMoney();
                                // The payment screen receives the register type, the amount
                                // returned by the server, the phone entered and the trade-area id,
                                // and this screen closes so back navigation skips it.
                                Intent intent = new Intent(ShopRegistrationActivity.this, WXPayEntryActivity.class);
                                intent.putExtra("registerType",registerType);
                                intent.putExtra("register_money",money);
                                intent.putExtra("current_mobile",phone);
                                intent.putExtra("tradeAreaId_long",tradeAreaId);
                                startActivity(intent);
                                finish();
                            }else{
                                RetrofitErrorHandler.onHandMsgCode(code, message, ShopRegistrationActivity.this);
                            }
                        }else{
                            // Non-success statuses are handled from the raw response rather than a
                            // parsed body.
                            RetrofitErrorHandler.onHandHttpCode(response,ShopRegistrationActivity.this);

                        }
                    }

                    @Override
                    public void onFailure(Call<PhoneQueryResponse> call, Throwable t) {
                        // Transport or conversion failures are reported through
                        // RetrofitErrorHandler without passing this screen as context, unlike the
                        // other two error paths.
                        RetrofitErrorHandler.handlerError(call,t);

                    }
                });

            }
        });
    }
    /**
     * Reads the launch extras; with none present the trade-area id becomes 0 and the type becomes
     * 2, which shows the shop agreement caption.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        tradeAreaId = intent.getLongExtra("tradeAreaId_long",0);
        registerType = intent.getIntExtra("registerType",2);
        // Only type 4 gets the manufacturer agreement caption; every other value, including 1 and
        // 2, shows the shop caption.
        if (registerType==4){
            registerAgreeMentTv.setText("《成员厂家注册协议》");
        }else {
            registerAgreeMentTv.setText("《成员店铺注册协议》");
        }
    }


    /**
     * Validates the phone the same way as the submit handler, starts the button countdown, then
     * sends the code request through one of three branches keyed on registerType that differ only
     * in small details.
     */
    private void getSmsCode() {
        final String smsphone = mobilePhone.getText().toString();
        if (TextUtils.isEmpty(smsphone)) {
            Toast.makeText(ShopRegistrationActivity.this, "电话号码不为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (!(smsphone.length() == 11)) {
            Toast.makeText(ShopRegistrationActivity.this, "电话号码不是11位", Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown starts before the request and regardless of its outcome, so the button
        // stays in countdown even when the server refuses; when it ends, the button text becomes a
        // retry prompt.
        final CountDownButtonHelperUtil close1 = new CountDownButtonHelperUtil(okVerificationCode, "倒计时", 60, 1);
        close1.setOnFinishListener(new CountDownButtonHelperUtil.OnFinishListener() {
            @Override
            public void finish() {
                okVerificationCode.setText("重新获取验证码");
            }
        });
        close1.start();
        // Only types 1, 2 and 4 send a request; any other value runs the countdown without
        // contacting the server. Types 1 and 4 pass null for the trade-area id, while type 2
        // passes the value from initData.
        if (registerType==1){
            mProtocol.getPhoneRegisterVerificationCode(new BaseProtocol.HttpCallback() {
                @Override
                public void onHttpSuccess(int whichType, Message message) {
                    switch (whichType) {
                        // Only whichType HTTP_REGISTER is handled, and any other value is ignored. callType
                        // 0 means the code was sent, 1 means the profile must be completed first,
                        // and 2 means the number is already registered.
                        case HttpConsts.HTTP_REGISTER:
                            // The registerType read here is the server's value and shadows the
                            // field, so the profile screen receives what the server returned
                            // rather than the launch value.
                            BusinessCircleRegistrationBean phoneResponse = (BusinessCircleRegistrationBean) message.obj;
                            int callType = phoneResponse.getCallType();//0为通过
                            int registerType = phoneResponse.getRegisterType();
                            // A callType other than 0, 1 or 2 shows nothing and opens no screen.
                            if (callType == 0) {
                                SingleToast.showShortToast(ShopRegistrationActivity.this, "验证码已发送。");
                            }
                            // This branch opens the profile screen but leaves this one open, so
                            // pressing back returns here.
                            if (callType == 1) {
                                SingleToast.showShortToast(ShopRegistrationActivity.this, "请先完善资料");
                                Intent intent = new Intent(ShopRegistrationActivity.this, StoreInformationActivity.class);
                                intent.putExtra("registerType", registerType);
                                intent.putExtra("current_mobile", smsphone);
                                startActivity(intent);
                            }
                            // After redirecting to login, this branch closes the screen.
                            if (callType == 2) {
                                SingleToast.showShortToast(ShopRegistrationActivity.this, "该账号已注册成功，请登录");
                                Intent intent = new Intent(ShopRegistrationActivity.this, LoginActivity.class);
                                intent.putExtra("current_mobile", smsphone);
                                startActivity(intent);
                                finish();
                            }
                            break;
                    }
                }

                @Override
                public void onHttpError(int whichType, String message) {
                    Toast.makeText(ShopRegistrationActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }, mobilePhone.getText().toString(), 1, registerType, null);
        }else if (registerType==2){
            mProtocol.getPhoneRegisterVerificationCode(new BaseProtocol.HttpCallback() {
                @Override
                public void onHttpSuccess(int whichType, Message message) {
                    switch (whichType) {
                        case HttpConsts.HTTP_REGISTER:
                            final BusinessCircleRegistrationBean phoneResponse = (BusinessCircleRegistrationBean) message.obj;

                            int callType = phoneResponse.getCallType();//0为通过
                            // As in the type-1 branch, this local shadows the field with the
                            // server's value.
                            int registerType = phoneResponse.getRegisterType();
                            if (callType == 0) {
                                SingleToast.showShortToast(ShopRegistrationActivity.this, "验证码已发送。");
                            }
                            if (callType == 1) {
                                SingleToast.showShortToast(ShopRegistrationActivity.this, "请完善资料");
                                Intent intent = new Intent(ShopRegistrationActivity.this, StoreInformationActivity.class);
                                intent.putExtra("registerType", registerType);
                                intent.putExtra("current_mobile", smsphone);
                                startActivity(intent);
                            }
                            // Unlike types 1 and 4, type 2 also passes register__succeed as 0 and
                            // does not finish, so this screen stays on the back stack under the
                            // login screen.
                            if (callType == 2) {
                                SingleToast.showShortToast(ShopRegistrationActivity.this, "该账号已注册成功，请登录");
                                Intent intent = new Intent(ShopRegistrationActivity.this, LoginActivity.class);
                                intent.putExtra("current_mobile", smsphone);
                                intent.putExtra("register__succeed",0);//0 注册
                                startActivity(intent);
                            }
                            break;

                    }
                }

                @Override
                public void onHttpError(int whichType, String message) {
                    // Each branch shows the error text to the user.
                    Toast.makeText(ShopRegistrationActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }, mobilePhone.getText().toString(), 1, registerType, tradeAreaId);
        }else if (registerType==4){
            // Type 4 handles the response the same way as type 1, including closing the screen
            // after the login redirect.
            mProtocol.getPhoneRegisterVerificationCode(new BaseProtocol.HttpCallback() {
                @Override
                public void onHttpSuccess(int whichType, Message message) {
                    switch (whichType) {
                        case HttpConsts.HTTP_REGISTER:
                            BusinessCircleRegistrationBean   phoneResponse = (BusinessCircleRegistrationBean) message.obj;
                            int callType = phoneResponse.getCallType();//0为通过
                            int registerType = phoneResponse.getRegisterType();
                            if (callType == 0) {
                                SingleToast.showShortToast(ShopRegistrationActivity.this, "验证码已发送。");
                            }
                            if (callType == 1) {
                                SingleToast.showShortToast(ShopRegistrationActivity.this, "请先完善资料");
                                Intent intent = new Intent(ShopRegistrationActivity.this, StoreInformationActivity.class);
                                intent.putExtra("registerType", registerType);
                                intent.putExtra("current_mobile", smsphone);
                                startActivity(intent);
                            }
                            if (callType == 2) {
                                SingleToast.showShortToast(ShopRegistrationActivity.this, "该账号已注册成功，请登录");
                                Intent intent = new Intent(ShopRegistrationActivity.this, LoginActivity.class);
                                intent.putExtra("current_mobile", smsphone);
                                startActivity(intent);
                                finish();
                            }
                            break;
                    }
                }

                @Override
                public void onHttpError(int whichType, String message) {
                    // The error text is shown as given, in a short toast.
                    Toast.makeText(ShopRegistrationActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }, mobilePhone.getText().toString(), 1, registerType, null);
        }
    }
}
