/*
 * Shows the details of a submitted withdrawal. initData reads the account and amount strings from
 * the launching Intent's extras and writes them into two text views. No listeners are attached, so
 * the screen only displays these values.
 */
package com.taltanor.ui.withdraw_cash.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.widgets.CustomerToolbar;

/**
 * 提现提交成功进入的界面
 */

public class WithDrawCommitSucceedActivity extends BaseActivity {
    private CustomerToolbar customerToolbar;
    private TextView accountTv;
    private TextView amoumtTv;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_withdraw_commit_succeed;
    }

    @Override
    public void initView() {
        customerToolbar = findView(R.id.custom_tool_bar);
        customerToolbar.setTitle("提现详情");
        accountTv = findView(R.id.tv_withdraw_account_withdraw_success);
        amoumtTv = findView(R.id.tv_withdraw_amount_withdraw_success);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The extra keys must match the ones the launching screen puts into the Intent.
        String accountString = intent.getStringExtra("had_withdraw_balance_account");
        accountTv.setText(accountString);
        String cash = intent.getStringExtra("had_withdraw_balance_cash");
        // The amount is shown exactly as passed, with only a prefix added; for example, "100.00"
        // appears as "¥ 100.00".
        amoumtTv.setText("¥ " + cash);

    }
}
