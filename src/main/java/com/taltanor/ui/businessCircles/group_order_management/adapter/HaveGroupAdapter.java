/*
 * Binds HaveGroupBean.DataBean orders into list rows: order number, date, product image, SKU,
 * name, quantity and total. It then sets a status label and an action button, both chosen by the
 * status code. Codes 1 to 3 show the button with cancel, ship or confirm text, and a tap posts the
 * bean on the default EventBus under the matching event code. Code 4, code 5 and any other code
 * hide the button. The constructor's context is used only to load the image.
 */
package com.taltanor.ui.businessCircles.group_order_management.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.HaveGroupBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HaveGroupAdapter extends BaseQuickAdapter {
    private Context aContext;
    public HaveGroupAdapter(Context context, @LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        aContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // Every element of the raw list must be this bean type, or the cast throws.
        HaveGroupBean.DataBean item = (HaveGroupBean.DataBean) o;
        TextView tv_number = (TextView) helper.getView(R.id.tv_havegroup_number);
        TextView tv_time = (TextView) helper.getView(R.id.tv_havegroup_data);
        TextView tv_state = (TextView) helper.getView(R.id.tv_havegroup_state);
        ImageView iv_pic = (ImageView) helper.getView(R.id.iv_havegroup_picture);
        TextView tv_details = (TextView) helper.getView(R.id.tv_havegroup_details);
        TextView tv_size = (TextView) helper.getView(R.id.tv_havegroup_size);
        Button bt_confing = (Button) helper.getView(R.id.btn_havegroup);
        TextView tv_buyNumber = (TextView) helper.getView(R.id.tv_havegroupnumber);
        TextView tv_amount = (TextView) helper.getView(R.id.tv_havegroup_amount);

        tv_number.setText("订单号 :"+ item.getOrderId());
        tv_time.setText(TimeUtils.stampToDate(item.getOrderDate()));
        GlideUtil.loadNormalIv(aContext,item.getProductImage(),iv_pic);
        tv_size.setText(""+item.getSkuValue());
        tv_details.setText(""+ item.getProductName());
        tv_buyNumber.setText("x"+item.getBuyNum());
        tv_amount.setText("总价: ¥"+item.getAmount());

        // The status is read once per bind. The click listener captures this value, so a tap acts
        // on the status the row had when it was bound.
        int orderStatus  = item.getOrderStatus();

        // These are separate if statements rather than else-if, but the codes exclude one another,
        // so exactly one branch runs. Each branch sets both the label and the button visibility,
        // because recycled rows keep whatever the previous bind left.
        if (orderStatus == 1){
            tv_state.setText("待支付");
            bt_confing.setVisibility(View.VISIBLE);
            bt_confing.setText("取消订单");
        }
        if (orderStatus == 2){
            tv_state.setText("待发货");
            bt_confing.setVisibility(View.VISIBLE);
            bt_confing.setText("发货");
        }
        if (orderStatus == 3){
            tv_state.setText("待收货");
            bt_confing.setVisibility(View.VISIBLE);
            bt_confing.setText("确认订单");
        }
        if (orderStatus == 4){
            tv_state.setText("已取消");
            bt_confing.setVisibility(View.GONE);
        }
        if (orderStatus == 5){
            tv_state.setText("已收货");
            bt_confing.setVisibility(View.GONE);
        }
        // This covers every code outside 1 to 5, for example 0 or 6, and gives an empty label and
        // a hidden button.
        if (orderStatus < 1 || orderStatus > 5){
            tv_state.setText("");
            bt_confing.setVisibility(View.GONE);
        }
        bt_confing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 4, code 5 and unknown codes post nothing, which matches the button being
                // hidden for them.
                if (orderStatus == 2){
                    EventBus.getDefault().post(new MessageEvent(EventsConstant.GROUP_DELIVERY,item));/*发货*/
                }
                if (orderStatus == 1){
                    EventBus.getDefault().post(new MessageEvent(EventsConstant.HAVEGROUPCANCEL,item));/*取消订单*/
                }
                if (orderStatus == 3){
                    EventBus.getDefault().post(new MessageEvent(EventsConstant.OK_HAVEGROUPCANCEL,item));/*收货*/
                }

            }
        });
    }

}
