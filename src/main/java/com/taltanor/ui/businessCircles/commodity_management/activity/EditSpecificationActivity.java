/*
 * Shows a specification editing page in a WebView for the specification id passed in the launching
 * intent. initView reads the saved login token, parses the id and hands a JavaScript call string
 * to the inherited initWebview. initData loads the page address that H5UrlTool builds from the
 * same token, type and id, so it depends on initView having run first. The activity listens on
 * EventBus from onCreate until onDestroy and closes itself when a CLONE_UPDATE event arrives.
 */
package com.taltanor.ui.businessCircles.commodity_management.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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

public class EditSpecificationActivity extends BaseActivity{
    private WebView webView;
    private ImageView imageView;
    /**
     * Static, so every instance shares the token, and each initView overwrites it.
     */
    private static String token;
    private static int type=2;
    private Long groupId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void initView() {
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        imageView= findView(R.id.iv_back);
        webView= findView(R.id.editwebview);
        imageView.setOnClickListener(this);
        Intent intent=getIntent();
        // The extra arrives as a String, e.g. "15" gives 15; Long.valueOf throws
        // NumberFormatException if it is missing or not numeric.
        groupId=Long.valueOf(intent.getStringExtra("specificationId"));
        // With token "abc" and id 15 this yields sendInfo('abc','2','15'), with every argument
        // quoted as a string.
        String params="sendInfo('"+token+"','"+type+"','"+groupId+"')";
        initWebview(webView,false,params);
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

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public int getLayoutRes() {
        return R.layout.activity_editspecificat;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        String url= H5UrlTool.getSpecificationsH5Url(token,type,groupId);
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the bus drops its reference
        // once the activity is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEvent(MessageEvent event){

            // Event code for closing the specification page
            switch (event.waht){
                case EventsConstant.CLONE_UPDATE:
                    finish();
                    break;
            }

    }
}
