/*
 * Binds balance-record rows through BaseQuickAdapter's convert callback. Each item is cast to
 * BalanceDetailsInfo, and its type, formatted update time, status and money are written to the
 * row's text views, with the status colored red only for one exact status value.
 */
package com.taltanor.ui.withdraw_cash.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.BalanceDetailsInfo;

import java.text.ParseException;
import java.util.List;

public class BalanceRecordsAdapter extends BaseQuickAdapter {
    public BalanceRecordsAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw-typed, so every list element must be a BalanceDetailsInfo or this
        // cast throws.
        BalanceDetailsInfo bean = (BalanceDetailsInfo) item;

        helper.setText(R.id.tv_balance_details_type_item,bean.getType());
        String s;
        try {
            s = TimeUtils.longToString(bean.getUpdateTime(), "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
            // On ParseException the time shows as empty text instead of failing the row.
            s = "";
        }
        helper.setText(R.id.tv_balance_details_time_item, s);

        String status = bean.getStatus();
        // An exact string match; any other status text gets the gray color.
        if (status.equals("待完成")) {
            helper.setTextColor(R.id.tv_balance_details_status_item, mContext.getResources().getColor(R.color.text_color_red));
        } else {
            helper.setTextColor(R.id.tv_balance_details_status_item, mContext.getResources().getColor(R.color.text_color_moderate_gray));
        }
        helper.setText(R.id.tv_balance_details_status_item,status);

        helper.setText(R.id.tv_balance_details_amount_item, "¥  " + bean.getMoney());
    }
}
