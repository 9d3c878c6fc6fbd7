/*
 * Loads a shop-activity page in a WebView with session data. initView reads the saved token and
 * user id and builds a sendInfo(...) string from the token, the type, the text null and the id for
 * initWebview. initData loads the H5UrlTool URL made from the same token, type and id. The back
 * dialog is created on first use and reused, and the EventBus registration spans onCreate to
 * onDestroy.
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
 * Web page for adding a shop activity. The back icon asks for confirmation before leaving, and
 * event ACTIVTY_UPDATE closes the screen.
 */
public class AddShopActivityActivity extends BaseActivity {
    private ImageView imageView;
    private WebView webView;
    private int type = 1;
    /**
     * Static and overwritten by each initView, while userId below is a per-instance field.
     * initData reads both, so initView must have run first.
     */
    private static String token;
    private Long userId;
    private AlertDialog backAlertDialog = null;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public int getLayoutRes() {

        return R.layout.add_activity;
    }

    @Override
    public void initView() {
        imageView = findView(R.id.iv_add_activity_back);
        webView = findView(R.id.add_activity_webview);
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        // Becomes -1L when no "id" is stored, and that value goes into the page string and the URL
        // unchanged.
        userId = SharedPreUtil.getLong(Global.mContext, "id", -1L);
        // Token t and user id 7 give sendInfo('t','1','null','7').
        String data = "sendInfo" + "('" + token + "','" + type + "','" + null + "','" + userId + "')";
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

    @Override
    public void initData() {
        // Same URL builder as DetailsActivity and DetailsOKActivity, but with type 1 and -100L in
        // the id position instead of type 2 and an id from the intent.
        String url = H5UrlTool.getShopActivityDetails(token, type, -100L, userId);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscriber is removed when the screen is
        // destroyed.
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
            // DetailsActivity and DetailsOKActivity also handle ACTIVTY_UPDATE, so one post closes
            // each of these screens that is still alive.
            case EventsConstant.ACTIVTY_UPDATE:
                finish();
                break;
            default:
                break;
        }
    }

    /*
     * 显示退出dialog
     * */
    private void showBackDialog() {
        if (backAlertDialog == null) {
            backAlertDialog = new AlertDialog.Builder(this).create();
            // Shown before setContentView because AlertDialog installs its own layout on first
            // show and would replace one set earlier.
            backAlertDialog.show();
            backAlertDialog.setContentView(R.layout.dialog_base_sure_or_cancel);
            TextView tvTitle = backAlertDialog.findViewById(R.id.tv_base_dialog_title);
            tvTitle.setText("确定退出添加活动？");
            TextView tvCancel = backAlertDialog.findViewById(R.id.tv_base_dialog_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backAlertDialog.dismiss();
                }
            });
            TextView tvSure = backAlertDialog.findViewById(R.id.tv_base_dialog_sure);
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before finish() so no dialog is left showing on the closing
                    // screen.
                    backAlertDialog.dismiss();
                    finish();
                }
            });
        } else {
            // Later taps reuse the existing dialog and the listeners attached when it was first
            // created.
            backAlertDialog.show();
        }
    }
}
