/*
 * Binds one unpaid order to each row. convert casts the item to WaitPaymentBean.DataBean, shows
 * its number, date and total, and lists its items through a nested UnpaidShowAdapter. Status 1
 * shows the state label and a cancel button. A tap on the button posts an UNSUBSCRIBE MessageEvent
 * with the bean on the default EventBus, and whichever subscriber receives it carries out the
 * cancellation.
 */
package com.taltanor.ui.businessCircles.oder_management.adapter;

import android.content.Context;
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
import com.taltanor.model.bean.WaitPaymentBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 待支付订单展示界面ADA
 */
public class UnpaidAdapter extends BaseQuickAdapter {
    /**
     * Used for the nested list's adapter and layout manager on every bind.
     */
    private Context aContext;

    public UnpaidAdapter(Context aContext, int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.aContext = aContext;

    }

    //填充该页面中每一项的数据
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast requires WaitPaymentBean.DataBean items; final so the click listener can post
        // this exact bean.
        final WaitPaymentBean.DataBean bean = (WaitPaymentBean.DataBean) item;
        RecyclerView rv_unpai = helper.getView(R.id.rvunpair);
        TextView tvnumber = helper.getView(R.id.tv_unpai_number);
        TextView tvdate = helper.getView(R.id.tv_unpai_data);
        TextView tvstate = helper.getView(R.id.tv_unpai_state);
        Button btnnumber = helper.getView(R.id.btn_unpainumber);
        TextView tvamount = helper.getView(R.id.tv_unpai_amount);

        final int orderStatus = bean.getOrderStatus(); //订单状态
        tvnumber.setText("单号 :" + bean.getOrderSn());
        tvdate.setText("" + TimeUtils.stampToDate(bean.getOrderDate()));
        tvamount.setText("总价: ¥" + bean.getOrderMoney());
        // Both branches set the label and the button's visibility, so a recycled row that last
        // showed an unpaid order has its button hidden and its label cleared when bound to any
        // other status.
        if (orderStatus == 1) {
            tvstate.setText("待支付");
            btnnumber.setVisibility(View.VISIBLE);
            btnnumber.setText("取消订单");
        } else {
            tvstate.setText("");
            btnnumber.setVisibility(View.GONE);
        }

        //数据展示

        UnpaidShowAdapter adapter = new UnpaidShowAdapter(aContext, bean.getOrderItems());
        // Rebuilt on each bind so the nested list always matches this row's order.
        rv_unpai.setLayoutManager(new LinearLayoutManager(aContext));
        rv_unpai.setAdapter(adapter);

        //点击发送取消订单事件
        btnnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks the status captured at bind time, as a second guard besides the hidden
                // button; for example, an order in status 3 never posts UNSUBSCRIBE.
                if (orderStatus == 1) {
                    /**
                     * 传送取消订单事件总线
                     */
                    EventBus.getDefault().post(new MessageEvent(EventsConstant.UNSUBSCRIBE, bean));
                }
            }
        });
    }


}
