/*
 * Launch screen that chooses the next screen from the "first_use" preference. On first use it
 * opens AppGuideActivity at once and finishes itself. Otherwise it posts a message delayed by 1200
 * ms, and the handler opens the login screen. The handler is a static class holding only a weak
 * reference, and onDestroy removes any pending message, so a destroyed splash neither navigates
 * nor stays referenced by the queue.
 */
package com.taltanor.ui.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.utils.IntentUtil;
import com.taltanor.common.utils.SharedPreUtil;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity {
    /**
     * Message codes matched by what in handleMessage.
     */
    private static final int INTENT_LOGIN = 546;
    private static final int INTENT_MAIN = 529;
    /**
     * Created during field initialization on the main thread, so the no-argument Handler
     * constructor binds to the main Looper.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of true makes a missing key count as first use; AppGuideActivity stores
        // false when the guide ends.
        boolean isFirstUse = SharedPreUtil.getBoolean(this, "first_use", true);
        if (isFirstUse) {
            // 如果当前是第一次使用，则跳转到引导界面
            Intent intent = new Intent(SplashActivity.this, AppGuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            //发消息，延时跳转到登录页
            myHandler.sendEmptyMessageDelayed(INTENT_LOGIN, 1200);
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message. Destroying the activity within
        // the 1200 ms therefore cancels the delayed navigation.
        myHandler.removeCallbacksAndMessages(null);
        // 卸载splash背景
        getWindow().setBackgroundDrawable(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutRes() {
        return -1000;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    @Override
    public void onClick(View v) {

    }

    private static class MyHandler extends Handler {
        private WeakReference<SplashActivity> weakReference;

        public MyHandler(SplashActivity activity) {
            weakReference = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = weakReference.get();
            // If the activity has already been collected, the message is ignored.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case INTENT_LOGIN:
                    IntentUtil.goLoginActiviy(activity, true);
                    break;

                case INTENT_MAIN:
                    break;
            }
        }
    }

}
