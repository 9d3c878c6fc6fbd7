/*
 * Binds each group-buy order row of a fan: the order id, order date, product image, SKU value,
 * product name, bought quantity and total amount.
 */
package com.taltanor.ui.businessCircles.fans_managment.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.FansTenGroupBean;

import java.util.List;

public class TherGroupFansAdapter extends BaseQuickAdapter{
    private Context context;

    public TherGroupFansAdapter(Context context, @LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.context=context;

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Elements of the raw data list must be FansTenGroupBean.DataBean, or this cast throws
        // ClassCastException.
        FansTenGroupBean.DataBean bean= (FansTenGroupBean.DataBean) item;
        TextView orderNumberFans= (TextView) helper.getView(R.id.tv_thegroupfans_number);
        TextView orderDataFans= (TextView) helper.getView(R.id.tv_thegroupfans_data);
        TextView orderStateFans= (TextView) helper.getView(R.id.tv_thegroupfans_state);
        ImageView orderPictureFans= (ImageView) helper.getView(R.id.iv_thegroupfans_picture);
        TextView orderSizeFans= (TextView) helper.getView(R.id.tv_thegroupfans_size);
        TextView orderDetailsFans= (TextView) helper.getView(R.id.tv_thegroupfans_details);
        TextView orderTogroupnumber= (TextView) helper.getView(R.id.tv_thegroupnumberfans);
        TextView orderAmountFans= (TextView) helper.getView(R.id.tv_thegroupfans_amount);
        Button orderFansBt= (Button) helper.getView(R.id.btn_ok_orderfans);



        // Shows the order id, unlike the ordinary-order rows, which show getOrderSn.
        orderNumberFans.setText("订单号 :"+bean.getOrderId());
        orderDataFans.setText(TimeUtils.stampToDate(bean.getOrderDate()));

        // The product image is loaded through GlideUtil with the context given at construction.
        GlideUtil.loadNormalIv(context,bean.getProductImage(),orderPictureFans);

        // Concatenating with an empty string always passes a String to setText; a bare int would
        // instead be read as a string resource id.
        orderSizeFans.setText(""+bean.getSkuValue());
        orderDetailsFans.setText(""+bean.getProductName());
        // The quantity shows as x followed by the count, for example x3 for three units.
        orderTogroupnumber.setText("x"+bean.getBuyNum());
        orderAmountFans.setText("总价: ¥"+bean.getAmount());
    }
}
