/*
 * Binds one order awaiting shipment to each row of a BaseQuickAdapter list. convert casts the item
 * to OverhangBean.DataBean, fills in the order number, formatted date and total, and builds a
 * nested vertical list of the order's items through OverAdapter. When the status is 2, the row
 * shows the state label and a ship button. A tap on that button posts an IN_SHIPMENT MessageEvent
 * carrying the whole bean on the default EventBus, so the subscriber that handles shipping gets
 * the order without this adapter holding a reference to it.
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
import com.taltanor.model.bean.OverhangBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 待发货订单展示ADA
 */
public class OverhangAdapter extends BaseQuickAdapter {

    /**
     * Kept from the constructor to build each row's nested adapter and layout manager; the data
     * list itself goes to the base class.
     */
    private Context aContext;

    public OverhangAdapter(Context aContext, int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.aContext = aContext;

    }

    //填充该页面中每一项的数据
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The raw List given to the constructor must hold OverhangBean.DataBean objects, or this
        // cast throws ClassCastException; final so the click listener below can capture it.
        final OverhangBean.DataBean bean = (OverhangBean.DataBean) item;
        RecyclerView rv_unpai = helper.getView(R.id.rv_overhang);
        TextView tvnumber = helper.getView(R.id.tv_overhang_number);
        TextView tvdate = helper.getView(R.id.tv_overhang_data);
        TextView tvstate = helper.getView(R.id.tv_overhang_state);
        Button btnnumber = helper.getView(R.id.btn_overhangnumber);
        TextView tvamount = helper.getView(R.id.tv_overhang_amount);

        final int orderStatus = bean.getOrderStatus(); //订单状态
        tvnumber.setText("单号 :" + bean.getOrderSn());
        // The empty-string prefix turns whatever stampToDate returns into text for setText.
        tvdate.setText("" + TimeUtils.stampToDate(bean.getOrderDate()));
        tvamount.setText("总价: ¥" + bean.getOrderMoney());
        if (orderStatus == 2) {
            tvstate.setText("待发货");
            btnnumber.setVisibility(View.VISIBLE);
            btnnumber.setText("发货");
        }

        //数据展示

        OverAdapter adapter = new OverAdapter(aContext, bean.getOrderItems());
        // A new adapter and LinearLayoutManager are built on every bind, so a recycled row never
        // keeps the item list of the order it showed before.
        rv_unpai.setLayoutManager(new LinearLayoutManager(aContext));
        rv_unpai.setAdapter(adapter);

        //点击发送发货事件
        btnnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status captured at bind time is checked again, so the event is posted only
                // for an order that was in status 2 when this row was bound.
                if (orderStatus == 2) {
                    EventBus.getDefault().post(new MessageEvent(EventsConstant.IN_SHIPMENT, bean));

                }
            }
        });
    }


}
