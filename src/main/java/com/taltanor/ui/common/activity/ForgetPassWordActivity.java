/*
 * Two-step password reset. First, an SMS verification code is requested for the entered phone
 * number; then the phone, code and new password are submitted together. Both buttons check the
 * phone number the same way: it must be non-empty and exactly 11 characters. Each request is sent
 * asynchronously through RetrofitManager's API. A response body code of 0 counts as success; HTTP
 * errors and transport failures go to RetrofitErrorHandler. The two request maps are fields reused
 * across clicks, and the code request depends on the "type" entry that initData puts in once.
 */
package com.taltanor.ui.common.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.CountDownButtonHelperUtil;
import com.taltanor.common.utils.IntentUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.model.response.BaseResponse;
import com.taltanor.model.response.VerificationCodeResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPassWordActivity extends BaseActivity {

    private CustomerToolbar customerToolbar;
    private EditText phoneEditText;
    private EditText verificatioCodeEt;
    private Button getVerificationCodeButton;
    private EditText newPassWordEditText;
    private EditText newPassWordAgainEditText;
    private Button sureNewPassWordBtn;

    /**
     * Reused for every code request. "type" is set once in initData and "mobile" is overwritten on
     * each click, so only the latest phone number is sent.
     */
    private Map<String, Object> getVerCodeMap = new HashMap<>();
    /**
     * Holds the same three keys on every confirm click; each click overwrites their values.
     */
    private Map<String, Object> setNeWPassWordMap = new HashMap<>();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_forget_pass_word;
    }


    @Override
    public void initView() {
        customerToolbar = findView(R.id.custom_tool_bar);
        customerToolbar.setTitle("忘记密码");

        phoneEditText = findView(R.id.et_user_phone_forget_pass_word);
        verificatioCodeEt = findView(R.id.et_phone_verification_code);
        getVerificationCodeButton = findView(R.id.btn_get_phone_verification_code);
        newPassWordEditText = findView(R.id.et_user_new_pass_word_forget_password);
        newPassWordAgainEditText = findView(R.id.et_user_new_pass_word_forget_password_again_sure);
        sureNewPassWordBtn = findView(R.id.btn_sure_put_new_pass_word_forget_password);
    }

    /**
     * Runs the single put of "type". Nothing removes it, so every later code request carries it.
     */
    @Override
    public void initData() {
        //2 忘记密码
        getVerCodeMap.put("type", 2);

    }

    @Override
    public void initListener() {
        //获取验证码
        getVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The phone number is not trimmed, unlike the code and passwords, so surrounding
                // spaces count toward the 11 characters.
                String phone = phoneEditText.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(ForgetPassWordActivity.this, "电话号码不为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length is checked, not that the characters are digits. For example, a
                // 10-digit number fails here, while 11 characters of any kind pass.
                if (phone.length() != 11) {
                    Toast.makeText(ForgetPassWordActivity.this, "电话号码不是11位", Toast.LENGTH_SHORT).show();
                    return;
                }
                getVerCodeMap.put("mobile", phone);
                //启动倒计时
                CountDownButtonHelperUtil countDownButtonHelperUtil = new CountDownButtonHelperUtil
                        (getVerificationCodeButton, "倒计时", 60, 1);
                // A new helper is built on every click. Its finish callback restores the button
                // label after the countdown ends.
                countDownButtonHelperUtil.setOnFinishListener(new CountDownButtonHelperUtil.OnFinishListener() {
                    @Override
                    public void finish() {
                        getVerificationCodeButton.setText("获取验证码");
                    }
                });
                // The countdown starts before the request is sent and runs whatever the request's
                // outcome.
                countDownButtonHelperUtil.start();
                //并发送请求
                Call<VerificationCodeResponse> call = RetrofitManager.getInstance().getRetrofitAPI()
                        .getPhoneVerificationCode(getVerCodeMap);
                call.enqueue(new Callback<VerificationCodeResponse>() {
                    @Override
                    public void onResponse(Call<VerificationCodeResponse> call, Response<VerificationCodeResponse>
                            response) {
                        // There are four outcomes. A non-2xx status goes to onHandHttpCode. A 2xx
                        // with code 0 shows the success toast. A 2xx with any other code passes
                        // code and message to onHandMsgCode. A transport or parsing failure
                        // reaches onFailure.
                        if (response.isSuccessful()) {
                            int code = response.body().getCode();
                            String message = response.body().getMessage();
                            if (code == 0) {
                                SingleToast.showShortToast(ForgetPassWordActivity.this, "验证码发送成功");
                            } else {
                                RetrofitErrorHandler.onHandMsgCode(code, message, ForgetPassWordActivity.this);
                            }
                        } else {
                            RetrofitErrorHandler.onHandHttpCode(response, ForgetPassWordActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<VerificationCodeResponse> call, Throwable th) {
                        RetrofitErrorHandler.handlerError(call, th);
                    }
                });

            }
        });

        //确认修改密码
        sureNewPassWordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEditText.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(ForgetPassWordActivity.this, "电话号码不为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone.length() != 11) {
                    Toast.makeText(ForgetPassWordActivity.this, "电话号码不是11位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code and both password fields are trimmed, so input made only of spaces
                // counts as empty.
                String verificationCode = verificatioCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(verificationCode)) {
                    Toast.makeText(ForgetPassWordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String newPassWord = newPassWordEditText.getText().toString().trim();
                if (TextUtils.isEmpty(newPassWord)) {
                    Toast.makeText(ForgetPassWordActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String newPassWordAgain = newPassWordAgainEditText.getText().toString().trim();
                if (TextUtils.isEmpty(newPassWordAgain)) {
                    Toast.makeText(ForgetPassWordActivity.this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Equality is checked before length. "abc" typed twice passes this check, then
                // fails the length check because 3 is less than 4.
                if (!newPassWord.equals(newPassWordAgain)) {
                    Toast.makeText(ForgetPassWordActivity.this, "新密码不一样", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Checking newPassWordAgain is the same as checking newPassWord here, because the
                // equality check above has already passed.
                if (newPassWordAgain.length()<4){
                    Toast.makeText(ForgetPassWordActivity.this, "新密码长度不能少于4位", Toast.LENGTH_SHORT).show();
                    return;
                }

                // All three values have passed validation at this point. The trimmed password is
                // the one sent.
                setNeWPassWordMap.put("mobile",phone);
                setNeWPassWordMap.put("validCode",verificationCode);
                setNeWPassWordMap.put("newPassword",newPassWordAgain);

                Call<BaseResponse> call = RetrofitManager.getInstance().getRetrofitAPI().
                        setNewPassWord(setNeWPassWordMap);
                call.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // Unlike the code request, a non-zero code here shows the server's message
                        // directly as a toast instead of going through RetrofitErrorHandler.
                        if (response.isSuccessful()){
                            int code = response.body().getCode();
                            if (code==0){
                                SingleToast.showShortToast(ForgetPassWordActivity.this, "修改密码成功");
                                // On success, the user is sent to the login screen with the new
                                // password.
                                IntentUtil.goLoginActiviy(ForgetPassWordActivity.this,true);
                            }else {
                                SingleToast.showShortToast(ForgetPassWordActivity.this, response.body().getMessage());
                            }
                        }else {
                            RetrofitErrorHandler.onHandHttpCode(response, ForgetPassWordActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable th) {
                        // Reached on transport or parsing failure, when no HTTP response was
                        // received.
                        RetrofitErrorHandler.handlerError(call, th);
                    }
                });

            }
        });
    }


    @Override
    public void onClick(View v) {

    }


}
