/*
 * Shows one shop activity in a WebView, chosen by the id in the launching intent. initView reads
 * the saved token and user id plus that id and passes initWebview a sendInfo(...) string of the
 * token, type 2, activity id and user id. initData loads the H5UrlTool activity URL built from the
 * same four values. The back icon finishes directly, and an ACTIVTY_UPDATE event received through
 * EventBus between onCreate and onDestroy closes the screen.
 */
package com.taltanor.ui.businessCircles.preferential_management.activity;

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

public class DetailsActivity extends BaseActivity {
    private ImageView imageView;
    private WebView webView;
    private int type = 2;
    /**
     * Static, so every instance shares it; initView stores it before initData reads it.
     */
    private static String token;
    private Long activityId;
    private Long userId;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public int getLayoutRes() {
        return R.layout.activity_details;
    }

    @Override
    public void initView() {
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        // Set to -1L when no "id" is stored, and passed on unchanged.
        userId = SharedPreUtil.getLong(Global.mContext, "id", -1L);
        imageView = findView(R.id.iv_detailsback);
        webView = findView(R.id.detailswebview);
        // The extra "activityId" must be a decimal String; a missing or non-numeric value makes
        // Long.valueOf throw NumberFormatException.
        activityId = Long.valueOf(getIntent().getStringExtra("activityId"));
        // Token t, activity 12 and user 7 give sendInfo('t','2','12','7').
        String data = "sendInfo" + "('" + token + "','" + type + "','" + activityId + "','"+userId+"')";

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
        // AddShopActivityActivity calls the same builder with type 1 and -100L; here type 2 and
        // the intent's id take those places.
        String url = H5UrlTool.getShopActivityDetails(token, type, activityId,userId);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {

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
    public void onEvent(MessageEvent event) {
        switch (event.waht) {
            case EventsConstant.ACTIVTY_UPDATE:
                // AddShopActivityActivity and DetailsOKActivity also handle ACTIVTY_UPDATE, so one
                // post closes each of them still open.
                finish();
            default:
                break;
        }
    }
}
