/*
 * Binds TheGroupBean.DataBean orders into list rows and gives each row one action button driven by
 * the status code. The button is shown only for codes 1 to 3. Its click posts a MessageEvent
 * carrying the row's bean, with an event code chosen by the same status, so whichever subscriber
 * on the default EventBus handles that code receives the bean. The constructor's context is used
 * only to load the image.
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
import com.taltanor.model.bean.TheGroupBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for the all-orders tab. It fills the order number, date, image, SKU, name, quantity and
 * total, and a button that cancels (status 1), ships (2) or confirms (3) the order.
 */
public class TheGroupAdapter extends BaseQuickAdapter {
    private Context aContext;

    public TheGroupAdapter(Context mContext,@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        aContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // The bean is final so the listener can capture it. The raw list must hold only this type,
        // or the cast throws.
        final TheGroupBean.DataBean item = (TheGroupBean.DataBean) o;
        TextView tv_number = (TextView) helper.getView(R.id.tv_thegroup_number);
        TextView tv_time = (TextView) helper.getView(R.id.tv_thegroup_data);
        TextView tv_state = (TextView) helper.getView(R.id.tv_thegroup_state);
        ImageView iv_pic = (ImageView) helper.getView(R.id.iv_thegroup_picture);
        TextView tv_size = (TextView) helper.getView(R.id.tv_thegroup_size);
        TextView tv_details = (TextView) helper.getView(R.id.tv_thegroup_details);
        TextView tv_buyNumber = (TextView) helper.getView(R.id.tv_thegroupnumber);
        TextView tv_amount = (TextView) helper.getView(R.id.tv_thegroup_amount);
        Button bt_order = (Button) helper.getView(R.id.btn_ok_order);

        tv_number.setText("订单号 :"+ item.getOrderId());
        tv_time.setText(TimeUtils.stampToDate(item.getOrderDate()));
        GlideUtil.loadNormalIv(aContext,item.getProductImage(),iv_pic);
        tv_size.setText(""+item.getSkuValue());
        tv_details.setText(""+ item.getProductName());
        tv_buyNumber.setText("x"+item.getBuyNum());
        tv_amount.setText("总价: ¥"+item.getAmount());
        // The listener captures this value, so a tap uses the status from this bind.
        final int orderStatus = item.getOrderStatus();
        // Visibility is set on every bind, so a recycled row never keeps a button from an earlier
        // order. For example, status 4 gives GONE.
        bt_order.setVisibility(orderStatus >= 1 && orderStatus <= 3 ? View.VISIBLE : View.GONE);
        // Codes outside 1 to 3 fall through to the confirm text, but the line above has already
        // hidden the button for them.
        bt_order.setText(orderStatus == 1 ? "取消订单" : orderStatus == 2 ? "发货" : "确认订单");
        bt_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only statuses 1 to 3 show the button, so the last branch is reached for status
                // 3. Status 1 maps to CANCEL_GROUP_BUYING, status 2 to GROUP_PURCHASE_DELIVERY and
                // status 3 to ORDER_CONFIRMATION.
                int what = orderStatus == 1 ? EventsConstant.CANCEL_GROUP_BUYING
                        : orderStatus == 2 ? EventsConstant.GROUP_PURCHASE_DELIVERY : EventsConstant.ORDER_CONFIRMATION;
                EventBus.getDefault().post(new MessageEvent(what, item));
            }
        });
    }
}
