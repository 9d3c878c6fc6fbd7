/*
 * Binds one card per cancelled order (CanceBean.DataBean) in CancelFragment's list. Each card
 * shows the order number, the date formatted by TimeUtils.stampToDate, the total, and a nested
 * list of line items via CanceShowAdapter.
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
import com.taltanor.model.bean.CanceBean;

import java.util.List;

public class CancelAdapter extends BaseQuickAdapter {
    private Context context;

    public CancelAdapter(Context context, @LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Each item is cast to DataBean, so the list must hold only that type.
        final CanceBean.DataBean bean = (CanceBean.DataBean) item;
        RecyclerView rvcancel = helper.getView(R.id.rvcancel);
        TextView tvOrderSn = helper.getView(R.id.tv_cancel_number);
        TextView tvdata = helper.getView(R.id.tv_cancel_data);
        TextView tvstate = helper.getView(R.id.tv_cancel_state);
        Button btnOne = helper.getView(R.id.btn_cancelnumber);
        TextView tvSum = helper.getView(R.id.tv_cancel_amount);
        int i = bean.getOrderStatus();
        tvOrderSn.setText("单号 :" + bean.getOrderSn());
        tvdata.setText(TimeUtils.stampToDate(bean.getOrderDate()) + "");
        tvSum.setText("总价: ¥" + bean.getOrderMoney());
        // Only status 4 sets the cancelled label and hides the button. Any other code leaves both
        // as the layout or a recycled view had them.
        if (i == 4) {
            tvstate.setText("已取消");
            btnOne.setVisibility(View.GONE);
        }

        // The nested list uses the app-wide Global.mContext rather than the context field. A new
        // adapter and layout manager are made on every bind, so recycled cards show only their own
        // items.
        CanceShowAdapter canceShowAdapter = new CanceShowAdapter(Global.mContext, bean.getOrderItems());
        rvcancel.setLayoutManager(new LinearLayoutManager(Global.mContext));
        rvcancel.setAdapter(canceShowAdapter);


    }
}
