/*
 * Binds each ordinary order of a fan: the order number, order date, total price, a status text
 * with a matching action button, and a nested RecyclerView that lists the order's items through
 * AllRegularOrderFansAdapter.
 */
package com.taltanor.ui.businessCircles.fans_managment.adapter;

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
import com.taltanor.model.bean.RegularOrderFansBean;

import java.util.List;

public class RegularOrderFansAdapter extends BaseQuickAdapter {
    private Context context;

    public RegularOrderFansAdapter(Context context, @LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Elements of the raw data list must be RegularOrderFansBean.DataBean, otherwise this cast
        // throws ClassCastException.
        RegularOrderFansBean.DataBean bean = (RegularOrderFansBean.DataBean) item;
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.fans_recyclerview);
        TextView fansNumberTV = (TextView) helper.getView(R.id.tv_fans_number);
        TextView fansDataTV = (TextView) helper.getView(R.id.tv_fans_data);
        TextView fansStateTV = (TextView) helper.getView(R.id.tv_fans_state);
        Button orderFansBT = (Button) helper.getView(R.id.btn_fansnumber);
        TextView fansAmountTV = (TextView) helper.getView(R.id.tv_fans_amount);
        fansNumberTV.setText("单号 :" + bean.getOrderSn());
        fansDataTV.setText("" + TimeUtils.stampToDate(bean.getOrderDate()));
        fansAmountTV.setText("总价: ¥" + bean.getOrderMoney());

        // Status codes 1 to 3 show an enabled button: 1 is pending payment with cancel order, 2 is
        // awaiting shipment with ship, and 3 is awaiting receipt with confirm order. Codes 4
        // (cancelled) and 5 (signed for) hide and disable the button. Any other code changes
        // neither the status text nor the button, so a reused row keeps what it showed before.
        int orderStatus = bean.getOrderStatus();
        if (orderStatus == 1) {//待支付
            fansStateTV.setText("待支付");
            orderFansBT.setVisibility(View.VISIBLE);
            orderFansBT.setText("取消订单");
            orderFansBT.setEnabled(true);
        }else if (orderStatus == 2){
            fansStateTV.setText("待发货");
            orderFansBT.setVisibility(View.VISIBLE);
            orderFansBT.setText("发货");
            orderFansBT.setEnabled(true);
        }else if (orderStatus == 3){
            fansStateTV.setText("待收货");
            orderFansBT.setVisibility(View.VISIBLE);
            orderFansBT.setText("确认订单");
            orderFansBT.setEnabled(true);
        }else if (orderStatus == 4){
            fansStateTV.setText("已取消");
            orderFansBT.setVisibility(View.GONE);
            orderFansBT.setEnabled(false);
        }else if (orderStatus == 5){
            fansStateTV.setText("已签收");
            orderFansBT.setVisibility(View.GONE);
            orderFansBT.setEnabled(false);
        }
        // A new adapter and layout manager are made on every bind, so the nested list always shows
        // this order's items; both use Global.mContext rather than the constructor's context.
        AllRegularOrderFansAdapter adapter = new AllRegularOrderFansAdapter(Global.mContext,bean.getOrderItems());
        recyclerView.setLayoutManager(new LinearLayoutManager(Global.mContext));
        recyclerView.setAdapter(adapter);
    }
}
