/*
 * Shows a card page in a WebView for the coupon id in the launching intent. initView reads the
 * saved token and that id and gives initWebview a sendInfo(...) string of the token, type 2 and
 * the id. initData loads the H5UrlTool card URL for the same values. The flow matches
 * AlreadyReleasedActivity except for the type and layout. The back icon finishes directly, and
 * CART_UPDATE, received via EventBus between onCreate and onDestroy, closes the screen.
 */
package com.taltanor.ui.businessCircles.preferential_management.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.Global;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.H5UrlTool;
import com.taltanor.common.utils.SharedPreUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExpiredCouponsActivity extends BaseActivity {
    private ImageView imageView;
    private WebView webView;
    private Long couponId;
    /**
     * Type 2 here versus 3 in AlreadyReleasedActivity; both call getShopCardDetailsH5Url, so for
     * the same token and coupon the type is the only argument that differs.
     */
    private int type = 2;
    /**
     * Static, stored in initView before initData reads it.
     */
    private static String token;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public int getLayoutRes() {
        return R.layout.activity_expiredcoupons;
    }

    @Override
    public void initView() {
        imageView = findView(R.id.iv_expriedcoupons_back);
        webView = findView(R.id.expriedcoupons_webview);
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        // The extra "couponId" must be a decimal String; if it is missing or non-numeric,
        // Long.valueOf throws NumberFormatException.
        couponId = Long.valueOf(getIntent().getStringExtra("couponId"));
        // Token t and coupon 42 give sendInfo('t','2','42').
        String data = "sendInfo" + "('" + token + "','" + type + "','" + couponId + "')";
        initWebview(webView, false, data);
    }

    @Override
    public void initListener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String url = H5UrlTool.getShopCardDetailsH5Url(token, type, couponId);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        switch (event.waht) {
            case EventsConstant.CART_UPDATE:
                // AddCardActivity and AlreadyReleasedActivity also close on CART_UPDATE, so one
                // post closes all three if they are open.
                finish();
            default:
                break;
        }
    }
}
