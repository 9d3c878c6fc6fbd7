/*
 * Loads the post page for a post that does not exist yet. It reads the saved login token, gives
 * initWebview sendInfo call text with that token and no id, and requests page type 1 with id -1.
 * Its default EventBus registration spans onCreate to onDestroy, so the ADD_UPDATE event can reach
 * onEvent.
 */
package com.taltanor.ui.shopkeeperCommunity.activity;

import android.annotation.SuppressLint;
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
 * Opens the editor page for a new post in a WebView and closes when event ADD_UPDATE arrives.
 */
public class NewPostActivity extends BaseActivity {

    private WebView webView;
    private ImageView imageView;
    /**
     * Type 1 selects the new-post page in getPostDetailsH5Url, while MypostActivity uses 2.
     */
    private int type = 1;
    private String token;

    @Override
    public void onClick (View v){

    }

    @Override
    public void initView () {
        imageView = findView(R.id.newpost_back);
        webView = findView(R.id.newpost_webview);
        getIntent();
        token = SharedPreUtil.getString(NewPostActivity.this, "token", "");

        // A new post has no id yet
        String token1 = "sendInfo('" + token + "','" + null + "')";
        // Concatenating null gives the text null, so with token abc the call reads
        // sendInfo('abc','null'). The second argument is true here, where MypostActivity passes
        // false.
        initWebview(webView, true, token1);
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
        // No post id exists yet, so -1 goes in the id argument.
        String url = H5UrlTool.getPostDetailsH5Url(token, type, -1L);
        webView.loadUrl(url);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public int getLayoutRes () {

        return R.layout.activity_newpostactivity;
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
        if (messageEvent.waht == EventsConstant.ADD_UPDATE) {
            finish();

        }
    }
}
