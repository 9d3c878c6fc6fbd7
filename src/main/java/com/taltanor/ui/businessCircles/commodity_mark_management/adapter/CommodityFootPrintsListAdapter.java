/*
 * Fills each list row with one footprint record: a product's thumbnail and name, the viewing
 * user's head image and nickname, and the look time formatted to the minute. The adapter is
 * untyped, so every element of the data list must be a CommodityFootPrint.
 */
package com.taltanor.ui.businessCircles.commodity_mark_management.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.CommodityFootPrint;

import java.util.List;

public class CommodityFootPrintsListAdapter extends BaseQuickAdapter {

    public CommodityFootPrintsListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item){
        // The cast fails with ClassCastException if the list holds any other type.
        CommodityFootPrint commodityFootPrint  = (CommodityFootPrint)item;
        ImageView iv_commodity = (ImageView) helper.getView(R.id.iv_store_commodity_item_commodity_foot_mark) ;
        ImageView civ_fans_head = (ImageView) helper.getView(R.id.civ_fan_head_item_commodity_foot_mark) ;
        // The product thumbnail and the user's head image are loaded through two different
        // GlideUtil helpers.
        GlideUtil.loadNormalIv(mContext , commodityFootPrint.getProduct().getThumbnail(),iv_commodity);
        GlideUtil.loadIvWithTotalUrl(mContext, commodityFootPrint.getFocusUser().getHeadimgurl() , civ_fans_head);
        helper.setText(R.id.tv_name_commodity_foot_print_item, commodityFootPrint.getProduct().getName());
        helper.setText(R.id.tv_fans_name_commodity_foot_print_item, commodityFootPrint.getFocusUser().getNickName());
        // getLookTime is passed as a timestamp to TimeUtils, which renders it to minute precision.
        helper.setText(R.id.tv_fans_date_commodity_foot_print_item, TimeUtils.stampToDateInMinute(commodityFootPrint.getLookTime()));
    }
}
