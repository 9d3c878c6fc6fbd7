/*
 * Shows one OverhangBean order item as a row of the item_order layout, with its thumbnail, name,
 * SKU, price and quantity. onFindViews caches the views, onRefreshView fills them from the item,
 * and a click posts the item on the default EventBus tagged EventsConstant.BEHALFOF.
 */
package com.taltanor.ui.businessCircles.oder_management.adapter.hodler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.esayBaseAdapter.BaseAdapterRV;
import com.taltanor.common.esayBaseAdapter.BaseHolderRV;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.model.bean.OverhangBean;

import org.greenrobot.eventbus.EventBus;

public class OverHolder extends BaseHolderRV<OverhangBean.DataBean.OrderItemsBean> {

    private ImageView overshowPicture;
    private TextView overshowDetails,overshowSize,overshowPrice,overshowNumber;

    public OverHolder(Context context, ViewGroup parent, BaseAdapterRV adapter, int viewType) {
        // This holder uses item_order as its layout, and viewType is not forwarded to the base
        // class.
        super(context, parent, adapter, R.layout.item_order);
    }
    @Override
    public void onFindViews(View view) {
        // The image and text views are resolved once here, because the binding code in
        // onRefreshView writes straight to these fields.
        overshowPicture = view.findViewById(R.id.iv_overshow_picture);
        overshowDetails = view.findViewById(R.id.tv_overshow_details);
        overshowSize = view.findViewById(R.id.tv_overshow_size);
        overshowPrice = view.findViewById(R.id.tv_overshow_price);
        overshowNumber = view.findViewById(R.id.tv_overshow_number);
    }
    @Override
    protected void onRefreshView(OverhangBean.DataBean.OrderItemsBean bean, int position) {
        GlideUtil.loadNormalIv(context,bean.getThumbnail(),overshowPicture);
        overshowDetails.setText(bean.getName());
        overshowSize.setText(bean.getSku());
        overshowPrice.setText("¥"+bean.getPrice());
        // The price and quantity are concatenated behind ¥ and x, so 30 and 1 appear as ¥30 and
        // x1.
        overshowNumber.setText("x"+bean.getQuantity());
    }
    @Override
    protected void onItemClick(View view, int position, OverhangBean.DataBean.OrderItemsBean bean) {
        super.onItemClick(view, position, bean);
        // After the base class handles the click, the item is posted with the BEHALFOF tag, which
        // sets it apart from the other order-item events.
        EventBus.getDefault().post(new MessageEvent(EventsConstant.BEHALFOF,bean));
    }
}
