/*
 * Shows a card page in a WebView for the coupon whose id arrives in the launching intent. initView
 * reads the saved token and that id and hands initWebview a sendInfo(...) string with the token,
 * type 3 and the id. initData loads the H5UrlTool card URL for the same values. The back icon
 * finishes at once, and a CART_UPDATE event, received while registered with EventBus between
 * onCreate and onDestroy, closes the screen.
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

public class AlreadyReleasedActivity extends BaseActivity {
    private ImageView imageView;
    private WebView webView;
    private Long cardId;
    /**
     * Type code 3 goes into both the page string and the URL; ExpiredCouponsActivity uses 2 with
     * the same URL builder.
     */
    private int type = 3;
    /**
     * Static, so it is shared by all instances and overwritten in initView, which therefore has to
     * run before initData reads it.
     */
    private static String token;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public int getLayoutRes() {
        return R.layout.activity_alreadyreleased;
    }

    @Override
    public void initView() {
        imageView = findView(R.id.iv_alreadyreleased_back);
        webView = findView(R.id.alreadyreleased_webview);
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        // The intent needs the extra "couponId" as a String of decimal digits. If it is absent or
        // not a number, Long.valueOf throws NumberFormatException and the screen fails in
        // initView.
        cardId = Long.valueOf(getIntent().getStringExtra("couponId"));
        // Token t and id 42 give sendInfo('t','3','42').
        String data = "sendInfo" + "('" + token + "','" + type + "','" + cardId + "')";
        initWebview(webView, false, data);
    }

    @Override
    public void initListener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without confirmation, unlike the add screens.
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String url = H5UrlTool.getShopCardDetailsH5Url(token, type, cardId);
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
                // AddCardActivity and ExpiredCouponsActivity also close on CART_UPDATE, so one
                // post closes every such screen still open.
                finish();
            default:
                break;
        }
    }
}
