/*
 * Binds online (listed) goods from Onlineoods.DataBean: sort number, name, price with the yuan
 * sign, and a thumbnail. The off-line button posts an OUT_ONLINE MessageEvent carrying the row's
 * bean on the default EventBus, so any subscriber can act on it. The share button and the
 * serial-number text are registered as child clicks for the owner's BaseQuickAdapter child-click
 * listener.
 */
package com.taltanor.ui.businessCircles.commodity_management.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.base.Global;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.model.bean.Onlineoods;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OnlineAdapter extends BaseQuickAdapter {
    public OnlineAdapter(Context context, int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.context = context;
    }

    private Context context;


    @Override
    protected void convert(BaseViewHolder helper, final Object item) {
        final Onlineoods.DataBean dataBean = (Onlineoods.DataBean) item;

        TextView serialNumberTv = helper.getView(R.id.tv_commodity_online_serial_number);
        // String.valueOf is needed here, since passing a number straight to setText would be
        // treated as a resource id. A sort number of 3 shows as "3".
        serialNumberTv.setText(String.valueOf(dataBean.getSortNum()));

        ImageView goodpictureIv = helper.getView(R.id.iv_onlinepicture);
        TextView gooddescribeTv = helper.getView(R.id.tv_onlinedescribe);
        TextView goodpriceTv = helper.getView(R.id.tv_onlineprice);
        Button goodoutBtn = helper.getView(R.id.btn_onlineout);
        // Read from shared preferences on each bind, with -1 and "" as the fallbacks when nothing
        // is stored.
        final Long enterpriseId = SharedPreUtil.getLong(Global.mContext, "id", -1L);
        final String token = SharedPreUtil.getString(Global.mContext, "token", "");

        gooddescribeTv.setText(dataBean.getName());
        goodpriceTv.setText("￥" + dataBean.getPrice());
        GlideUtil.loadNormalIv(context, dataBean.getThumbnail(), goodpictureIv);
        goodoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dataBean is final so this listener can capture it. The event carries that exact
                // row's bean, not a position.
                EventBus.getDefault().post(new MessageEvent(EventsConstant.OUT_ONLINE, dataBean));
            }
        });

        helper.addOnClickListener(R.id.btn_item_online_goods_share);
        // Tapping the serial number counts as a child click, for example so the owner can let the
        // sort order be edited.
        helper.addOnClickListener(R.id.tv_commodity_online_serial_number);
    }
}
