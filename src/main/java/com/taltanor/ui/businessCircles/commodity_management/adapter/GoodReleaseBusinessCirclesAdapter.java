/*
 * Shows the business circles a good can be released to, one GoodBuinessCircle per row, with logo,
 * name and a selection icon. The icon shows chosen when the good already exists in the circle or
 * has been newly added to it, and an empty outlined circle otherwise.
 */
package com.taltanor.ui.businessCircles.commodity_management.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.model.bean.GoodBuinessCircle;

import java.util.List;

public class GoodReleaseBusinessCirclesAdapter extends BaseQuickAdapter {

    private Context context;

    public GoodReleaseBusinessCirclesAdapter(@NonNull Context context, int layoutId, @Nullable List data) {
        super(layoutId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        GoodBuinessCircle goodBuinessCircle = (GoodBuinessCircle) item;
        ImageView circleLogoIv = helper.getView(R.id.iv_item_show_good_business_circle_logo);
        // Uses the base adapter's mContext rather than the context field kept by this class.
        GlideUtil.loadNormalIv(mContext, goodBuinessCircle.getTradeAreaLogo(), circleLogoIv);
        helper.setText(R.id.tv_item_show_good_business_circle_name, goodBuinessCircle.getTradeAreaName());
        ImageView circleSelectedStateIv = helper.getView(R.id.iv_item_show_good_business_circle_selected_state);
        // Both isExistence and isNewAdd give the same chosen icon. For example, a circle with
        // existence false and newAdd true still shows as chosen.
        if (goodBuinessCircle.isExistence()) {
            circleSelectedStateIv.setImageResource(R.drawable.ic_circle_choosed);
        } else if (goodBuinessCircle.isNewAdd()) {
            circleSelectedStateIv.setImageResource(R.drawable.ic_circle_choosed);
        } else {
            // Used only when both flags are false.
            circleSelectedStateIv.setImageResource(R.drawable.shape_white_circle_with_strike);
        }
    }
}
