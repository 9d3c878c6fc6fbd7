/*
 * Binds one received order to each row. convert casts the item to ReceivedBean.DataBean, writes
 * its number, date and total into the row's text views, and fills a nested vertical list with the
 * order's items through ReceivedShowAdapter. For status 5 the state label reads as signed for and
 * the action button is hidden. This adapter posts no events and sets no click listeners.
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
import com.taltanor.common.base.Global;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.ReceivedBean;

import java.util.List;

/***** 已收货订单展示ADA */

public class ReceivedAdapter extends BaseQuickAdapter {
    private Context aContext;

    public ReceivedAdapter(Context aContext, @LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.aContext = aContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        // Items must be ReceivedBean.DataBean; any other type fails this cast with
        // ClassCastException.
        ReceivedBean.DataBean bean = (ReceivedBean.DataBean) item;
        RecyclerView rv_unpai = helper.getView(R.id.rv_received);
        TextView tvnumber = helper.getView(R.id.tv_received_number);
        TextView tvdate = helper.getView(R.id.tv_received_data);
        TextView tvstate = helper.getView(R.id.tv_received_state);
        Button btnnumber = helper.getView(R.id.btn_receivednumber);
        TextView tvamount = helper.getView(R.id.tv_received_amount);

        final int orderStatus = bean.getOrderStatus(); //订单状态
        tvnumber.setText("单号 :" + bean.getOrderSn());
        // Concatenating onto "" turns the stampToDate result into a string for setText.
        tvdate.setText("" + TimeUtils.stampToDate(bean.getOrderDate()));
        tvamount.setText("总价: ¥" + bean.getOrderMoney());
        if (orderStatus == 5) {
            tvstate.setText("已签收");
            btnnumber.setVisibility(View.GONE);
        }

        //数据展示

        ReceivedShowAdapter adapter = new ReceivedShowAdapter(Global.mContext, bean.getOrderItems());
        // The nested adapter and layout manager are rebuilt on every bind using the app-wide
        // Global.mContext, so each row lists only its own order's items.
        rv_unpai.setLayoutManager(new LinearLayoutManager(Global.mContext));
        rv_unpai.setAdapter(adapter);


    }
}
