/*
 * Binds one row per item of a single order, filling the same view ids that
 * BusinessCircleOrdersAdapter uses. Each row shows the item's thumbnail, name and line total
 * together with the order time fixed at construction, and hides the views that only apply to a
 * whole order.
 */
package com.taltanor.ui.businessCircles.business_circle_orders.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.NumberUtils;
import com.taltanor.model.bean.BusinessCircleOrderBean;

import java.util.List;

/***
 * 商圈单个商品订单的展示的adapter
 */
public class BusinessCircleOrderCommodityRecordsAdapter extends BaseQuickAdapter<BusinessCircleOrderBean.BusinessCircleOrderItem, BaseViewHolder> {


    /**
     * Preformatted date shared by every row; it is set once in the constructor and never changed.
     */
    private String orderTime;

    public BusinessCircleOrderCommodityRecordsAdapter(String orderTime, int layoutResId, @Nullable List<BusinessCircleOrderBean.BusinessCircleOrderItem> data) {
        super(layoutResId, data);
        this.orderTime = orderTime;
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessCircleOrderBean.BusinessCircleOrderItem item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_business_circle_order_commodity_item);
        String icon = item.getThumbnail();
        GlideUtil.loadNormalIv(mContext, icon, imageView);

        //更多记录箭头
        helper.setVisible(R.id.iv_arrow_has_more_records_item_business_circle_order, false);
        //商品标题
        helper.setText(R.id.tv_commodity_title_item_business_circle_order, item.getName());
        //订单时间
        helper.setText(R.id.tv_order_date_item_business_circle_order, orderTime);
        //订单数量
        helper.setVisible(R.id.tv_orders_records_num_item_business_circle_order, false);
        //订单总额
        helper.setVisible(R.id.tv_order_amount_item_business_circle_order, false);
        // Shown explicitly because the order-list adapter fills the same ids without touching this
        // view, and recycled rows keep whatever visibility was last applied.
        helper.setVisible(R.id.tv_order_commodity_amount_item_business_circle_order, true);
        // The line total is price times quantity, so price 12.5 and quantity 3 give 37.5, which
        // then passes through NumberUtils.getTwoDecimal before the currency prefix is added.
        helper.setText(R.id.tv_order_commodity_amount_item_business_circle_order,
                "¥ " + String.valueOf(NumberUtils.getTwoDecimal(item.getPrice() * item.getQuantity())));
        //订单状态
        helper.setVisible(R.id.tv_order_status_item_business_circle_order, false);
        //订单描述
        helper.setVisible(R.id.ll_order_desc_business_circle_order, false);

    }
}
