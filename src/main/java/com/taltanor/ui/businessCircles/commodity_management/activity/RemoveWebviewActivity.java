/*
 * Opens a WebView page for the specification id passed as a string extra. It sends the saved
 * token, type 2 and that id both through the JavaScript call given to initWebview and as query
 * parameters of the loaded address. Unlike the other pages, it has no EventBus subscription, so
 * update events do not close it.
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
import com.taltanor.common.utils.SharedPreUtil;

public class RemoveWebviewActivity extends BaseActivity {
    private WebView webView;
    private ImageView imageView;
    private static String token;
    private long groupId;
    private static int type = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void initView() {
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        imageView= findView(R.id.remove_webview_back);
        webView= findView(R.id.removeid_webview);
        Intent intent=getIntent();
        // Long.valueOf throws NumberFormatException for a missing or non-numeric extra; the result
        // is unboxed into the primitive field.
        groupId=Long.valueOf(intent.getStringExtra("specificationId"));
        String params="sendInfo('"+token+"','"+type+"','"+groupId+"')";
        initWebview(webView,true,params);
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
        return R.layout.activity_remove_webview;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        // The address is built inline rather than through H5UrlTool; token "abc" and id 15 give
        // the query token=abc&type=2&id=15.
        String url="https://api.shop.example:8088/addspecsub?token="+token+"&type="+type+"&id="+groupId;
        webView.loadUrl(url);
    }
}
