/*
 * Shows an advert order that arrives as the "update_advert_info" parcelable extra (days, type,
 * jump target, price, amount) and offers pay and cancel buttons. Pay starts WXPayEntryActivity
 * with the same order object and a pay class code; this screen stays open until an EventBus
 * message carrying PAY_ADVERT_SUCCED arrives and then finishes. Cancel only closes the screen.
 * initListener uses the buttons that initView looks up, so it depends on initView having run
 * first.
 */
package com.taltanor.ui.businessCircles.advertising_application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.model.bean.UpdateAdvertInfo;
import com.taltanor.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 广告订单支付界面
 */

public class AdvertOrderActivity extends BaseActivity {
    private TextView daysTv;
    private TextView advertTypeTv;
    private TextView advertSkipTv;
    private TextView advertPrice;
    private TextView advertAmountTv;
    private Button toPayBtn;
    private Button cancelBtn;
    private CustomerToolbar customerToolbar;
    /**
     * Replaced in initView by the object from the intent, which is what the pay button forwards.
     */
    private UpdateAdvertInfo updateAdvertInfo = new UpdateAdvertInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, not in onResume, lets the success event posted while the payment
        // screen is in front still reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void initView() {
        customerToolbar = findView(R.id.custom_tool_bar);
        customerToolbar.setTitle("订单信息");
        customerToolbar.showButtomLine();
        daysTv = findView(R.id.tv_choose_days_advert_order);
        advertTypeTv = findView(R.id.tv_advert_type_advert_order);
        advertSkipTv = findView(R.id.tv_advert_skip_type_advert_order);
        advertPrice = findView(R.id.tv_advert_price_advert_order);
        advertAmountTv = findView(R.id.tv_advert_amount_advert_order);
        toPayBtn = findView(R.id.btn_to_pay_advert_order);
        cancelBtn = findView(R.id.btn_cancel_pay_advert_order);
        //获取传递过来的值
        Intent intent = getIntent();
        updateAdvertInfo = new UpdateAdvertInfo();
        // If the extra is missing this becomes null, the labels keep their layout text, and the
        // pay button forwards null.
        updateAdvertInfo = intent.getParcelableExtra("update_advert_info");
        if (updateAdvertInfo != null) {
            daysTv.setText(updateAdvertInfo.getDays() + "天");
            advertTypeTv.setText(updateAdvertInfo.getType());
            advertSkipTv.setText(updateAdvertInfo.getTargetType());
            advertPrice.setText("¥" + updateAdvertInfo.getPrice());
            advertAmountTv.setText("¥" + updateAdvertInfo.getAmount());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_advert_order;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initListener() {
        toPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 支付程序
                Intent intent = new Intent(AdvertOrderActivity.this, WXPayEntryActivity.class);
                // The payment screen gets the code 5 along with the order object it was handed.
                intent.putExtra("current_pay_class", 5);
                intent.putExtra("update_advert_info", updateAdvertInfo);
                startActivity(intent);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling just closes the screen; nothing is sent and no event is posted.
                finish();
            }
        });
    }

    /**
     * Only event code PAY_ADVERT_SUCCED is handled, and it closes this screen; every other code is ignored.
     */
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        switch (messageEvent.waht) {
            case EventsConstant.PAY_ADVERT_SUCCED:
                finish();
                break;
        }
    }
}
