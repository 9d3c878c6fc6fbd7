/*
 * Shows the store's settlement totals for one month: the total bill amount and the finished and
 * pending amounts. initData sets the date label to the current year and month, written as the
 * year, a hyphen and the month without zero padding. It saves the token in queryMap and requests
 * that month at once. Tapping the date row opens a year and month wheel dialog whose confirm
 * button only rewrites the label; the query button then sends the label text as thisMonth.
 * getMySettleMent fills the four text views from the response, or with zeros when the server
 * returns no record for that month.
 */
package com.taltanor.ui.personalCenter.activity;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cncoderx.wheelview.WheelView;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.StoreAccountCountMonthBean;
import com.taltanor.model.response.MyMonthSettelementResponse;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//结算
public class MySettlementActivity extends BaseActivity {
    private ImageView mySettlementBackIv; //返回
    private TextView showDateTv; //显示时间
    private LinearLayout chooseDate; // 点击弹出选择日期
    /**
     * Shared by all requests: token is put once in initData and thisMonth is overwritten on each
     * query, so the map always holds the last month asked for.
     */
    private Map<String,Object> queryMap = new HashMap<>();
    private int curYear; //当前年
    /**
     * Kept 1-based (1 to 12); initData adds 1 because Calendar.MONTH counts from 0.
     */
    private int curMonth; // 当前月
    private AlertDialog dateDialog;
    private WheelView wvMonthYear;
    private WheelView wvMonth;
    private Button sureChooseMonthDateBtn; //选择日期确定
    private Button sureGetMySettleBtn; // 查询结算
    private TextView showDateMoth; // 显示月份
    private TextView oderAmmount; // 显示总订单
    private TextView unFinshOderAmount; //显示待完成的订单
    private TextView finshSettleMentAmount; // 显示已完成订单

    @Override
    public void initView() {
        mySettlementBackIv = findViewById(R.id.iv_my_order);
        showDateTv = findView(R.id.tv_show_date_choose_my_settlement);
        chooseDate = findView(R.id.ll_choose_date_my_settlement);
        sureGetMySettleBtn = findView(R.id.btn_get_my_settlement_sure);
        showDateMoth = findView(R.id.tv_my_settlement_show_month);
        oderAmmount = findView(R.id.tv_my_settlement_show_oder_amount);
        unFinshOderAmount = findView(R.id.tv_my_settlement_show_un_finish_oder_amount);
        finshSettleMentAmount = findView(R.id.tv_my_settlement_show_finish_oder_amount);
    }

