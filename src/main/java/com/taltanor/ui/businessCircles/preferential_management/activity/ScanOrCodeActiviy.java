/*
 * Both input paths, the button for typed codes and the scanner delegate for camera reads, meet in
 * redeem, which shows a progress dialog, sends the stored token with the code in one Retrofit
 * call, writes the outcome to the result text and restarts spotting. The camera runs only between
 * onStart and onStop, and the scan view is released in onDestroy. The token is read in initData
 * before any redeem can run.
 */
package com.taltanor.ui.businessCircles.preferential_management.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.Global;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.response.BaseResponse;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Redeems a customer's coupon code, scanned with the camera or typed in, and shows the result.
 */
public class ScanOrCodeActiviy extends BaseActivity implements QRCodeView.Delegate {
    private ImageView backIv;
    private ZXingView zXingView;
    private EditText codeEt;
    private Button redeemBtn;
    private TextView resultTv;
    private String token;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_scan_or_code;
    }

    @Override
    public void initView() {
        backIv = findView(R.id.btn_back);
        TextView tvTitle = findView(R.id.tv_title);
        tvTitle.setText("卡券核销");
        zXingView = findView(R.id.zxv_scan_coupon_code);
        codeEt = findView(R.id.et_coupon_code);
        redeemBtn = findView(R.id.btn_redeem_coupon_code);
        resultTv = findView(R.id.tv_redeem_coupon_result);
    }

    @Override
    public void initListener() {
        backIv.setOnClickListener(this);
        redeemBtn.setOnClickListener(this);
        zXingView.setDelegate(this);
    }

    @Override
    public void initData() {
        // Read once per creation; "" if no token is stored.
        token = SharedPreUtil.getString(Global.mContext, "token", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopCamera in onStop, so the camera is freed whenever the screen leaves
        // view.
        zXingView.startCamera();
        zXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        zXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_redeem_coupon_code:
                // Example: " A1 " is sent as "A1"; blank input shows a toast and sends nothing.
                String code = codeEt.getText().toString().trim();
                if (code.isEmpty()) {
                    SingleToast.showShortToast(this, "请输入要核销的卡号");
                } else {
                    hideKeyBoard();
                    redeem(code);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The scanned text is shown in the field, then sent trimmed, without the blank check the
        // button path makes.
        codeEt.setText(result);
        redeem(result.trim());
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        SingleToast.showShortToast(this, "打开相机出错，请输入卡号");
    }

    private void redeem(String code) {
        // Dismissed in both callbacks, so each request ends with the dialog gone.
        showProgressDialog(null);
        RetrofitManager.getInstance()
                .getRetrofitAPI()
                .userCouponCode(token, code)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        dismissProgressDialog();
                        // An HTTP success can still be a business failure: only result code 0
                        // counts as redeemed. Retrofit on Android runs these callbacks on the main
                        // thread, so views are set directly.
                        if (response.isSuccessful()) {
                            // This int result code shadows the coupon code string passed to
                            // redeem.
                            int code = response.body().getCode();
                            String message = response.body().getMessage();
                            if (code == 0) {
                                resultTv.setText("销卡成功");
                                SingleToast.showShortToast(ScanOrCodeActiviy.this, "销卡成功");
                            } else {
                                resultTv.setText("销卡失败：" + message);
                                // Other codes show the server message in the result text and go to
                                // the shared handler as well.
                                RetrofitErrorHandler.onHandMsgCode(code, message, ScanOrCodeActiviy.this);
                            }
                        } else {
                            // A non-2xx status has no business code to show, so the HTTP handler
                            // gets the whole response.
                            resultTv.setText("销卡失败");
                            RetrofitErrorHandler.onHandHttpCode(response, ScanOrCodeActiviy.this);
                        }
                        // The scan view stops after a hit; look for the next code.
                        zXingView.startSpot();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // Network or conversion failures land here; the dialog closes and scanning
                        // resumes the same way as after a response.
                        dismissProgressDialog();
                        resultTv.setText("销卡失败");
                        RetrofitErrorHandler.handlerError(call, t);
                        zXingView.startSpot();
                    }
                });
    }
}
