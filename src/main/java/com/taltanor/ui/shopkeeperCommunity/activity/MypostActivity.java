/*
 * Reads the post id from the storePostingsId extra and builds sendInfo call text from the saved
 * login token and that id for initWebview. It then loads the post details page with type 2. It
 * stays registered on the default EventBus from onCreate to onDestroy. initView has to run before
 * initData, which uses the token and id set there.
 */
package com.taltanor.ui.shopkeeperCommunity.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.H5UrlTool;
import com.taltanor.common.utils.SharedPreUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows one existing post in a WebView and closes when event POST_UPDATE arrives.
 */
public class MypostActivity extends BaseActivity {

    private WebView webView;
    private ImageView imageView;
    /**
     * Type 2 selects the existing-post page in getPostDetailsH5Url, while NewPostActivity passes
     * 1.
     */
    private int type = 2;
    private Long id;
    private String token;

    @Override
    public void onClick (View v){

    }

    @Override
    public void initView () {
        imageView = findView(R.id.mypost_back);
        webView = findView(R.id.mypost_webview);

        Intent intent = getIntent();
        String storePostingsId = intent.getStringExtra("storePostingsId");
        // PostsActivity sends this extra as a decimal string. A missing or non-numeric value makes
        // Long.valueOf throw NumberFormatException.
        id = Long.valueOf(storePostingsId);
        token = SharedPreUtil.getString(MypostActivity.this, "token", "");

        // With token abc and id 42, this yields sendInfo('abc','42').
        String token1 = "sendInfo('" + token + "','" + id + "')";
        initWebview(webView, false, token1);
    }

    @Override
    public void initListener () {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void initData () {
        // The URL uses the same token and id as the sendInfo text, so the page and that call refer
        // to one post.
        String url = H5UrlTool.getPostDetailsH5Url(token, type, id);
        webView.loadUrl(url);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public int getLayoutRes () {

        return R.layout.activity_mypostactivity;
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
        if (messageEvent.waht == EventsConstant.POST_UPDATE) {
            finish();

        }
    }
}