    @Override
    public void initListener() {
        mySettlementBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The activity is the listener for these two views and for the dialog's confirm button;
        // onClick tells them apart by view id.
        chooseDate.setOnClickListener(this);
        sureGetMySettleBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Calendar c = Calendar.getInstance();
        curYear = c.get(Calendar.YEAR);
        curMonth = c.get(Calendar.MONTH) + 1;
        showDateTv.setText(curYear+"-"+curMonth);
        queryMap.put("token", SharedPreUtil.getString(this,"token",""));
        // The first request reads the label back, so it sends the same text format as later
        // queries.
        getMySettleMent(showDateTv.getText().toString().trim());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.ll_choose_date_my_settlement:
                showDateDialog();
                break;
            case R.id.btn_get_my_settlement_sure:
                // The query sends whatever the label shows, and only the dialog's confirm button
                // changes the label.
                String selectedDate = showDateTv.getText().toString().trim();
                getMySettleMent(selectedDate);
                break;
            case R.id.btn_dialog_month_date_sure:
                // The wheel index maps to a year by adding 1972, matching yearData in
                // showDateDialog: index 0 is 1972. Month index 0 is "1月", so adding 1 gives 1 to
                // 12.
                int year = wvMonthYear.getCurrentIndex() + 1972;
                int month = wvMonth.getCurrentIndex() + 1;
                showDateTv.setText(String.valueOf(year)+"-"+String.valueOf(month));
                // The dialog is dismissed, not discarded, so the wheels keep their positions and
                // showDateDialog shows the same instance next time.
                dateDialog.dismiss();
                break;
        }
    }

    /**
     * 获取我的结算
     */
    private void getMySettleMent(final String selectedDate) {
        // This replaces the previous month in the shared map, while the token from initData stays.
        queryMap.put("thisMonth",selectedDate);
        showProgressDialog(null);
        RetrofitManager.getInstance().getRetrofitAPI().getMyMonthSettleMent(queryMap).enqueue(new Callback<MyMonthSettelementResponse>() {
            @Override
            public void onResponse(Call<MyMonthSettelementResponse> call, Response<MyMonthSettelementResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()){
                    // An HTTP success still needs code 0 in the body; any other code goes to
                    // onHandMsgCode with the server message.
                    int code = response.body().getCode();
                    String message = response.body().getMessage();
                    if (code==0){
                        StoreAccountCountMonthBean storeAccountCountMonth = response.body().getStoreAccountCountMonth();
                        if (storeAccountCountMonth!=null){
                            try {
                                // billDate is shown as yyyy-MM; on a ParseException only the stack
                                // trace is printed, the month label keeps its old text and the
                                // amounts below are still filled.
                                showDateMoth.setText(TimeUtils.longToString(storeAccountCountMonth.getBillDate(),"yyyy-MM"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String billMoney = storeAccountCountMonth.getBillMoney().toString();
                            oderAmmount.setText(billMoney);
                            finshSettleMentAmount.setText(storeAccountCountMonth.getBillMoneyFinish());
                            unFinshOderAmount.setText(storeAccountCountMonth.getBillMoneyReady());
                        }else {
                            // With no record for the month, the label is rebuilt from the queried
                            // text: the part before the hyphen gets 年 and the part after gets 月.
                            // If the text has no hyphen, the month label keeps its old text.
                            String[] split = selectedDate.split("-");
                            if (split.length>1){
                                showDateMoth.setText(split[0]+"年"+split[1]+"月");
                            }
                            oderAmmount.setText("0.00");
                            finshSettleMentAmount.setText("0.00");
                            unFinshOderAmount.setText("0.00");
                        }
                    }else {
                        RetrofitErrorHandler.onHandMsgCode(code,message,MySettlementActivity.this);
                    }
                }else {
                   // Non-2xx responses are handed to onHandHttpCode.
                   RetrofitErrorHandler.onHandHttpCode(response,MySettlementActivity.this);
                }
            }

            @Override
            public void onFailure(Call<MyMonthSettelementResponse> call, Throwable t) {
                // The progress dialog is closed on a network failure too, so it does not stay on
                // screen.
                dismissProgressDialog();
                RetrofitErrorHandler.handlerError(call,t);
            }
        });
    }

    private void showDateDialog() {
        // The dialog is built on the first tap only; later taps show the same dialog with its
        // earlier wheel positions.
        if (dateDialog==null){
            dateDialog = new AlertDialog.Builder(this).create();
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_wheelview_choose_to_month, null);
            dateDialog.setView(inflate);
            // show() comes before the findViewById calls because an AlertDialog creates its view
            // tree when it is first shown; looked up earlier, the views would be null.
            dateDialog.show();
            sureChooseMonthDateBtn = dateDialog.findViewById(R.id.btn_dialog_month_date_sure);
            wvMonthYear = dateDialog.findViewById(R.id.wv_year);
            wvMonth = dateDialog.findViewById(R.id.wv_month);

            // Years run from 1972 up to and including the current year, so len is curYear minus
            // 1971 and index i holds 1972 plus i.
            int len = curYear-1972+1;
            String[] yearData = new String[len];
            for (int index=0;index<len;index++){
                String str = String.valueOf(1972+index);
                yearData[index]=str;
            }
            wvMonthYear.setEntries(yearData);
            wvMonth.setEntries(new String[]{"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"});
            sureChooseMonthDateBtn.setOnClickListener(this);
        }else {
            dateDialog.show();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_my_settlement;
    }
}
