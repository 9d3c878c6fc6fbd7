package com.taltanor.ui.businessCircles.oder_management.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.Global;
import com.taltanor.common.http.H5UrlTool;
import com.taltanor.common.utils.SharedPreUtil;

/**
 * Order detail H5 page for the order id passed as a String extra. The order screens of the other
 * tabs and the group-buy order screens extend it.
 */
public class OrderdDetailsActivity extends BaseActivity {
    private ImageView backIv;
    private TextView titleTv;
    private WebView webView;
    protected String token;
    protected Long orderId;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public int getLayoutRes() {
        return R.layout.activity_h5_details_page;
    }

    @Override
    public void initView() {
        backIv = findView(R.id.btn_back);
        titleTv = findView(R.id.tv_title);
        webView = findView(R.id.wv_h5_details_page);
        titleTv.setText(getTitleText());
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        // The caller puts the id as a decimal string; a missing extra throws NumberFormatException.
        orderId = Long.valueOf(getIntent().getStringExtra(getOrderIdKey()));
        String data = "sendInfo('" + token + "','" + orderId + "')";
        initWebview(webView, false, data);
    }

    @Override
    public void initListener() {
        backIv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        webView.loadUrl(getOrderUrl());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    protected String getOrderIdKey() {
        return "orderId";
    }

    protected String getTitleText() {
        return "订单详情";
    }

    protected String getOrderUrl() {
        return H5UrlTool.getBuyOrderDetailsH5Url(token, orderId);
    }
}
