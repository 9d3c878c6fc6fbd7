/*
 * Lets the user change their password. initView reads the saved token and binds the three password
 * fields. The confirm button checks the input and then calls CommonProtocol.postChangePassword
 * with the token, the old password and the new password. The checks stop at the first failure with
 * a short toast, in this order: old password empty, new password empty, confirmation empty, new
 * password and confirmation differ, new password shorter than 4 characters. On a change-password
 * success the server message is toasted, a CHANGE_PASSWORD_SUCCESS event is posted and the screen
 * closes; on error the error text is toasted and the screen stays open.
 */
package com.taltanor.ui.personalCenter.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.ChanePasswordBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码
 *
 */

public class ChangePasswordActivity extends BaseActivity {
    private TextView title;
    private ImageView back;
    private EditText editText;
    private EditText editTextnewPasword;
    private EditText editTextokNewPasword;
    private Button button;
    private String pasword,newPasword,okNewPasword;
    private CommonProtocol mProtocol=new CommonProtocol();
    private String token;
    private Long aLong;

    @Override
    public void initView() {
        // The token is read once, when the view is built; if none is saved the empty string is
        // kept and sent as is.
        token= SharedPreUtil.getString(this,"token","");
        title= findViewById(R.id.tv_title);
        back= findViewById(R.id.btn_back);
        editText= findView(R.id.et_pasword);
        editTextnewPasword= findView(R.id.new_pasword);
        editTextokNewPasword= findView(R.id.oknew_pasword);
        button= findView(R.id.btn_ok);

    }

    @Override
    public void initListener() {
      back.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              finish();
          }
      });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed before checking, so input made only of spaces counts as
                // empty and outer spaces are never sent.
                pasword=editText.getText().toString().trim();
                if (TextUtils.isEmpty(pasword)){
                    SingleToast.showShortToast(ChangePasswordActivity.this,"请输入原密码");
                    return;
                }
                newPasword=editTextnewPasword.getText().toString().trim();
                if (TextUtils.isEmpty(newPasword)){
                    SingleToast.showShortToast(ChangePasswordActivity.this,"请输入新密码");
                    return;
                }
                okNewPasword=editTextokNewPasword.getText().toString().trim();
                if (TextUtils.isEmpty(okNewPasword)){
                    SingleToast.showShortToast(ChangePasswordActivity.this,"请再次输入新密码");
                    return;
                }
                if (!newPasword.equals(okNewPasword)){
                    SingleToast.showShortToast(ChangePasswordActivity.this,"新密码不一样");
                    return;
                }
                // This runs after the match check, so "abc" typed twice passes the match and fails
                // here, while "abcd" is accepted.
                if (newPasword.length()<4){
                    SingleToast.showShortToast(ChangePasswordActivity.this,"新密码长度少于4位");
                    return;
                }
                mProtocol.postChangePassword(new BaseProtocol.HttpCallback() {
                    @Override
                    public void onHttpSuccess(int what, Message msg) {
                        // Only the change-password request code is handled; any other code leaves
                        // the screen open with no feedback.
                        if(what == HttpConsts.HTTP_CHANGEPASSWORD){
                            ChanePasswordBean chanePasswordBean= (ChanePasswordBean) msg.obj;
                            Toast.makeText(ChangePasswordActivity.this,chanePasswordBean.getMessage(),Toast.LENGTH_SHORT).show();
                            // Subscribers on the default EventBus get this event with a null
                            // payload, posted before the activity finishes.
                            EventBus.getDefault().post(new MessageEvent(EventsConstant.CHANGE_PASSWORD_SUCCESS,null));
                            finish();
                        }
                    }

                    @Override
                    public void onHttpError(int what, String result) {
                        Toast.makeText(ChangePasswordActivity.this,result,Toast.LENGTH_SHORT).show();
                    }
                },token,pasword,newPasword);
            }
        });
    }

    @Override
    public void initData() {
        title.setText("修改密码");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_change_password;
    }
}
