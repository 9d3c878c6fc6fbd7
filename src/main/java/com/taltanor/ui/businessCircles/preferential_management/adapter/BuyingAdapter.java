/*
 * Binds each group-buy row. convert casts the item to GroupBuying.DataBean, then shows the type
 * label, an optional date range, status-dependent buttons, the price, the title and a thumbnail.
 * The list and delete buttons post a MessageEvent carrying the bean to the default EventBus, under
 * GROUPPUT and GROUPOUT. The take-down button goes through the adapter's own item-child click
 * listener instead. Handling every button therefore needs both an EventBus subscriber and that
 * listener.
 */
package com.taltanor.ui.businessCircles.preferential_management.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.GroupBuying;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 团购的adapter
 */

public class BuyingAdapter extends BaseQuickAdapter {

    private Context aContext;
    private String token;

    /**
     * Every list element must be a GroupBuying.DataBean, because convert casts it without a check.
     */
    public BuyingAdapter(Context context, int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.aContext = context;
        this.token =  SharedPreUtil.getString(aContext, "token", "");
    }

    /**
     * Runs on every bind of a holder that may be recycled, so every view touched below must be
     * reset for the current item.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        ImageView ivPicture = (ImageView) helper.getView(R.id.iv_buying_picture);
        TextView tvName = (TextView) helper.getView(R.id.tv_buying_name);
        TextView tvContent = (TextView) helper.getView(R.id.tv_buying_content);
        TextView tvPrice = (TextView) helper.getView(R.id.tv_buying_price);
        Button btnIssue = (Button) helper.getView(R.id.btn_buying_issue);
        Button btnRemove = (Button) helper.getView(R.id.btn_buying_remove);
        Button btnUnRelease = (Button) helper.getView(R.id.btn_buying_un_release);

        GroupBuying.DataBean bean = (GroupBuying.DataBean) item;


        //拼团类型
        final int groupbuyType = bean.getGroupbuyType();
        //•团购类型（1-普通团，2-拼团）
        if (groupbuyType == 1) {
            // Type 1 is an ordinary group buy and type 2 a pooled one. Any other value leaves
            // tvContent untouched, so a recycled row may keep an earlier label.
            tvContent.setText("普通团购");
        }
        if (groupbuyType == 2) {
            tvContent.setText("拼团");
        }

        //日期
        if (bean.getStartTime() > 0 && bean.getEndTime() > 0) {
            // Reached only when both the start and end stamps are above zero. A row with start 0
            // takes the else branch and has no time line. Otherwise the text reads start, an em
            // dash, then end, both in the dotted date format.
            helper.setVisible(R.id.tv_item_group_buying_time, true);
            helper.setText(R.id.tv_item_group_buying_time,
                    TimeUtils.stampToDayDateWithPoint(bean.getStartTime()) + "—" + TimeUtils.stampToDayDateWithPoint(bean.getEndTime()));
        } else {
            helper.setVisible(R.id.tv_item_group_buying_time, false);
        }


        //状态
        int status = bean.getStatus();
        // The three status checks are separate ifs on values that exclude each other. Each one
        // sets every button property, so a status outside 0 to 2 leaves the buttons as the
        // previous bind left them.
        if (status == 0) {//未上架
            btnIssue.setText("上架");
            btnIssue.setBackgroundResource(R.drawable.bg_primary_color_common_button);
            btnIssue.setTextColor(Color.parseColor("#ffffffff"));
            btnRemove.setVisibility(View.VISIBLE);
            btnIssue.setEnabled(true);
            btnUnRelease.setVisibility(View.GONE);
        }
        // Listed: the issue button is disabled, so its click listener below cannot fire, and only
        // take-down is visible.
        if (status == 1) {//上架中
            btnIssue.setText("上架中");
            btnIssue.setBackgroundResource(R.drawable.bg_remove_butten);
            btnIssue.setTextColor(Color.parseColor("#ffffffff"));
            btnRemove.setVisibility(View.GONE);
            btnIssue.setEnabled(false);
            btnUnRelease.setVisibility(View.VISIBLE);
        }
        // Expired: issue is disabled and greyed, remove is shown so the item can still be deleted,
        // and take-down is hidden.
        if (status == 2) {//已过期
            btnIssue.setText("已过期");
            btnIssue.setBackgroundResource(R.drawable.bg_remove_butten);
            btnRemove.setVisibility(View.VISIBLE);
            btnIssue.setTextColor(Color.parseColor("#ffffffff"));
            btnIssue.setEnabled(false);
            btnUnRelease.setVisibility(View.GONE);
        }
        // The group price is joined to the yuan sign without any number formatting, so the text
        // depends on the getter's type and value.
        tvPrice.setText("￥" + bean.getGroupPrice());
        tvName.setText(bean.getTitle());

        GlideUtil.loadNormalIv(mContext, bean.getThumbImage(), ivPicture);

        // The listener is replaced on every bind so it captures this row's bean, and a recycled
        // button never posts an earlier row's item. Issue is enabled only at status 0, so GROUPPUT
        // is posted only for unlisted group buys.
        btnIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent(EventsConstant.GROUPPUT, bean));
            }
        });

        // GROUPOUT can be posted only at status 0 or 2, the states where the remove button is
        // visible.
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent(EventsConstant.GROUPOUT, bean));
            }
        });


        //下架
        helper.addOnClickListener(R.id.btn_buying_un_release);
    }
}
