/*
 * Binds one order bean to each list row. It casts each item to ForgoupBean.DataBean, writes its
 * fields into the row's views, maps the status code to a label, and makes the row's button post
 * the bean on the default EventBus. The context given at construction is used only to load the
 * product image through GlideUtil.
 */
package com.taltanor.ui.businessCircles.group_order_management.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.ForgoupBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for orders waiting for their group to form. It fills text, the image and a status label
 * from the order status code, and a button that opens the order's detail.
 */
public class ForGroupAdapter extends BaseQuickAdapter {

    private Context aContext;

    public ForGroupAdapter(Context mContext,@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        aContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // The list is raw, so every element must be a ForgoupBean.DataBean or this cast throws
        // ClassCastException. The bean is final so the click listener below can capture it.
        final ForgoupBean.DataBean item = (ForgoupBean.DataBean) o;
        TextView tv_number = (TextView) helper.getView(R.id.tv_forgroup_number);
        TextView tv_time = (TextView) helper.getView(R.id.tv_forgroup_data);
        TextView tv_state = (TextView) helper.getView(R.id.tv_forgroup_state);
        ImageView iv_pic = (ImageView) helper.getView(R.id.iv_forgroup_picture);
        TextView tv_details = (TextView) helper.getView(R.id.tv_forgroup_details);
        TextView tv_size = (TextView) helper.getView(R.id.tv_forgroup_size);
        TextView tv_buyNumber = (TextView) helper.getView(R.id.tv_forgroupnumber);
        TextView tv_amount = (TextView) helper.getView(R.id.tv_forgroup_amount);
        Button bt_order = (Button) helper.getView(R.id.btn_yes_order);

        tv_number.setText("订单号 :"+ item.getOrderId());
        tv_time.setText(TimeUtils.stampToDate(item.getOrderDate()));
        GlideUtil.loadNormalIv(aContext,item.getProductImage(),iv_pic);
        // The empty-string prefix selects the String overload of setText. A numeric value is
        // therefore shown as text and is not read as a resource id by setText(int).
        tv_size.setText(""+item.getSkuValue());
        tv_details.setText(""+ item.getProductName());
        tv_buyNumber.setText("x"+item.getBuyNum());
        tv_amount.setText("总价: ¥"+item.getAmount());

        int orderStatus  = item.getOrderStatus();
        item.getSuccessSign();

        if (orderStatus == 1){
            tv_state.setText("待支付");
        } else if (orderStatus == 2){
            tv_state.setText("待发货");
        }else if (orderStatus == 3){
            tv_state.setText("待收货");
        }else if (orderStatus == 4){
            tv_state.setText("已取消");
        }else if (orderStatus == 5){
            tv_state.setText("已签收");
        }else {
            // Rows are recycled, so an unknown code must clear the label. Otherwise the label of
            // the order last bound to this view would stay.
            tv_state.setText("");
        }
        // Visibility and text are set on every bind, so a recycled row always shows the button
        // whatever its earlier state.
        bt_order.setVisibility(View.VISIBLE);
        bt_order.setText("查看详情");
        bt_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each subscriber to MessageEvent on the default bus receives the FORGROUP code
                // together with this row's bean.
                EventBus.getDefault().post(new MessageEvent(EventsConstant.FORGROUP, item));
            }
        });
    }


}
