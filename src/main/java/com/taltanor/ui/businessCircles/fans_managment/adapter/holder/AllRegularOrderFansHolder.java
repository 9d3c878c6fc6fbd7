/*
 * Binds one item of a fan's regular order into a list row and turns a tap on that row into an
 * event bus message. The superclass calls onFindViews to look up the row's views, then
 * onRefreshView for each item. onItemClick posts the tapped item on the default EventBus under
 * DETAILS_OF_REGULAR_ORDERS, the code that OrdinaryFragment's subscriber turns into an order
 * details screen.
 */
package com.taltanor.ui.businessCircles.fans_managment.adapter.holder;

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
import com.taltanor.model.bean.RegularOrderFansBean;

import org.greenrobot.eventbus.EventBus;

public class AllRegularOrderFansHolder extends BaseHolderRV<RegularOrderFansBean.DataBean.OrderItemsBean> {
    private ImageView fansRegularPicture;
    private TextView fansRegularDetails;
    private TextView fansRegularSize;
    private TextView fansRegularPrice;
    private TextView fansRegularNumber;
    public AllRegularOrderFansHolder(Context context, ViewGroup parent, BaseAdapterRV mAdapterRV,  int layoutId) {
        // The superclass always gets item_all_regular_order as the row layout, whatever layoutId
        // holds.
        super(context, parent, mAdapterRV, R.layout.item_all_regular_order);

    }

    @Override
    public void onFindViews(View holderView) {
        fansRegularPicture= holderView.findViewById(R.id.iv_all_fans_regular_picture);
        fansRegularDetails= holderView.findViewById(R.id.tv_fans_regular_details);
        fansRegularSize= holderView.findViewById(R.id.tv_fans_regular_size);
        fansRegularPrice= holderView.findViewById(R.id.tv_fans_regular_price);
        fansRegularNumber= holderView.findViewById(R.id.tv_fans_regular_number);
    }

    @Override
    protected void onRefreshView(final RegularOrderFansBean.DataBean.OrderItemsBean data, int position) {
        GlideUtil.loadNormalIv(context, data.getThumbnail(), fansRegularPicture);
        fansRegularDetails.setText(data.getName());
        fansRegularSize.setText(data.getSku());
        // Price and quantity are shown in their plain string form with a prefix, so a price of
        // 12.5 and a quantity of 2 appear as ¥12.5 and x2, with no rounding or formatting.
        fansRegularPrice.setText("¥" + data.getPrice());
        fansRegularNumber.setText("x" + data.getQuantity());

    }

    /*
    条目的点击事件
     */
    @Override
    protected void onItemClick(View v, int position, RegularOrderFansBean.DataBean.OrderItemsBean data) {
        super.onItemClick(v, position, data);
        // The whole item is the payload, and receivers read the order id from it.
        MessageEvent event = new MessageEvent(EventsConstant.DETAILS_OF_REGULAR_ORDERS, data);
        EventBus.getDefault().post(event);
    }
}
