/*
 * Renders shop activity rows to choose for an advert, showing a filled or hollow circle from each
 * bean's isChooseInAd flag, the activity image and its title. Like the goods picker, it reads
 * selection from the beans and keeps none itself, so a change shows only after the row is bound
 * again.
 */
package com.taltanor.ui.businessCircles.advertising_application;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.model.bean.ShopActivityListBean;

import java.util.List;

public class ChooseReleaseShopActivityAdapter extends BaseQuickAdapter {

    public ChooseReleaseShopActivityAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be ShopActivityListBean instances, or the cast throws.
        final ShopActivityListBean listBean = (ShopActivityListBean) item;
        final ImageView IvStatus = helper.getView(R.id.iv_choose_status_item_choose_advert_shop_activity);
        // Setting the image in both branches keeps a reused row from showing a stale selection.
        if (listBean.isChooseInAd())
            IvStatus.setImageResource(R.drawable.ic_circle_choosed);
        else
            IvStatus.setImageResource(R.drawable.shape_white_circle_with_strike);
        ImageView ivShopActivityPic = helper.getView(R.id.iv_online_shop_activity_picture_choose_advert_shop_activity);
        GlideUtil.loadNormalIv(mContext,listBean.getImgUrl(),ivShopActivityPic);
        helper.setText(R.id.tv_shop_activity_desc_item, listBean.getTitle());
    }
}
