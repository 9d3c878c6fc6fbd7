/*
 * Shows a group buy in a WebView, passing the token, a page type and the group-buy and trade-area
 * ids both into the page's startup script and into the URL. The ids are parsed from String intent
 * extras in initView, and initData loads the URL with them, so initView must run first. The
 * activity stays registered on the default EventBus from onCreate to onDestroy.
 */
package com.taltanor.ui.businessCircles.preferential_management.activity;

import android.annotation.SuppressLint;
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
 * Group-buy page of an unpublished group buy (status 0), opened with type 2. Event GROUPBUYING_UPDATE closes it.
 */
public class GroupBuyingActivity extends BaseActivity {
    private ImageView imageView;
    private WebView webView;
    /**
     * PublishedDetailsActivity sets 3 in its constructor, which runs before initView, so both the
     * script and the URL use that value.
     */
    protected int type = 2;
    /**
     * Static, so it is shared by every instance; each initView overwrites it with the token stored
     * at that moment, or "" if none is stored.
     */
    private static String token;
    private Long groupbuyId;
    private Long tradeAreaId;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public int getLayoutRes() {
        return R.layout.activity_h5_details_page;
    }

    @Override
    public void initView() {
        imageView = findView(R.id.btn_back);
        TextView tvTitle = findView(R.id.tv_title);
        tvTitle.setText("团购详情");
        webView = findView(R.id.wv_h5_details_page);
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        // BuyingFragment puts both ids as decimal strings.
        groupbuyId = Long.valueOf(getIntent().getStringExtra("groupbuyId"));
        // A missing extra makes Long.valueOf throw NumberFormatException, so the screen cannot
        // open without both ids.
        tradeAreaId = Long.valueOf(getIntent().getStringExtra("tradeAreaId"));
        // Example: token "abc", id 42, trade area 7 gives sendInfo('abc','2','42','7').
        String data = "sendInfo" + "('" + token + "','" + type + "','" + groupbuyId + "','" + tradeAreaId + "')";
        initWebview(webView, false, data);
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
        String url = H5UrlTool.getGroupBuyDetailsH5Url(token, type, groupbuyId, tradeAreaId);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate; the matching unregister in onDestroy keeps the bus from
        // holding a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // The same code reloads BuyingFragment and closes AddGroupActivity.
        if (event.waht == EventsConstant.GROUPBUYING_UPDATE) {
            // Other event codes are ignored; with no thread mode given, this handler runs on the
            // posting thread.
            finish();
        }
    }
}
