package com.taltanor.common.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltanor.common.enentBus.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity implements IUIOperation, View.OnClickListener {
    /**
     * getLayoutRes returns this when the activity has no layout (SplashActivity).
     */
    private static final int NO_LAYOUT = -1000;
    private ProgressDialog mPDialog;
    private ProgressDialog mInPDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutRes() != NO_LAYOUT) {
            setContentView(getLayoutRes());
        }
        // Subclasses rely on this order: initView assigns the views that the other two use.
        initView();
        initListener();
        initData();
    }

    /**
     * 初始化控件
     */
    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * 显示加载时的ProgressDialog
     */
    public void showProgressDialog(String processShow) {
        if (mPDialog == null) {
            mPDialog = new ProgressDialog(this);
            mPDialog.setCanceledOnTouchOutside(false);
        }
        mPDialog.setMessage(processShow);
        mPDialog.show();
    }

    /**
     * 结束加载progressDialog
     */
    public void dismissProgressDialog() {
        if (mPDialog != null && mPDialog.isShowing()) {
            mPDialog.dismiss();
        }
    }

    /**
     * A second progress dialog, used while another dialog (e.g. the pay keyboard) is open, so the
     * two never dismiss each other. It cannot be cancelled by the user.
     */
    public void showProgressInDialog() {
        showProgressInDialog("正在加载...");
    }

    public void showProgressInDialog(String processShow) {
        if (mInPDialog == null) {
            mInPDialog = new ProgressDialog(this);
            mInPDialog.setCancelable(false);
        }
        mInPDialog.setMessage(processShow);
        mInPDialog.show();
    }

    public void dismissProgressInDialog() {
        if (mInPDialog != null && mInPDialog.isShowing()) {
            mInPDialog.dismiss();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        View view = focus != null ? focus : getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 初始化H5页面的WebView
     *
     * @param hideBackBtn true asks the page to hide its own back button (read by the page through
     *                    Android.isHideBackBtn()); the activity keeps its native back icon.
     * @param jsCall      e.g. "sendInfo('token','1','42')", run each time a page has loaded; null runs nothing.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initWebview(WebView webView, boolean hideBackBtn, final String jsCall) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the page's own site open inside this WebView. Links to another site open
                // in a browser, so the script with the token and the bridge never reach that site.
                Uri page = Uri.parse(view.getUrl()), link = Uri.parse(url);
                if (TextUtils.equals(page.getScheme(), link.getScheme()) && TextUtils.equals(page.getAuthority(), link.getAuthority())) {
                    return false;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, link));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (jsCall != null) {
                    view.evaluateJavascript(jsCall, null);
                }
            }
        });
        webView.addJavascriptInterface(new JsBridge(hideBackBtn), "Android");
    }

    /**
     * The object the H5 pages call as window.Android. Calls arrive on a WebView thread, so they are
     * handed to the UI thread.
     */
    public class JsBridge {
        private final boolean hideBackBtn;

        JsBridge(boolean hideBackBtn) {
            this.hideBackBtn = hideBackBtn;
        }

        @JavascriptInterface
        public boolean isHideBackBtn() {
            return hideBackBtn;
        }

        /**
         * The page has saved: posts the EventsConstant code (e.g. 100060 goods, 100057 coupon) so the
         * lists reload, then closes the page.
         */
        @JavascriptInterface
        public void sendEvent(final int what) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new MessageEvent(what, null));
                    finish();
                }
            });
        }

        /**
         * The page's own back button.
         */
        @JavascriptInterface
        public void goBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }
}
