/*
 * Lets the user change the payment password by entering the current one and the new one twice. The
 * entries are submitted with the stored token through the Retrofit API's setPayPassWord call. The
 * confirm button's listener validates in order and stops at the first failure with a toast,
 * enqueuing the request only after every check passes. A link opens ForgetPayPassWordActivity, and
 * the back button finishes the screen.
 */
package com.taltanor.ui.withdraw_cash.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePayPasswordActivity extends BaseActivity {
    private EditText editTextokNewPasword;
    private EditText editTextnewPasword;
    private EditText editText;
    private ImageView back;
    private TextView title;
    private Button button;
    private TextView forgetPassWord;
    private String pasword;
    private String newPasword;
    private String okNewPasword;
    private String token;
    private Map<String, Object> setNeWPassWordMap = new HashMap<>();
    @Override
    public void initView() {
        // The token is read once during view setup, or an empty string if none is stored.
        token = SharedPreUtil.getString(this, "token", "");
        title = findViewById(R.id.tv_title);
        back = findViewById(R.id.btn_back);
        editText = findView(R.id.et_pasword);
        editTextnewPasword = findView(R.id.new_pasword);
        editTextokNewPasword = findView(R.id.oknew_pasword);
        button = findView(R.id.btn_ok);
        forgetPassWord = findView(R.id.tv_forget_pass_word_pay);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        forgetPassWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangePayPasswordActivity.this, ForgetPayPassWordActivity.class);
                ChangePayPasswordActivity.this.startActivity(intent);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed, so surrounding spaces neither count toward the length nor
                // get sent.
                pasword = editText.getText().toString().trim();
                if (TextUtils.isEmpty(pasword)) {
                    SingleToast.showShortToast(ChangePayPasswordActivity.this, "请输入原密码");
                    return;
                }
                newPasword = editTextnewPasword.getText().toString().trim();
                if (TextUtils.isEmpty(newPasword)) {
                    SingleToast.showShortToast(ChangePayPasswordActivity.this, "请输入新密码");
                    return;
                }
                okNewPasword = editTextokNewPasword.getText().toString().trim();
                if (TextUtils.isEmpty(okNewPasword)) {
                    SingleToast.showShortToast(ChangePayPasswordActivity.this, "请再次输入新密码");
                    return;
                }
                // Equality is checked before length, so "12345" against "123456" reports a
                // mismatch rather than a length error.
                if (!newPasword.equals(okNewPasword)) {
                    SingleToast.showShortToast(ChangePayPasswordActivity.this, "两次输入新密码不一样");
                    return;
                }
                // Only the length is checked, so any six characters such as "abc123" pass; the old
                // password gets no length check at all.
                if (newPasword.length() != 6) {
                    SingleToast.showShortToast(ChangePayPasswordActivity.this, "新支付密码长度应该是6位");
                    return;
                }
                // The map is a field reused across taps, and each submit overwrites the same three
                // keys with the current values.
                setNeWPassWordMap.put("token", token);
                setNeWPassWordMap.put("oldPayPassword", pasword);
                setNeWPassWordMap.put("payPassword", newPasword);
                RetrofitManager.getInstance().getRetrofitAPI()
                        .setPayPassWord(setNeWPassWordMap)
                        .enqueue(new retrofit2.Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                // A 2xx status leads to the body's code: 0 means the change
                                // succeeded, and any other code shows the server's message.
                                if (response.isSuccessful()) {
                                    if (response.body().getCode() == 0) {
                                        SingleToast.showShortToast(ChangePayPasswordActivity.this, "修改支付密码成功");
                                        // The screen closes only on success; after a rejection it
                                        // stays open with the inputs kept.
                                        finish();
                                    } else {
                                        SingleToast.showShortToast(ChangePayPasswordActivity.this, response.body().getMessage());
                                    }
                                } else {
                                    // Non-2xx statuses go to RetrofitErrorHandler with this
                                    // activity, while transport failures reach handlerError below.
                                    RetrofitErrorHandler.onHandHttpCode(response, ChangePayPasswordActivity.this);
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                RetrofitErrorHandler.handlerError(call, t);
                            }
                        });
            }
        });
    }

    @Override
    public void initData() {
        // The title is set here, after initView has found the title view.
        title.setText("修改支付密码");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_change_pay_password;
    }
}
