/*
 * Binds one CanceBean order to the item_cancel card, which shows the order number, date, total, a
 * status label and a nested RecyclerView listing the order's items. onFindViews caches the views.
 * onRefreshView fills in the texts and then builds a fresh CanceShowAdapter with a vertical
 * LinearLayoutManager for the nested list.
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
import com.taltanor.common.esayBaseAdapter.BaseAdapterRV;
import com.taltanor.common.esayBaseAdapter.BaseHolderRV;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.CanceBean;
import com.taltanor.ui.businessCircles.oder_management.adapter.CanceShowAdapter;

import java.util.List;

/**
 * des:取消订单
 */

public class CancelHolder extends BaseHolderRV<CanceBean.DataBean> {

    private TextView orderNumber,cancelData,cancelAmount,cancelState,cancelnumber1;
    private RecyclerView rvCancel;
    public CancelHolder(Context context, ViewGroup parent, BaseAdapterRV adapter, int viewType) {
        super(context, parent, adapter, R.layout.item_cancel);
    }
    @Override
    public void onFindViews(View view) {
        // rvCancel holds the order's item rows, and the views cached here are written on every
        // call to onRefreshView.
        rvCancel = view.findViewById(R.id.rvcancel);
        orderNumber = view.findViewById(R.id.tv_cancel_number);
        cancelData = view.findViewById(R.id.tv_cancel_data);
        cancelState = view.findViewById(R.id.tv_cancel_state);
        cancelnumber1 = view.findViewById(R.id.btn_cancelnumber);
        cancelAmount = view.findViewById(R.id.tv_cancel_amount);
    }
    @Override
    protected void onRefreshView(CanceBean.DataBean bean, int position) {
        // The prefixes are fixed, so an order number of A100 and a total of 99 show as 单号 :A100
        // and 总价: ¥99.
        orderNumber.setText("单号 :"+bean.getOrderSn());
        // Prepending an empty string turns whatever stampToDate returns into a String for setText.
        cancelData.setText(""+ TimeUtils.stampToDate(bean.getOrderDate()));
        cancelAmount.setText("总价: ¥"+bean.getOrderMoney());
        // Status 4 is the only value this branch handles: it sets the 已取消 label and uses GONE to
        // take the button out of the layout.
        if (bean.getOrderStatus() == 4){
            cancelState.setText("已取消");
            cancelnumber1.setVisibility(View.GONE);
        }
        initOrderNumber(bean.getOrderItems());
    }
    /**
     * A new adapter and layout manager are created on every bind, so the nested list always holds
     * this order's items; the adapter is built with Global.mContext rather than the holder's
     * context.
     */
    private void initOrderNumber(List<CanceBean.DataBean.OrderItemsBean> list) {
        CanceShowAdapter  canceShowAdapter  = new CanceShowAdapter(Global.mContext,list);
        rvCancel.setLayoutManager(new LinearLayoutManager(Global.mContext));
        rvCancel.setAdapter(canceShowAdapter);
    }
}
