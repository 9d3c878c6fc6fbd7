/*
 * Opens the add-on purchase web page for one specification group. The token and the group id from
 * the "specificationId" extra go into a sendInfo script string with type 1. initWebview is called
 * with its flag set to true, and initData loads the specifications URL built with that group id.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy.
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

/**
 * Web page for add-on purchases on a group. It closes on event ADDITIONAL_UPDATE or on the back icon.
 */
public class AdditionalActivity extends BaseActivity {

    private WebView webView;
    private static String token;
    private ImageView imageView;
    private long groupId;
    private static int type = 1;

    /**
     * Only forwards to the superclass; Android calls this overload only for activities declared to
     * persist across reboots, so the EventBus registration is in the single-argument onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public int getLayoutRes() {
        return R.layout.activity_additional;
    }

    @Override
    public void initView() {
        imageView = findView(R.id.additional_back);
        webView = findView(R.id.additional_webview);
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        // groupId is a primitive long, so the parsed Long is unboxed; a missing or non-numeric
        // extra makes Long.valueOf throw NumberFormatException.
        groupId = Long.valueOf(getIntent().getStringExtra("specificationId"));
        String param = "sendInfo('" + token + "','" + type + "','" + groupId + "')";
        initWebview(webView, true, param);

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
        // Here the real group id goes into the URL as well as into the script argument.
        String shopUrl = H5UrlTool.getSpecificationsH5Url(token, type, groupId);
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
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // Only ADDITIONAL_UPDATE closes the page; other codes are ignored.
        switch (messageEvent.waht) {
            case EventsConstant.ADDITIONAL_UPDATE://添加附加购
                finish();
                break;
        }
    }
}
