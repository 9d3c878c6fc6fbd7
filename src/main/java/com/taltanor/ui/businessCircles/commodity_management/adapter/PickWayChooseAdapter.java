/*
 * Lists CommodityPickupWay options for an AbsListView, showing each one's name and a chosen icon
 * only when isChoosed is true. Otherwise the icon is cleared.
 */
package com.taltanor.ui.businessCircles.commodity_management.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.taltanor.R;
import com.taltanor.model.bean.CommodityPickupWay;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class PickWayChooseAdapter extends CommonAdapter {

    public PickWayChooseAdapter(Context context, int layoutId, List data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        CommodityPickupWay pickupWay = (CommodityPickupWay) item;
        holder.setText(R.id.tv_choose_commodity_pick_way_name, pickupWay.getPickupWayName());
        ImageView statusIv = holder.getView(R.id.iv_choose_commodity_pick_way_status_item);
        if (pickupWay.isChoosed()) {
            statusIv.setImageResource(R.drawable.ic_circle_choosed);
        } else {
            // The icon is set to null rather than to an empty image, so unchosen rows show
            // nothing. A reused view must be cleared, or it would keep the icon from a chosen row.
            statusIv.setImageDrawable(null);
        }
    }
}
