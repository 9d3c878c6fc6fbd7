/*
 * Renders rows of online goods the user can pick for an advert: each row shows a filled or hollow
 * circle from the item's isChooseInAd flag, the product name, a yen-prefixed price and a
 * thumbnail. Selection state lives only on the data beans, so the indicator changes only when a
 * bean's flag is changed and the row is bound again.
 */
package com.taltanor.ui.businessCircles.advertising_application;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.model.bean.Onlineoods;

import java.util.List;

public class ChooseOnlineCommodityAdapter extends BaseQuickAdapter {
    /**
     * Context given at construction, used for image loading in place of the base class's context.
     */
    private Context aContext;

    public ChooseOnlineCommodityAdapter(Context context, @LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        aContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be Onlineoods.DataBean instances, or the cast throws.
        final Onlineoods.DataBean DataBean = (Onlineoods.DataBean) item;
        final ImageView IvStatus = helper.getView(R.id.iv_choose_status_item_choose_advert_commodity);
        // Both branches set an image, so a recycled row never keeps the previous item's indicator.
        if (DataBean.isChooseInAd())
            IvStatus.setImageResource(R.drawable.ic_circle_choosed);
        else
            IvStatus.setImageResource(R.drawable.shape_white_circle_with_strike);
        ImageView ivDayPic = helper.getView(R.id.iv_online_commodity_picture_choose_advert_commodity);
        TextView describeTs = helper.getView(R.id.tv_online_commodity_describe_item);
        TextView priceTs = helper.getView(R.id.tv_online_commodity_price_item);
        describeTs.setText(DataBean.getName());
        priceTs.setText("￥" + DataBean.getPrice());
        GlideUtil.loadNormalIv(aContext, DataBean.getThumbnail(), ivDayPic);
    }
}
