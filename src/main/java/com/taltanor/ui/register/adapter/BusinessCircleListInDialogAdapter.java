/*
 * Binds each business circle entry in a generic adapter list to a row with its logo and name, and
 * makes the whole row open shop registration for that trade area. List items are cast to
 * BuinessCircleBean, so the list given to the constructor must hold only that type.
 */
package com.taltanor.ui.register.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.model.bean.BuinessCircleBean;
import com.taltanor.ui.register.activity.ShopRegistrationActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BusinessCircleListInDialogAdapter extends CommonAdapter {
    public BusinessCircleListInDialogAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }
    @Override
    protected void convert(ViewHolder holder, Object o, int position) {
       final BuinessCircleBean buinessCircleBean = (BuinessCircleBean) o;
        ImageView nearbyLogo = (ImageView) holder.getView(R.id.nearby_business);
        TextView nearbyName = (TextView) holder.getView(R.id.tv_nearby_name);
        GlideUtil.loadNormalIv(mContext,buinessCircleBean.getLogo(),nearbyLogo);
        nearbyName.setText(buinessCircleBean.getName());
        // Set on every bind, this replaces any listener from the item the recycled row showed
        // before, so a tap opens the item now on screen.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShopRegistrationActivity.class);
                // These are the same keys and values NearbyHolder sends: the item id under
                // tradeAreaId_long and registerType 2.
                intent.putExtra("tradeAreaId_long",buinessCircleBean.getId());
                intent.putExtra("registerType",2);
                mContext.startActivity(intent);
            }
        });
    }
}
