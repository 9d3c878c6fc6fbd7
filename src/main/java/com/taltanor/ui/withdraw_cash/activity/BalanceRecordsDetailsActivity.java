/*
 * Displays one balance record passed in the launching Intent under "balance_records_info". It
 * shows the amount after a yuan sign, the type, the formatted update time and the order number.
 * initData writes into the views that initView finds, so initView must run first.
 */
package com.taltanor.ui.withdraw_cash.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.model.bean.BalanceDetailsInfo;

import java.text.ParseException;

public class BalanceRecordsDetailsActivity extends BaseActivity {

    private CustomerToolbar customerToolbar;
    private TextView transactionTypeTv;
    private TextView transactionTimeTv;
    private TextView transactionOrderNoTv;
    private TextView transactionAmountTv;

    @Override
    public void initView() {
        customerToolbar = findView(R.id.custom_tool_bar);
        customerToolbar.setTitle("余额明细");
        customerToolbar.showButtomLine();
        transactionTypeTv = findView(R.id.tv_transaction_type_balance_records_details);
        transactionTimeTv = findView(R.id.tv_transaction_time_balance_records_details);
        transactionOrderNoTv = findView(R.id.tv_transaction_order_num_balance_records_details);
        transactionAmountTv = findView(R.id.tv_transaction_amount_balance_records_details);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // If the extra is missing, this yields null and the next line throws NullPointerException.
        BalanceDetailsInfo balanceDetailsInfo = (BalanceDetailsInfo) intent.getSerializableExtra("balance_records_info");
        transactionAmountTv.setText("¥  " + balanceDetailsInfo.getMoney());
        transactionTypeTv.setText(balanceDetailsInfo.getType());
        // The single space remains if formatting throws ParseException, so the time view shows a
        // blank instead of failing.
        String dataStr = " ";
        try {
            // The pattern gives year-month-day followed by 24-hour hour and minute.
            dataStr = TimeUtils.longToString(balanceDetailsInfo.getUpdateTime(), "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        transactionTimeTv.setText(dataStr);
        transactionOrderNoTv.setText(balanceDetailsInfo.getOrderNo());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_blance_details;
    }
}
