/*
 * Row holder for a nearby business. It looks up the logo and name views, fills them from the bound
 * item on each refresh, and opens shop registration for that trade area when the row is tapped. It
 * keeps its own Context so the image load and the activity start can both use it.
 */
package com.taltanor.ui.register.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.esayBaseAdapter.BaseAdapterRV;
import com.taltanor.common.esayBaseAdapter.BaseHolderRV;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.model.bean.NearbyBean;
import com.taltanor.ui.register.activity.ShopRegistrationActivity;

public class NearbyHolder extends BaseHolderRV<NearbyBean.DataBean> {

    private Context mContext;

    private ImageView nearbyBusiness;
    private TextView nearbyName;

    public NearbyHolder(Context context, ViewGroup parent, BaseAdapterRV adapter, int layoutRes) {
        super(context, parent, adapter, R.layout.item_nearby_business);
        this.mContext = context;
    }

    @Override
    public void onFindViews(View view) {
        nearbyBusiness = view.findViewById(R.id.nearby_business);
        nearbyName = view.findViewById(R.id.tv_nearby_name);
    }

    @Override
    protected void onRefreshView(NearbyBean.DataBean data, int position) {
        GlideUtil.loadNormalIv(mContext,data.getLogo(),nearbyBusiness);
        nearbyName.setText(data.getName());
    }

    @Override
    protected void onItemClick(View v, int position, NearbyBean.DataBean itemData) {
        // The base click handling runs first. Registration then opens with the same extras as
        // BusinessCircleListInDialogAdapter: the item id as tradeAreaId_long and registerType 2.
        super.onItemClick(v, position, itemData);
        Intent intent = new Intent(mContext, ShopRegistrationActivity.class);
        intent.putExtra("tradeAreaId_long",itemData.getId());
        intent.putExtra("registerType",2);
        mContext.startActivity(intent);
    }
}
