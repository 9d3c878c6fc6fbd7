/*
 * Binds each pay package bean to one list row: period text, optional bonus months, daily price,
 * total and a chosen or unchosen marker image. The adapter is untyped, so convert casts every item
 * to StorePayPackageBean, and any other item type throws ClassCastException.
 */
package com.taltanor.wxapi.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.StorePayPackageBean;

import java.util.List;

public class StoreMenberPayinfoAdapter extends BaseQuickAdapter {
    public StoreMenberPayinfoAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        StorePayPackageBean bean = (StorePayPackageBean) item;

        helper.setText(R.id.tv_item_time_circle_member_payment, TimeUtils.getYearDesc(bean.getMonths()));
        // Zero or negative bonus months clear the text, so a recycled row never shows an earlier
        // item's bonus.
        if (bean.getGiveMonths() > 0) {
            helper.setText(R.id.tv_item_give_time_circle_member_payment, "(加送" + bean.getGiveMonths() + "个月)");
        } else {
            helper.setText(R.id.tv_item_give_time_circle_member_payment, null);
        }
        helper.setText(R.id.tv_item_day_price_circle_member_payment, "1天" + bean.getPrice() + "元");
        helper.setText(R.id.tv_item_amount_store_renew_member, "¥" + bean.getTotal());
        // Both branches set the image, so a reused view never keeps a stale marker.
        if (bean.isChoose()) {
            helper.setImageResource(R.id.iv_item_choose_status_store_pay_package, R.drawable.ic_circle_choosed);
        } else {
            helper.setImageResource(R.id.iv_item_choose_status_store_pay_package, R.drawable.shape_white_circle_with_strike);
        }

    }
}
