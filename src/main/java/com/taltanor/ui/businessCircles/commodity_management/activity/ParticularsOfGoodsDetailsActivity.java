/*
 * Shows a product's detail page in a WebView for the goodId given in the launching intent.
 * initView reads the saved token and builds the JavaScript call passed to the inherited
 * initWebview. initData then loads the address from H5UrlTool with the same token, type and
 * goodId. While the activity is registered on EventBus, an EDIT_GOODS_UPDATE event closes the
 * page.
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

public class ParticularsOfGoodsDetailsActivity extends BaseActivity {
    private WebView webView;
    private ImageView iv_pog;
    private static String token;
    private int type = 2;
    private Long goodId;

    @Override
    public void initView() {
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        iv_pog=findViewById(R.id.iv_pog);
        // Read as a long extra, unlike the string ids of the specification pages; a missing extra
        // becomes 0 and is boxed into the Long.
        goodId=getIntent().getLongExtra("goodId",0);
        webView=findViewById(R.id.wv_goodsid);
        // For token "abc" and goodId 7 this produces sendInfo('abc','2','7').
        String params="sendInfo('"+token+"','"+type+"','"+goodId+"')";
        initWebview(webView,false,params);
    }

    @Override
    public void initListener() {
        iv_pog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String url= H5UrlTool.getGoodDetailsH5Url(token,type,goodId);
        webView.loadUrl(url);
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
    public void onEvent(MessageEvent event){
        // Event code for closing the goods details page
        switch (event.waht){
            // Any other event code matches no case and is ignored.
            case EventsConstant.EDIT_GOODS_UPDATE:
                finish();
            break;
        }
}
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public int getLayoutRes() {
        return R.layout.activity_particulars_of_goods;
    }

    @Override
    public void onClick(View v) {

    }
}
