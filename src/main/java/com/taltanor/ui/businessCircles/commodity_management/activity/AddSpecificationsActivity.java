/*
 * Opens the specifications web page for one specification group. initView reads the token, takes
 * the group id from the "specificationId" extra, and passes a sendInfo script string with type 1
 * to initWebview. initData then loads the specifications URL. The EventBus registration lasts from
 * onCreate to onDestroy, so onEvent can close the screen.
 */
package com.taltanor.ui.businessCircles.commodity_management.activity;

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

/**
 * Web page for adding a specification. It closes on event CLONE_UPDATE or on the back icon.
 */
public class AddSpecificationsActivity extends BaseActivity{

    private WebView webView;
    private static String token;
    private ImageView imageView;
    private Long groupId;
    private static int type = 1;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public int getLayoutRes() {
        return R.layout.activity_add_specifications;
    }

    @Override
    public void initView() {
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        imageView = findView(R.id.iv_addspecifications);
        webView = findView(R.id.webview);
        // The extra must be present and hold a decimal integer; Long.valueOf throws
        // NumberFormatException for null or non-numeric text.
        groupId=Long.valueOf(getIntent().getStringExtra("specificationId"));
        String param = "sendInfo('" + token + "','" + type + "','" + groupId + "')";
        initWebview(webView, false, param);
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
        // The URL is built with -1 instead of groupId, so the group id reaches the page only
        // through the sendInfo argument.
        String shopUrl = H5UrlTool.getSpecificationsH5Url(token, type, -1L);
        webView.loadUrl(shopUrl);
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
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        switch (messageEvent.waht) {
            case EventsConstant.CLONE_UPDATE://添加规格
                finish();
                break;
        }
    }
}
