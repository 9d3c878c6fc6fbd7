/*
 * Binds one WaitPaymentBean order to the item_unpaid card, which shows the order number, date,
 * total, a status label, a cancel button and a nested list of the order's items. onFindViews
 * caches the views and attaches the button listener once. onRefreshView fills in the texts, stores
 * the order status in a field and builds the nested UnpaidShowAdapter. The listener and
 * onRefreshView share state through orderStatus and the inherited bean field, so a click acts on
 * whatever order was bound last.
 */
package com.taltanor.ui.businessCircles.oder_management.adapter.hodler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.Global;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.esayBaseAdapter.BaseAdapterRV;
import com.taltanor.common.esayBaseAdapter.BaseHolderRV;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.WaitPaymentBean;
import com.taltanor.ui.businessCircles.oder_management.adapter.UnpaidShowAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * des:未付款订单及取消订单的按钮处理
 */

public class UnpaidHolder extends BaseHolderRV<WaitPaymentBean.DataBean> {

    private TextView tvUnpaiNumber,tvUnpaiData,vunpaiAmount,unpaiState;
    private Button btnUnpainumber;
    private RecyclerView rvunpair;
    /**
     * The listener is created before any order is bound, so it reads the status from this field,
     * which is copied from the order in onRefreshView, at the moment of the click.
     */
    private int orderStatus;

    public UnpaidHolder(Context context, ViewGroup parent, BaseAdapterRV adapter, int viewType) {

        super(context, parent, adapter, R.layout.item_unpaid);
    }
    @Override
    public void onFindViews(View view) {
        rvunpair = view.findViewById(R.id.rvunpair);
        tvUnpaiNumber = view.findViewById(R.id.tv_unpai_number);
        tvUnpaiData = view.findViewById(R.id.tv_unpai_data);
        unpaiState = view.findViewById(R.id.tv_unpai_state);
        btnUnpainumber = view.findViewById(R.id.btn_unpainumber);
        vunpaiAmount = view.findViewById(R.id.tv_unpai_amount);
        // The listener is attached once per holder rather than on every bind, and this call has to
        // come after btnUnpainumber is assigned above.
        initLiner();
    }
    /**
     * 点击事件
     */
    private void initLiner() {
        btnUnpainumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status 1 posts the UNSUBSCRIBE event. The bean here is the holder's
                // inherited field rather than a parameter, so the posted order is the one from the
                // latest onRefreshView.
                if (orderStatus == 1){
                    EventBus.getDefault().post(new MessageEvent(EventsConstant.UNSUBSCRIBE,bean));
                }
            }
        });
    }

    @Override
    protected void onRefreshView(WaitPaymentBean.DataBean bean, int position) {
        // An order number of B7 with a total of 50 reads 单号 :B7 and 总价: ¥50.
        tvUnpaiNumber.setText("单号 :"+bean.getOrderSn());
        tvUnpaiData.setText(""+TimeUtils.stampToDate(bean.getOrderDate()));
        vunpaiAmount.setText("总价: ¥"+bean.getOrderMoney());
        // The status is stored before the branch below, so the click listener checks the same
        // value that decided the button's visibility.
        orderStatus = bean.getOrderStatus();
        // Status 1 sets the "待支付" label and makes the button visible as "取消订单". Other statuses
        // clear the label and hide the button.
        if (orderStatus == 1){
            unpaiState.setText("待支付");
            btnUnpainumber.setVisibility(View.VISIBLE);
            btnUnpainumber.setText("取消订单");
        } else {
            unpaiState.setText("");
            btnUnpainumber.setVisibility(View.GONE);
        }
        initUnpaid(bean.getOrderItems());
    }
    /**
     * Runs on every bind and replaces both the adapter and the layout manager, so a reused card
     * shows only the current order's items.
     */
    private void initUnpaid(List<WaitPaymentBean.DataBean.OrderItemsBean> list) {
        UnpaidShowAdapter  unpaidShowAdapter = new UnpaidShowAdapter(Global.mContext,list);
        rvunpair.setLayoutManager(new LinearLayoutManager(Global.mContext));
        rvunpair.setAdapter(unpaidShowAdapter);
    }
}
