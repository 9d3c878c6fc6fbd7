/*
 * Binds one order awaiting receipt to each row. convert casts the item to
 * WaitForReceivingBean.DataBean, attaches a confirm listener, fills in the number, date and total,
 * and lists the order's items through WaitForAdapter. Status 3 shows the state label and the
 * button. A tap posts WAITING_FOR_DELIVERY with the bean on the default EventBus, for a subscriber
 * to act on.
 */
package com.taltanor.ui.businessCircles.oder_management.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.WaitForReceivingBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 待收货订单ADA
 */

public class WaitForReceivingAdapter extends BaseQuickAdapter {
    /**
     * Context used to build the nested list's adapter and layout manager.
     */
    private Context aContext;


    public WaitForReceivingAdapter(Context aContext, @LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.aContext = aContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        // Items must be WaitForReceivingBean.DataBean; final so the listener can capture this
        // bean.
        final WaitForReceivingBean.DataBean bean = (WaitForReceivingBean.DataBean) item;
        RecyclerView rv_unpai = helper.getView(R.id.rv_wait);
        TextView tvnumber = helper.getView(R.id.tv_wait_number);
        TextView tvdate = helper.getView(R.id.tv_wait_data);
        TextView tvstate = helper.getView(R.id.tv_wait_state);
        TextView tvamount = helper.getView(R.id.tv_wait_amount);
        Button btnnumber = helper.getView(R.id.btn_waitnumber);
        // The listener is set on every bind and replaces the one from the previous order on a
        // recycled view, so a tap always posts the bean currently shown.
        btnnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other order adapters, this listener has no status check; the event is
                // posted whenever the button is tapped.
                EventBus.getDefault().post(new MessageEvent(EventsConstant.WAITING_FOR_DELIVERY, bean));

            }
        });

        tvnumber.setText("单号 :" + bean.getOrderSn());
        tvdate.setText("" + TimeUtils.stampToDate(bean.getOrderDate()));
        tvamount.setText("总价: ¥" + bean.getOrderMoney());
        if (bean.getOrderStatus() == 3) {
            tvstate.setText("待收货");
            btnnumber.setVisibility(View.VISIBLE);
            btnnumber.setText("确定订单");
        }

        //数据展示
        WaitForAdapter adapter = new WaitForAdapter(aContext, bean.getOrderItems());
        // Rebuilt on each bind so the nested list shows only this order's items.
        rv_unpai.setLayoutManager(new LinearLayoutManager(aContext));
        rv_unpai.setAdapter(adapter);


    }

}
