/*
 * Binds NogroupBean.DataBean orders into list rows: order number, date, product image, SKU, name,
 * quantity, total and a status label. Unlike the other order adapters here, it has no action
 * button and posts no events, so its rows are display-only. The constructor's context is used only
 * for the GlideUtil image load.
 */
package com.taltanor.ui.businessCircles.group_order_management.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.NogroupBean;

import java.util.List;

public class NoGroupAdapter extends BaseQuickAdapter {

    private Context aContext;

    public NoGroupAdapter(Context mContext, @LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        aContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // The raw list must hold only this bean type, or any other element fails the cast.
        NogroupBean.DataBean item = (NogroupBean.DataBean) o;
        TextView tv_number = (TextView) helper.getView(R.id.tv_nogroup_number);
        TextView tv_time = (TextView) helper.getView(R.id.tv_nogroup_data);
        TextView tv_state = (TextView) helper.getView(R.id.tv_nogroup_state);
        ImageView iv_pic = (ImageView) helper.getView(R.id.iv_nogroup_picture);
        TextView tv_details = (TextView) helper.getView(R.id.tv_nogroup_details);
        TextView tv_size = (TextView) helper.getView(R.id.tv_nogroup_size);
        TextView tv_buyNumber = (TextView) helper.getView(R.id.tv_nogroupnumber);
        TextView tv_amount = (TextView) helper.getView(R.id.tv_nogroup_amount);

        tv_number.setText("订单号 :"+ item.getOrderId());
        tv_time.setText(TimeUtils.stampToDate(item.getOrderDate()));
        GlideUtil.loadNormalIv(aContext,item.getProductImage(),iv_pic);
        // Prefixing an empty string forces the String overload of setText. Numbers then appear as
        // text and are not treated as resource ids.
        tv_size.setText(""+item.getSkuValue());
        tv_details.setText(""+ item.getProductName());
        tv_buyNumber.setText("x"+item.getBuyNum());
        // Only the label and the currency sign are added here. The amount is printed exactly as
        // the bean returns it, with no formatting.
        tv_amount.setText("总价: ¥"+item.getAmount());

        int orderStatus  = item.getOrderStatus();
        item.getSuccessSign();

        // Codes 1 to 5 set a label: pending payment, pending shipment, pending receipt,
        // cancelled, signed for. Any other code clears it.
        if (orderStatus == 1){
            tv_state.setText("待支付");
        } else if (orderStatus == 2){
            tv_state.setText("待发货");
        }else if (orderStatus == 3){
            tv_state.setText("待收货");
        }else if (orderStatus == 4){
            tv_state.setText("已取消");
        }else if (orderStatus == 5){
            tv_state.setText("已签收");
        }else {
            // Clearing the label matters because a recycled row would otherwise keep an earlier
            // order's label.
            tv_state.setText("");
        }
    }
}
