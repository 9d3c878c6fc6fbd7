/*
 * Binds one row per order in a list of business-circle orders. Each row stands for the whole order
 * through its first item's thumbnail and name. It shows an arrow when the order holds more than
 * one item, and adds the order time, item count, total amount and status text.
 */
package com.taltanor.ui.businessCircles.business_circle_orders.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.BusinessCircleOrderBean;

import java.text.ParseException;
import java.util.List;

/***
 * 商圈订单的展示的adapter
 */
public class BusinessCircleOrdersAdapter extends BaseQuickAdapter<BusinessCircleOrderBean, BaseViewHolder> {


    public BusinessCircleOrdersAdapter(int layoutResId, @Nullable List<BusinessCircleOrderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessCircleOrderBean item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_business_circle_order_commodity_item);
        List<BusinessCircleOrderBean.BusinessCircleOrderItem> businessCircleOrderItems = item.getOrderItems();
        // The first item represents the order, and get(0) throws on an empty item list, so every
        // order must hold at least one item.
        BusinessCircleOrderBean.BusinessCircleOrderItem businessCircleOrderItem = businessCircleOrderItems.get(0);
        String icon = businessCircleOrderItem.getThumbnail();
        GlideUtil.loadNormalIv(mContext, icon, imageView);
        // Counts item entries, not quantities: one item of quantity 5 shows "1件" and no arrow,
        // while two items show "2件" and the arrow.
        int recordsNum = businessCircleOrderItems.size();
        // Both visibility states are set because rows are recycled and would otherwise keep the
        // arrow from an earlier order.
        if (recordsNum > 1) {
            helper.setVisible(R.id.iv_arrow_has_more_records_item_business_circle_order, true);
        } else {
            helper.setVisible(R.id.iv_arrow_has_more_records_item_business_circle_order, false);
        }
        //商品标题
        helper.setText(R.id.tv_commodity_title_item_business_circle_order, businessCircleOrderItem.getName());
        //订单时间
        try {
            String orderTime = TimeUtils.longToString(item.getOrderDate(), "yyyy.MM.dd HH:mm");
            helper.setText(R.id.tv_order_date_item_business_circle_order, orderTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //订单数量
        helper.setText(R.id.tv_orders_records_num_item_business_circle_order, String.valueOf(recordsNum) + "件");
        //订单总额
        helper.setText(R.id.tv_order_amount_item_business_circle_order, "总额：￥" + String.valueOf(item.getAmount()));
        //订单状态
        helper.setText(R.id.tv_order_status_item_business_circle_order, item.getOrderStatusTxt());
    }
}
