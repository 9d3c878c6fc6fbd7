/*
 * Opens the specifications web page with type 3 for the group named by the "specificationId"
 * extra, and closes on the back icon or on event CLONE_UPDATE. initView passes a sendInfo script
 * string built from the token, the type and the group id to initWebview, with its flag set to
 * false. initData loads the specifications URL for the same token, type and group. The EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.taltanor.ui.businessCircles.commodity_management.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.PersistableBundle;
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

public class CloneActivity extends BaseActivity {
    private WebView webView;
    private static String token;
    private ImageView imageView;
    private long groupId;
    /**
     * Type 3 here, where the other specification screens use 1; it goes into both the script
     * argument and the URL.
     */
    private static int type = 3;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_clone;
    }

    @Override
    public void initView() {
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        imageView = findView(R.id.colen_back);
        webView = findView(R.id.clone_webview);
        // The extra must hold a decimal integer; null or any other text makes Long.valueOf throw
        // NumberFormatException.
        groupId = Long.valueOf(getIntent().getStringExtra("specificationId"));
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
        String shopUrl = H5UrlTool.getSpecificationsH5Url(token, type, groupId);
        webView.loadUrl(shopUrl);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from creation on, so a CLONE_UPDATE posted while this page is open reaches
        // onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        switch (messageEvent.waht) {
            // This is the same code AddSpecificationsActivity listens for, so one post of CLONE_UPDATE
            // closes both if they are open.
            case EventsConstant.CLONE_UPDATE:
                finish();
                break;
        }
    }

}
