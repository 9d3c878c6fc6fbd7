/*
 * Binds one order card per AllOrderBean.DataBean in the all-orders list. Each card shows the order
 * number, formatted date, total, a status label, and one action button whose text and EventBus
 * message depend on the status code. It also gets a nested vertical list of its line items through
 * AllOrderNumberAdapter. The adapter only posts MessageEvents; whichever EventBus subscriber
 * receives them performs the action.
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
import com.taltanor.model.bean.AllOrderBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllOrderAdapter extends BaseQuickAdapter {
    private Context context;

    public AllOrderAdapter(Context context, int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Object item) {
        // Each item is cast to DataBean, so the list passed to the constructor must hold only that
        // type.
        final AllOrderBean.DataBean bean = (AllOrderBean.DataBean) item;
        RecyclerView rvOrderNumber = helper.getView(R.id.rv0rdernumber);
        TextView tvOrderSn = helper.getView(R.id.tv_all_order_number);
        TextView tvdata = helper.getView(R.id.tv_all_data);
        TextView tvstate = helper.getView(R.id.tv_all_state);
        Button btnOne = helper.getView(R.id.btn_allordernumber);
        TextView tvSum = helper.getView(R.id.tv_all_amount);
        // Declared final so the click listener below can read the status captured when the card
        // was bound.
        final int i = bean.getOrderStatus();
        tvOrderSn.setText("单号 :" + bean.getOrderSn());
        tvdata.setText(TimeUtils.stampToDate(bean.getOrderDate()) + "");
        tvSum.setText("总价: ¥" + bean.getOrderMoney());
        // Codes 1 to 3 show an enabled button, while 4 and 5 hide and disable it. Any other code
        // leaves the label and button exactly as the recycled view last had them.
        if (i == 1) {
            tvstate.setText("待支付");
            btnOne.setVisibility(View.VISIBLE);
            btnOne.setText("取消订单");
            btnOne.setEnabled(true);
        } else if (i == 2) {
            tvstate.setText("待发货");
            btnOne.setVisibility(View.VISIBLE);
            btnOne.setText("发货");
            btnOne.setEnabled(true);
        } else if (i == 3) {
            tvstate.setText("待收货");
            btnOne.setVisibility(View.VISIBLE);
            btnOne.setText("确认订单");
            btnOne.setEnabled(true);
        } else if (i == 4) {
            tvstate.setText("已取消");
            btnOne.setVisibility(View.GONE);
            btnOne.setEnabled(false);
        } else if (i == 5) {
            tvstate.setText("已签收");
            btnOne.setVisibility(View.GONE);
            btnOne.setEnabled(false);

        }

        // A new listener replaces the previous one on every bind, so a recycled button always acts
        // for its current order. Status 3 posts OK, 2 posts WAIT and 1 posts ALLCANCEL, each
        // carrying the whole order bean. For 4 and 5 the button is hidden and disabled, so it
        // posts nothing.
        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (i == 3) {
                    EventBus.getDefault().post(new MessageEvent(EventsConstant.OK, bean));
                } else if (i == 2) {
                    EventBus.getDefault().post(new MessageEvent(EventsConstant.WAIT, bean));
                } else if (i == 1) {
                    EventBus.getDefault().post(new MessageEvent(EventsConstant.ALLCANCEL, bean));
                }
            }
        });
        // A new nested adapter and layout manager are built on every bind from this order's item
        // list, so a recycled card never keeps a previous order's items.
        AllOrderNumberAdapter allOrderNumberAdapter = new AllOrderNumberAdapter(context, bean.getOrderItems());
        rvOrderNumber.setLayoutManager(new LinearLayoutManager(context));
        rvOrderNumber.setAdapter(allOrderNumberAdapter);
    }
}
