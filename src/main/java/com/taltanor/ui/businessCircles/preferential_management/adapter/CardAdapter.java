/*
 * Binds each coupon row. convert casts the item to CardBean.DataBean, then shows the total,
 * claimed and used counts, the title, status-dependent buttons, a coupon-type label, the start and
 * end dates and a logo. Listing and deleting post CARTPUT and CARTOUT MessageEvents carrying the
 * bean to the default EventBus. Take-down is registered as a child click, delivered through the
 * adapter's item-child click listener.
 */
package com.taltanor.ui.businessCircles.preferential_management.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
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
import com.taltanor.model.bean.CardBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 优惠管理中 卡券的adapter
 */

public class CardAdapter extends BaseQuickAdapter {

    private Context aContext;

    /**
     * The stored context is used for colour resources in the status branches. The logo load uses
     * the inherited mContext.
     */
    public CardAdapter(@NonNull Context context, int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.aContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {


        CardBean.DataBean bean = (CardBean.DataBean) item;

        ImageView ivPrice = (ImageView) helper.getView(R.id.iv_cardprice);
        TextView tvContent = (TextView) helper.getView(R.id.tv_cardcontent);
        TextView tvCardData = (TextView) helper.getView(R.id.tv_card_data);
        TextView tvCardEndData = (TextView) helper.getView(R.id.tv_card_end_data);

        // All three count lines are rewritten on each bind, so recycled rows never keep another
        // coupon's figures.
        helper.setText(R.id.tv_shop_card_total_num_item, "卡券总数：" + String.valueOf(bean.getCouponNum()));
        // The claimed figure is couponNum minus deliveryNum. For example, couponNum 100 with
        // deliveryNum 30 shows " 领取量：70". If deliveryNum exceeds couponNum, the shown figure is
        // negative.
        helper.setText(R.id.tv_shop_card_issue_num_item, " 领取量：" + (bean.getCouponNum() - bean.getDeliveryNum()));
        helper.setText(R.id.tv_shop_card_used_num_item, "已使用：" + bean.getUsedNum());


        TextView tvChit = (TextView) helper.getView(R.id.tv_chit);
        Button btnIssue = (Button) helper.getView(R.id.btn_card_issue);
        Button btnRemove = (Button) helper.getView(R.id.btn_card_remove);
        Button btnUnRelease = (Button) helper.getView(R.id.btn_un_release_shop_card_item);

        tvContent.setText(bean.getTitle());

        //状态
        int status = bean.getStatus();
        // Not listed: issue is enabled on the primary background, remove is shown and take-down is
        // hidden. Each branch sets all of these because holders are reused.
        if (status == 0) {//未上架
            btnIssue.setText("上架");
            btnRemove.setVisibility(View.VISIBLE);
            btnIssue.setBackgroundResource(R.drawable.bg_primary_color_common_button);
            btnIssue.setTextColor(aContext.getResources().getColor(R.color.text_color_white));
            btnIssue.setEnabled(true);
            btnUnRelease.setVisibility(View.GONE);
        }
        // Listed: issue is disabled and greyed, remove is hidden and only take-down is offered.
        if (status == 1) {//上架中
            btnIssue.setText("上架中");
            btnIssue.setBackgroundResource(R.drawable.bg_remove_butten);
            btnRemove.setVisibility(View.GONE);
            btnIssue.setTextColor(Color.parseColor("#ffffffff"));
            btnIssue.setEnabled(false);
            btnUnRelease.setVisibility(View.VISIBLE);
        }
        // Expired: issue is disabled, remove is shown again and take-down is hidden. A status
        // outside 0 to 2 touches none of the buttons.
        if (status == 2) {//已过期
            btnIssue.setText("已过期");
            btnIssue.setBackgroundResource(R.drawable.bg_remove_butten);
            btnRemove.setVisibility(View.VISIBLE);
            btnIssue.setTextColor(aContext.getResources().getColor(R.color.text_color_white));
            btnIssue.setEnabled(false);
            btnUnRelease.setVisibility(View.GONE);
        }

        // Types 1 to 5 each map to one label. Any other value leaves tvChit with the text from the
        // last bind of that holder.
        int couponType = bean.getCouponType();

        /**
         * 1	代金券
         * 2	折扣券
         * 3	优惠券
         * 4	兑换券
         * 5	团购券
         */

        if (couponType == 1) { //代金券
            tvChit.setText("代金劵");
        }
        if (couponType == 2) {//折扣券
            tvChit.setText("折扣劵");
        }
        if (couponType == 3){// 优惠券
            tvChit.setText("优惠劵");
        }

        if (couponType == 4){// 兑换券
            tvChit.setText("兑换劵");
        }

        if (couponType == 5){// 团购券
            tvChit.setText("团购劵");
        }

        // Unlike the group-buy rows, both dates are formatted unconditionally, even when a stamp
        // is zero.
        tvCardData.setText(TimeUtils.stampToDayDateWithPoint(bean.getStartTime()));
        tvCardEndData.setText(TimeUtils.stampToDayDateWithPoint(bean.getEndTime()));

        GlideUtil.loadNormalIv(mContext, bean.getLogo(), ivPrice);

        //下架
        helper.addOnClickListener(R.id.btn_un_release_shop_card_item);

        // The listener is set anew on each bind to capture the current bean. Because issue is
        // enabled only at status 0, CARTPUT is posted only for unlisted coupons.
        btnIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent(EventsConstant.CARTPUT, bean));
            }
        });

        // CARTOUT is reachable at status 0 or 2, where the remove button is visible.
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent(EventsConstant.CARTOUT, bean));
            }
        });

    }

}
