/*
 * Shows one CanceBean order item as a row of the item_cancelshow layout, with its thumbnail, name,
 * SKU, price and quantity. The views are cached once in onFindViews and filled in onRefreshView. A
 * click posts the item on the default EventBus under EventsConstant.CANCELLATION_OF_ORDER.
 * CancelHolder hands each order's item list to a CanceShowAdapter, which is where rows of this
 * type appear.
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
import com.taltanor.model.bean.CanceBean;

import org.greenrobot.eventbus.EventBus;

/**
 * des:取消订单详情
 */

public class CanceShowHolder extends BaseHolderRV<CanceBean.DataBean.OrderItemsBean> {

    private ImageView cancelshowPicture;
    private TextView cancelshowDetails,cancelshowSize,cancelshowPrice,cancelshowNumber;


    public CanceShowHolder(Context context, ViewGroup parent, BaseAdapterRV adapter, int viewType) {
        // Only the layout id reaches the base class, so viewType has no effect on this holder.
        super(context, parent, adapter, R.layout.item_cancelshow);
    }
    @Override
    public void onFindViews(View view) {
        // Each field is assigned here so that onRefreshView can set text and images without
        // searching the layout again.
        cancelshowPicture = view.findViewById(R.id.iv_cancelshow_picture);
        cancelshowDetails = view.findViewById(R.id.tv_cancelshow_details);
        cancelshowSize = view.findViewById(R.id.tv_cancelshow_size);
        cancelshowPrice = view.findViewById(R.id.tv_cancelshow_price);
        cancelshowNumber = view.findViewById(R.id.tv_cancelshow_number);
    }

    @Override
    protected void onRefreshView(CanceBean.DataBean.OrderItemsBean bean, int position) {
        // GlideUtil takes the inherited context and loads the item's thumbnail into the cached
        // image view.
        GlideUtil.loadNormalIv(context,bean.getThumbnail(),cancelshowPicture);
        cancelshowDetails.setText(bean.getName());
        cancelshowSize.setText(bean.getSku());
        // With a price of 8 and a quantity of 2, concatenation produces ¥8 and x2.
        cancelshowPrice.setText("¥"+bean.getPrice());
        cancelshowNumber.setText("x"+bean.getQuantity());
    }
    @Override
    protected void onItemClick(View view, int position, CanceBean.DataBean.OrderItemsBean bean) {
        super.onItemClick(view, position, bean);
        // The base click handling runs before the event is posted, and subscribers receive the
        // full OrderItemsBean under the cancellation tag.
        EventBus.getDefault().post(new MessageEvent(EventsConstant.CANCELLATION_OF_ORDER,bean));
    }
}
