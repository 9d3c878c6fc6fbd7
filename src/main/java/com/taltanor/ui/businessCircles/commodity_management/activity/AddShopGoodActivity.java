/*
 * Hosts the add-product web page in a WebView, with a back icon that asks for confirmation.
 * initView reads the token and hands a sendInfo(...) script string with type 1 to initWebview.
 * initData then loads the product page URL that H5UrlTool builds from the same token and type.
 * onCreate registers with EventBus and onDestroy unregisters, so onEvent receives events only
 * while the screen exists.
 */
package com.taltanor.ui.businessCircles.commodity_management.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.Global;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.H5UrlTool;
import com.taltanor.common.utils.SharedPreUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
 *
 * 添加商品的功能作用：
 * 包名：com.taltanor.ui.businessCircles.commodity_management.activity
 */
public class AddShopGoodActivity extends BaseActivity {


    /**
     * Shows the add-product web page and closes it on event EDIT_GOODS_UPDATE or on confirmation from the
     * back dialog.
     */
    private ImageView imageView;
    private WebView webView;
    /**
     * Static, so every instance of this screen shares one token and the last initView call sets
     * it.
     */
    private static String token;
    /**
     * Page type value, passed both in the script argument and to the URL builder.
     */
    private Integer type = 1;
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Built on the first back press and reused after that.
     */
    private AlertDialog backAlertDialog = null;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_add_shop;
    }

    @Override
    public void initView() {
        imageView = findView(R.id.iv_add_shop_back);
        webView = findView(R.id.add_shop_webview);
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        // Concatenating the null literal gives the text null, so the page gets the string 'null'
        // as its third argument; for token abc this is sendInfo('abc','1','null').
        String param = "sendInfo('" + token + "','" + type + "','" + null + "')";
        boolean hideBackBtn = false;
        initWebview(webView, hideBackBtn, param);
    }

    @Override
    public void initListener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog();
            }
        });
    }

    private void showBackDialog() {
        if (backAlertDialog == null) {
            // The dialog is shown before its content view is replaced, and the title and buttons
            // are then looked up in that new layout.
            backAlertDialog = new AlertDialog.Builder(this).create();//创建提示框
            backAlertDialog.show();
            backAlertDialog.setContentView(R.layout.dialog_base_sure_or_cancel);
            TextView textView = backAlertDialog.findViewById(R.id.tv_base_dialog_title);
            textView.setText("确定退出添加商品？");
            TextView cancelBtn = backAlertDialog.findViewById(R.id.tv_base_dialog_cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backAlertDialog.dismiss();
                }
            });
            TextView sureBtn = backAlertDialog.findViewById(R.id.tv_base_dialog_sure);
            // Confirming dismisses the dialog and then finishes the activity; cancelling only
            // dismisses it, and the same dialog is shown again on the next back press.
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backAlertDialog.dismiss();
                    finish();
                }
            });
        } else {
            backAlertDialog.show();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initData() {
        // The fixed id -100 and the type go to H5UrlTool with the token, and the WebView loads the
        // resulting URL.
        String shopUrl = H5UrlTool.getGoodDetailsH5Url(token, type, (long) -100);
        webView.loadUrl(shopUrl);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Drops any dialog reference, so the next back press builds a new dialog.
        if (backAlertDialog != null) {
            backAlertDialog.dismiss();
            backAlertDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // Only EDIT_GOODS_UPDATE is handled; other event codes are ignored.
        switch (messageEvent.waht) {
            case EventsConstant.EDIT_GOODS_UPDATE://添加商品返回
                finish();
                break;
        }
    }
}
