/*
 * Loads a card page in a WebView and passes session data to it. initView reads the saved token and
 * hands initWebview a sendInfo(...) call string made from the token, the type and the text null.
 * initData then loads the URL that H5UrlTool builds from the same token and type. The back dialog
 * is built once and reused, and the EventBus registration spans onCreate to onDestroy.
 */
package com.taltanor.ui.businessCircles.preferential_management.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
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

/**
 * Web page for adding a card. The back icon asks for confirmation before leaving, and event CART_UPDATE
 * closes the screen.
 */
public class AddCardActivity extends BaseActivity {
    private ImageView imageView;
    private WebView webView;
    /**
     * Type code 1 feeds both the sendInfo string and the URL, while the other card screens pass 2
     * or 3.
     */
    private int type = 1;
    /**
     * Static, so all instances of this class share it and each initView overwrites it. initData
     * reads it and therefore has to run after initView.
     */
    private static String token;
    private AlertDialog backAlertDialog = null;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public int getLayoutRes() {
        return R.layout.activity_addcard;
    }

    @Override
    public void initView() {
        imageView = findView(R.id.iv_addcard_back);
        webView = findView(R.id.addcard_webview);
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        // Java turns the null operand into the text null, so with token t the string is
        // sendInfo('t','1','null').
        String data = "sendInfo" + "('" + token + "','" + type + "','" + null + "')";
        initWebview(webView, false, data);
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

    /*
     * 显示返回dialog
     * */
    private void showBackDialog() {
        // Built only on the first tap; later taps re-show the same dialog, whose button listeners
        // stay attached.
        if (backAlertDialog == null) {
            backAlertDialog = new AlertDialog.Builder(this).create();
            // show() comes before setContentView because an AlertDialog installs its own layout
            // when first shown, which would replace a layout set earlier. The findViewById calls
            // below need this layout in place.
            backAlertDialog.show();
            backAlertDialog.setContentView(R.layout.dialog_base_sure_or_cancel);
            TextView tvTitle = backAlertDialog.findViewById(R.id.tv_base_dialog_title);
            tvTitle.setText("确定退出添加卡券？");
            TextView tvCancel = backAlertDialog.findViewById(R.id.tv_base_dialog_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {backAlertDialog.dismiss();
                }
            });
            TextView tvSure = backAlertDialog.findViewById(R.id.tv_base_dialog_sure);
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {backAlertDialog.dismiss();
                    // Dismissing before finish() keeps the dialog from still being attached to the
                    // closing screen's window.
                    finish();
                }
            });
        } else {backAlertDialog.show();
        }
    }
    @Override
    public void initData() {
        // Passes -1L as the id, whereas AlreadyReleasedActivity and ExpiredCouponsActivity pass
        // the id from their intent.
        String url = H5UrlTool.getShopCardDetailsH5Url(token, type, -1L);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration lasts until onDestroy, so a CART_UPDATE reaches this screen even while
        // another screen covers it.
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
                finish();
                break;
            default:
                break;
        }
    }
}
