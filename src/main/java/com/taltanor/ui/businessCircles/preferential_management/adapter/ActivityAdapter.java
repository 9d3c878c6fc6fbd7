/*
 * Binds each promotional-activity row in a list. convert casts the row item to
 * ActivityBean.DataBean, fills the image, title and two formatted dates, then sets up the three
 * action buttons from the activity's state. Clicks on those buttons are not handled here. They are
 * registered as child clicks, so the adapter's owner receives them through BaseQuickAdapter's
 * item-child click listener.
 */
package com.taltanor.ui.businessCircles.preferential_management.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.ActivityBean;

import java.util.List;

/**
 * 优惠活动的Adapter
 */

public class ActivityAdapter extends BaseQuickAdapter {
    private Context aContext;

    /**
     * Only the layout id and the list go to the superclass. The list is raw, so every element must
     * be an ActivityBean.DataBean or convert throws a ClassCastException.
     */
    public ActivityAdapter(Context context, int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.aContext = context;

    }

    /**
     * BaseQuickAdapter calls this for every bound position, including recycled holders, so each
     * row's visual state has to be set again here on every call.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        ActivityBean.DataBean bean = (ActivityBean.DataBean) item;

        ImageView ivDis = helper.getView(R.id.iv_dis);
        TextView tvPromotion = helper.getView(R.id.tv_promotion);
        TextView tvTimeAgo = helper.getView(R.id.tv_timeago);
        TextView tvTimeLater = helper.getView(R.id.tv_timelater);
        Button btnHavePublished = helper.getView(R.id.btn_have_published);
        Button btnDelete = helper.getView(R.id.btn_delete_shop_activity_item);
        Button btnUnRelease = helper.getView(R.id.btn_un_release_shop_activity_item);

        SharedPreUtil.getString(mContext, "token", "");

        // mContext is the field inherited from BaseQuickAdapter, not the context passed to the
        // constructor.
        GlideUtil.loadNormalIv(mContext, bean.getImgUrl(), ivDis);
        tvPromotion.setText(bean.getTitle());
        bean.getId();
        // Creation and end stamps go through the same dotted date formatter; appending "" only
        // makes the argument a String for setText.
        tvTimeAgo.setText((TimeUtils.stampToDayDateWithPoint(bean.getCreateTime())) + "");
        tvTimeLater.setText((TimeUtils.stampToDayDateWithPoint(bean.getEndTime())) + "");

        // Each branch sets the text, background, colour and enabled flag of the list button and
        // the visibility of delete and take-down, because a recycled row may still show another
        // state. A state other than 0, 1 or 2 sets none of them, so the row keeps whatever it
        // showed last.
        int state = bean.getState();
        // Not listed: the list button stays enabled on the primary background, delete is shown and
        // take-down is hidden.
        if (state == 0) {//未上架
            btnHavePublished.setText("上架");
            btnDelete.setVisibility(View.VISIBLE);
            btnHavePublished.setBackgroundResource(R.drawable.bg_primary_color_common_button);
            btnHavePublished.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
            btnHavePublished.setEnabled(true);
            btnUnRelease.setVisibility(View.GONE);
        } else if (state == 1) {//上架中
            btnHavePublished.setText("上架中");
            btnHavePublished.setBackgroundResource(R.drawable.bg_remove_butten);
            btnDelete.setVisibility(View.GONE);
            btnHavePublished.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
            btnHavePublished.setEnabled(false);
            btnUnRelease.setVisibility(View.VISIBLE);
        } else if (state == 2) {//已过期
            btnHavePublished.setText("已过期");
            btnHavePublished.setBackgroundResource(R.drawable.bg_remove_butten);
            btnDelete.setVisibility(View.VISIBLE);
            btnHavePublished.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
            btnHavePublished.setEnabled(false);

            btnUnRelease.setVisibility(View.GONE);
        }

        //上架
        helper.addOnClickListener(R.id.btn_have_published);
        //删除
        helper.addOnClickListener(R.id.btn_delete_shop_activity_item);
        //下架
        helper.addOnClickListener(R.id.btn_un_release_shop_activity_item);

    }
}
