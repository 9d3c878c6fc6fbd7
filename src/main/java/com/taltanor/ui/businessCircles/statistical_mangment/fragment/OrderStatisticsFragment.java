/*
 * Shows a paged table of order statistics for the stored trade area, queried either by year or by
 * year-month. The spinner and the wheel dialogs only change the mode and the shown date text. The
 * query button, pull-to-refresh and load-more each copy that text and the paging state into one
 * shared request map, then call updateData. updateData sends the map through Retrofit and, on a
 * success code, replaces or extends the loaded rows before updateScrollview draws them. The table
 * is built by hand as two linear layouts filled in step: one holds row numbers, the other holds
 * each row's date, order count and amount.
 */
package com.taltanor.ui.businessCircles.statistical_mangment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cncoderx.wheelview.WheelView;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.LazyLoadBaseFragment;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.OrdersStaticsBean;
import com.taltanor.model.response.OrderOrderStaticsResponse;
import com.taltanor.ui.businessCircles.statistical_mangment.adapter.ChooseDateSpinnerAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单统计界面—形式
 */

public class OrderStatisticsFragment extends LazyLoadBaseFragment {

    /**
     * Set in onAttach; the preference reads, dialogs, inflation and toasts in this class use it.
     */
    private Context mContext;
    private Spinner chooseTypeSpinner;//选择日期形式
    /**
     * Spinner labels; the selected position is stored directly as chooseType.
     */
    private List<String> chooseTypes = new ArrayList<>();
    private ChooseDateSpinnerAdapter chooseDateSpinnerAdapter;
    private LinearLayout chooseOrdersDateLinearLayout;//选择日期linearlayout
    private int chooseType = 0;//默认为0，0-年月报表；1-日期报表
    private TextView showDateTv;//显示日期View
    /**
     * Read from the device clock once in initDatas; curYear is the last entry of both year wheels,
     * and both values feed the default date text.
     */
    private int curYear, curMonth;
    private Button sureQueryButton;//确定查询按钮
    /**
     * Advanced before a load-more request and stepped back, never below 1, when that request
     * fails; query and refresh reset it to 1.
     */
    private int currPage = 1;//默认显示第一页数据
    /**
     * Every row currently drawn, accumulated across pages; updateScrollview reads rows from here
     * by index.
     */
    private List<OrdersStaticsBean> ordersStaticsBeans = new ArrayList<>();
    /**
     * Holds only the page returned by the latest load-more; its size tells updateScrollview how
     * many rows to append.
     */
    private List<OrdersStaticsBean> nextordersStaticsBeans = new ArrayList<>();
    private ScrollView veticalScrollview;
    /**
     * The vertical layout holds row numbers and the horizontal one holds data rows; each gets one
     * header child plus one child per row, so their children stay index-aligned.
     */
    private LinearLayout veticalLinearLayout, hontialLinearLayout;
    private RefreshLayout refreshLayout;
    /**
     * Request parameters shared by all three load paths and changed in place: token, tradeAreaId,
     * isDateReport, pageNumber, and one of thisYear or thisMonth, starting with thisYear.
     */
    private Map<String, Object> ordersMap = new HashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_orderstatistics;
    }

    @Override
    public void initView() {
        chooseTypeSpinner = findView(R.id.spinner_choose_oder_statistic_type);
        chooseOrdersDateLinearLayout = findView(R.id.ll_choose_date_orders_statics_fragment);
        showDateTv = findView(R.id.tv_choose_date_orders_statistics_fragment);
        sureQueryButton = findView(R.id.btn_sure_query_orders_fragment_fans_statistic);
        veticalScrollview = findView(R.id.slv_parent_vertical_form_fragment_statics);
        veticalScrollview.setVisibility(View.VISIBLE);
        veticalLinearLayout = findView(R.id.ll_vertical_form_fragment_statics);//纵向列解决
        hontialLinearLayout = findView(R.id.ll_horizontal_form_fragment_statics);//横向解决
        refreshLayout = findView(R.id.smart_refresh_layout_form_statics);
        // Lets the content be dragged past its ends and move down with the refresh header.
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void initDatas() {
        super.initDatas();

        // Cleared first so a repeated call does not add the two spinner entries twice.
        chooseTypes.clear();
        chooseTypes.add("月报表");
        chooseTypes.add("日报表");
        chooseDateSpinnerAdapter = new ChooseDateSpinnerAdapter(getActivity(), chooseTypes);
        chooseTypeSpinner.setAdapter(chooseDateSpinnerAdapter);
        // Calendar.MONTH is zero-based, so March gives 2 and curMonth becomes 3.
        final Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH) + 1;
        // The spinner starts on position 0, so the date text starts in year form, matching the
        // default chooseType of 0.
        showDateTv.setText(String.valueOf(curYear));

        // The token falls back to an empty string and tradeAreaId to -1 when nothing is stored.
        ordersMap.put("token", SharedPreUtil.getString(mContext, "token", ""));
        ordersMap.put("tradeAreaId", SharedPreUtil.getLong(mContext, "id", -1L));
        ordersMap.put("isDateReport", chooseType);
        ordersMap.put("thisYear", String.valueOf(curYear));
        ordersMap.put("pageNumber", currPage);
        // The first load shows the progress dialog and replaces the table with page 1 for the
        // current year.
        updateData(1);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        chooseOrdersDateLinearLayout.setOnClickListener(this);
        chooseTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the mode and the default date text change here; no request is sent until
                // the query button, a refresh or a load-more.
                chooseType = position;
                if (chooseType == 0) {
                    showDateTv.setText(String.valueOf(curYear));//显示年月份
                } else if (chooseType == 1) {
                    // The month has no zero padding, so March 2020 shows as 2020-3, and this text
                    // is later sent as thisMonth.
                    String yearMonth = curYear + "-" + curMonth;
                    showDateTv.setText(yearMonth);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        sureQueryButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The date comes from the visible text, so a date picked in a dialog but not yet
                // queried is used by this refresh.
                String timeStr = showDateTv.getText().toString().trim();
                if (chooseType == 0) {//按年统计
                    // Removing the other key leaves only one date parameter in the shared map
                    // after the mode changes.
                    ordersMap.remove("thisMonth");
                    ordersMap.put("thisYear", timeStr);
                    currPage = 1;
                } else if (chooseType == 1) {
                    ordersMap.remove("thisYear");
                    ordersMap.put("thisMonth", timeStr);
                    currPage = 1;
                }
                currPage = 1;//下拉刷新让其等于1
                ordersMap.put("pageNumber", currPage);
                ordersMap.put("isDateReport", chooseType);
                // Type 2 rebuilds the table and ends the pull-refresh animation instead of using a
                // progress dialog.
                updateData(2);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                String timeStr = showDateTv.getText().toString().trim();
                if (chooseType == 0) {//按年统计
                    ordersMap.remove("thisMonth");
                    ordersMap.put("thisYear", timeStr);
                } else if (chooseType == 1) {
                    ordersMap.remove("thisYear");
                    ordersMap.put("thisMonth", timeStr);
                }
                // Advanced before the request; updateData steps it back if the request fails, so
                // the next load-more asks for the same page again.
                currPage = currPage + 1;
                ordersMap.put("pageNumber", currPage);
                ordersMap.put("isDateReport", chooseType);
                // Type 3 appends rows instead of rebuilding the table.
                updateData(3);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The fragment is the click listener for the date area, both dialog confirm buttons and
        // the query button.
        switch (view.getId()) {
            case R.id.ll_choose_date_orders_statics_fragment:
                // The date area opens the picker that matches the current mode.
                if (chooseType == 0) {//按年统计
                    showChooseYearDialog();
                } else showMonthDialog();//按月统计
                break;
            case R.id.btn_dialog_year_date_sure://按年统计点击确定按钮
                // The wheel entries start at 2017, so index plus 2017 gives back the year: with
                // entries 2017 to 2020, index 2 gives 2019.
                int chooseTypeYear = wvYear.getCurrentIndex() + 2017;
                showDateTv.setText(String.valueOf(chooseTypeYear));
                // Confirming only updates the shown text; the query button is what sends it.
                yearDateDialog.dismiss();
                break;
            case R.id.btn_dialog_month_date_sure:
                int chooseTypeYear1 = wvMonthYear.getCurrentIndex() + 2017;
                // Month entries run 1月 to 12月 in order, so index 0 is month 1, and the text
                // becomes e.g. 2019-1 without padding.
                int chooseTypeMonth1 = wvMonth.getCurrentIndex() + 1;
                String yearMonth = chooseTypeYear1 + "-" + chooseTypeMonth1;
                showDateTv.setText(yearMonth);
                monthDateDialog.dismiss();
                break;
            case R.id.btn_sure_query_orders_fragment_fans_statistic:
                // The query sends whatever the date text holds, so a date chosen in a dialog takes
                // effect only here.
                String dateStr = showDateTv.getText().toString().trim();
                if (chooseType == 0) {//按年统计
                    ordersMap.remove("thisMonth");
                    ordersMap.put("thisYear", dateStr);
                    currPage = 1;
                } else if (chooseType == 1) {
                    ordersMap.remove("thisYear");
                    ordersMap.put("thisMonth", dateStr);
                    currPage = 1;
                }
                currPage = 1;
                ordersMap.put("pageNumber", currPage);
                ordersMap.put("isDateReport", chooseType);
                // A query shows the progress dialog and rebuilds the table from page 1.
                updateData(1);
                break;
        }
    }

    private AlertDialog yearDateDialog;
    private WheelView wvYear;
    private Button sureChooseDateBtn;

    /**
     * Built on first use and only re-shown afterwards, so its year range stays fixed at the
     * curYear seen when it was built.
     */
    private void showChooseYearDialog() {
        if (yearDateDialog == null) {
            yearDateDialog = new AlertDialog.Builder(mContext).create();
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.dialog_wheelview_choose_year, null);
            yearDateDialog.setView(view);
            // Shown before the lookups below, since an AlertDialog installs its content view only
            // when first shown and findViewById would find nothing earlier.
            yearDateDialog.show();
            sureChooseDateBtn = yearDateDialog.findViewById(R.id.btn_dialog_year_date_sure);
            wvYear = yearDateDialog.findViewById(R.id.wv_year);
            int offset = 2017;
            // For curYear 2020, yearSize is 3 and the array holds 4 entries, 2017 through 2020.
            int yearSize = curYear - offset;
            String[] yearData = new String[yearSize + 1];
            for (int i = 0; i < yearSize + 1; i++) {
                yearData[i] = String.valueOf(i + offset);
            }
            wvYear.setEntries(yearData);
            // The confirm button is routed to onClick, which reads the wheel index.
            sureChooseDateBtn.setOnClickListener(this);
        } else yearDateDialog.show();
    }

    private AlertDialog monthDateDialog;
    private WheelView wvMonthYear, wvMonth;
    private Button sureChooseMonthDateBtn;

    /**
     * Same lazy build and reuse as the year dialog, with a second wheel for months.
     */
    private void showMonthDialog() {
        if (monthDateDialog == null) {
            monthDateDialog = new AlertDialog.Builder(mContext).create();
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.dialog_wheelview_choose_to_month, null);
            monthDateDialog.setView(view);
            // Shown first so the lookups below can find the dialog's views.
            monthDateDialog.show();
            sureChooseMonthDateBtn = monthDateDialog.findViewById(R.id.btn_dialog_month_date_sure);
            wvMonthYear = monthDateDialog.findViewById(R.id.wv_year);
            wvMonth = monthDateDialog.findViewById(R.id.wv_month);
            int offset = 2017;
            int yearSize = curYear - offset;
            String[] yearData = new String[yearSize + 1];
            for (int i = 0; i < yearSize + 1; i++) {
                yearData[i] = String.valueOf(i + offset);
            }
            wvMonthYear.setEntries(yearData);//设置年数据显示

            // Twelve entries in calendar order; onClick maps index i to month i + 1.
            String[] monthsData = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
            wvMonth.setEntries(monthsData);
            sureChooseMonthDateBtn.setOnClickListener(this);
        } else monthDateDialog.show();
    }


    //订单表格界面获取形式获取数据
    private void updateData(final int updateType) {
        // updateType picks the flow: 1 is a full query with a progress dialog, 2 is
        // pull-to-refresh, 3 is load-more that appends.
        if (updateType == 1) showProgressDialog("");
        // Sends the shared map as it stands at this moment, so callers fill it first.
        RetrofitManager.getInstance().getRetrofitAPI()
                .getOrdersReport(ordersMap)
                .enqueue(new Callback<OrderOrderStaticsResponse>() {
                    @Override
                    public void onResponse(Call<OrderOrderStaticsResponse> call, Response<OrderOrderStaticsResponse> response) {
                        // The screen may have been left while the request ran; then there is nothing to fill.
                        if (!isAdded()) return;
                        // Load-more is finished further down, once it is known whether the page
                        // was empty.
                        if (updateType == 1) dismissProgressDialog();
                        else if (updateType == 2) refreshLayout.finishRefresh(300);
                        if (response.isSuccessful()) {
                            int code = response.body().getCode();
                            String msg = response.body().getMessage();
                            // Only code 0 counts as success; any other code goes to the message
                            // handler below.
                            if (code == 0) {
                                if (updateType == 1 || updateType == 2) {//加载首页数据或者下拉刷新
                                    ordersStaticsBeans.clear();
                                    ordersStaticsBeans.addAll(response.body().getData());
                                    updateScrollview(updateType);
                                } else if (updateType == 3) {
                                    // The page is staged here first so updateScrollview can tell
                                    // how many rows are new.
                                    nextordersStaticsBeans.clear();
                                    nextordersStaticsBeans.addAll(response.body().getData());
                                    if (nextordersStaticsBeans == null || nextordersStaticsBeans.isEmpty()) {//显示没有更多数据了
                                        // An empty page ends paging: currPage stays advanced and
                                        // the drawn list is left as it was.
                                        refreshLayout.finishLoadmoreWithNoMoreData();
                                    } else {
                                        refreshLayout.finishLoadmore(300, true);
                                        // Appended before drawing, since type 3 drawing finds the
                                        // new rows at the end of the full list.
                                        ordersStaticsBeans.addAll(nextordersStaticsBeans);
                                        updateScrollview(updateType);
                                    }
                                }
                            } else {
                                // A non-zero code undoes the page advance; on page 1 the clamp
                                // keeps it at 1.
                                if (updateType == 3) refreshLayout.finishLoadmore(300, false);
                                currPage--;
                                if (currPage < 1) currPage = 1;
                                RetrofitErrorHandler.onHandMsgCode(code, msg, (BaseActivity) getActivity());
                            }
                        } else {
                            // HTTP errors end whichever indicator the request started before
                            // restoring the page number.
                            if (updateType == 1) dismissProgressDialog();
                            else if (updateType == 2) refreshLayout.finishRefresh(300, false);
                            else if (updateType == 3) refreshLayout.finishLoadmore(300, false);
                            currPage--;
                            if (currPage < 1) currPage = 1;
                            RetrofitErrorHandler.onHandHttpCode(response, (BaseActivity) getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderOrderStaticsResponse> call, Throwable t) {
                        // Transport failures close the progress dialog and end the refresh or
                        // load-more indicator in a failed state.
                        dismissProgressDialog();
                        if (updateType == 2) refreshLayout.finishRefresh(300, false);
                        else if (updateType == 3) refreshLayout.finishLoadmore(300, false);
                        // Undoes the page advance, so a failed load-more can be retried for the
                        // same page.
                        currPage--;
                        if (currPage < 1) currPage = 1;
                        RetrofitErrorHandler.handlerError(call, t);
                    }
                });
    }

    /**
     * Types 1 and 2 rebuild both layouts from the full list; type 3 appends only the newest page.
     */
    private void updateScrollview(int updateType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (updateType) {
            case 1:
                // With no rows, only the header pair is drawn, tinted, and load-more is turned
                // off.
                if (ordersStaticsBeans == null || ordersStaticsBeans.isEmpty()) {
                    SingleToast.showShortToast(mContext, "暂无数据");
                    veticalLinearLayout.removeAllViews();
                    hontialLinearLayout.removeAllViews();
                    View view1 = inflater.inflate(R.layout.item_layout_form_rows_number, null, false);
                    view1.setBackgroundResource(R.color.forty_five_percent_white);
                    veticalLinearLayout.addView(view1);
                    View titleView1 = inflater.inflate(R.layout.item_layout_column_oders_static, null, false);
                    titleView1.setBackgroundResource(R.color.forty_five_percent_white);
                    hontialLinearLayout.addView(titleView1);
                    refreshLayout.setEnableLoadmore(false);
                } else {
                    // The scroll view is made visible again before the rows are added.
                    veticalScrollview.setVisibility(View.VISIBLE);
                    veticalLinearLayout.removeAllViews();
                    hontialLinearLayout.removeAllViews();
                    int ordersSize = ordersStaticsBeans.size();
                    // The first child of each layout is a header: an empty number cell and the
                    // column titles.
                    View view = inflater.inflate(R.layout.item_layout_form_rows_number, null, false);
                    veticalLinearLayout.addView(view);
                    View titleView = inflater.inflate(R.layout.item_layout_column_oders_static, null, false);
                    hontialLinearLayout.addView(titleView);
                    // Each row adds one number cell and one data row: three rows give numbers 1, 2
                    // and 3 under the header.
                    for (int i = 0; i < ordersSize; i++) {
                        View itemNumber = inflater.inflate(R.layout.item_layout_form_rows_number, null, false);
                        TextView ordersNumberTv = itemNumber.findViewById(R.id.tv_item_form_rows_number);
                        ordersNumberTv.setText(String.valueOf(i + 1));
                        veticalLinearLayout.addView(itemNumber);
                        View colum = inflater.inflate(R.layout.item_layout_column_oders_static, null, false);
                        LinearLayout itemParentLayout = colum.findViewById(R.id.ll_item_column_oder_statics);
                        itemParentLayout.setBackgroundResource(R.color.bg_color_white);
                        TextView timeTv = colum.findViewById(R.id.tv_item_oder_static_time);
                        TextView orderCountTv = colum.findViewById(R.id.tv_item_oder_static_number);
                        TextView orderAmountTv = colum.findViewById(R.id.tv_item_oder_static_amount);
                        OrdersStaticsBean ordersStaticsBean = ordersStaticsBeans.get(i);
                        timeTv.setTextColor(getResources().getColor(R.color.text_color_black));
                        // If the timestamp cannot be formatted, the time cell keeps its layout
                        // text and the row is still added.
                        try {
                            timeTv.setText(TimeUtils.longToString(ordersStaticsBean.getCountDate(), "yyyy-MM-dd"));//年月报表
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        orderCountTv.setText(ordersStaticsBean.getSumOrderCount());
                        orderCountTv.setTextColor(getResources().getColor(R.color.text_color_black));
                        orderAmountTv.setText(ordersStaticsBean.getSumOrderAmount());
                        orderAmountTv.setTextColor(getResources().getColor(R.color.text_color_black));
                        hontialLinearLayout.addView(colum);
                    }
                    // Load-more is allowed again once there is at least one row to page from.
                    refreshLayout.setEnableLoadmore(true);
                }
                // Clears any earlier no-more-data state so load-more works again for the new
                // query.
                refreshLayout.resetNoMoreData();
                break;
            case 2:
                // Same drawing as type 1, used after a pull-refresh.
                if (ordersStaticsBeans == null || ordersStaticsBeans.isEmpty()) {
                    veticalLinearLayout.removeAllViews();
                    hontialLinearLayout.removeAllViews();
                    View view1 = inflater.inflate(R.layout.item_layout_form_rows_number, null, false);
                    view1.setBackgroundResource(R.color.forty_five_percent_white);
                    veticalLinearLayout.addView(view1);
                    View titleView1 = inflater.inflate(R.layout.item_layout_column_oders_static, null, false);
                    titleView1.setBackgroundResource(R.color.forty_five_percent_white);
                    hontialLinearLayout.addView(titleView1);
                    refreshLayout.setEnableLoadmore(false);
                    SingleToast.showShortToast(mContext, "暂无数据");
                } else {
                    veticalScrollview.setVisibility(View.VISIBLE);
                    veticalLinearLayout.removeAllViews();
                    hontialLinearLayout.removeAllViews();
                    int ordersSize = ordersStaticsBeans.size();
                    View view = inflater.inflate(R.layout.item_layout_form_rows_number, null, false);
                    veticalLinearLayout.addView(view);
                    View titleView = inflater.inflate(R.layout.item_layout_column_oders_static, null, false);
                    hontialLinearLayout.addView(titleView);
                    for (int i = 0; i < ordersSize; i++) {
                        View itemNumber = inflater.inflate(R.layout.item_layout_form_rows_number, null, false);
                        TextView ordersNumberTv = itemNumber.findViewById(R.id.tv_item_form_rows_number);
                        ordersNumberTv.setText(String.valueOf(i + 1));
                        veticalLinearLayout.addView(itemNumber);
                        View colum = inflater.inflate(R.layout.item_layout_column_oders_static, null, false);
                        LinearLayout itemParentLayout = colum.findViewById(R.id.ll_item_column_oder_statics);
                        itemParentLayout.setBackgroundResource(R.color.bg_color_white);
                        TextView timeTv = colum.findViewById(R.id.tv_item_oder_static_time);
                        TextView orderCountTv = colum.findViewById(R.id.tv_item_oder_static_number);
                        TextView orderAmountTv = colum.findViewById(R.id.tv_item_oder_static_amount);
                        OrdersStaticsBean ordersStaticsBean = ordersStaticsBeans.get(i);
                        timeTv.setTextColor(getResources().getColor(R.color.text_color_black));
                        try {
                            timeTv.setText(TimeUtils.longToString(ordersStaticsBean.getCountDate(), "yyyy-MM-dd"));//年月报表
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        orderCountTv.setText(ordersStaticsBean.getSumOrderCount());
                        orderCountTv.setTextColor(getResources().getColor(R.color.text_color_black));
                        orderAmountTv.setText(ordersStaticsBean.getSumOrderAmount());
                        orderAmountTv.setTextColor(getResources().getColor(R.color.text_color_black));
                        hontialLinearLayout.addView(colum);
                    }
                    refreshLayout.setEnableLoadmore(true);
                }
                // Resets the no-more-data state for the refreshed list.
                refreshLayout.resetNoMoreData();
                break;
            case 3:
                int nextOrdersSize = nextordersStaticsBeans.size();
                // New rows sit at the end of the full list: with 10 rows shown and a page of 5,
                // the list holds 15, offset is 10, and the loop numbers rows 11 to 15 from indices
                // 10 to 14.
                int offset = ordersStaticsBeans.size() - nextOrdersSize;
                for (int i = 0; i < nextOrdersSize; i++) {
                    View itemNumber = inflater.inflate(R.layout.item_layout_form_rows_number, null, false);
                    TextView ordersNumberTv = itemNumber.findViewById(R.id.tv_item_form_rows_number);
                    ordersNumberTv.setText(String.valueOf(offset + i + 1));
                    veticalLinearLayout.addView(itemNumber);
                    View colum = inflater.inflate(R.layout.item_layout_column_oders_static, null, false);
                    LinearLayout itemParentLayout = colum.findViewById(R.id.ll_item_column_oder_statics);
                    itemParentLayout.setBackgroundResource(R.color.bg_color_white);
                    TextView timeTv = colum.findViewById(R.id.tv_item_oder_static_time);
                    TextView orderCountTv = colum.findViewById(R.id.tv_item_oder_static_number);
                    TextView orderAmountTv = colum.findViewById(R.id.tv_item_oder_static_amount);
                    OrdersStaticsBean ordersStaticsBean = ordersStaticsBeans.get(offset + i);
                    timeTv.setTextColor(getResources().getColor(R.color.text_color_black));
                    try {
                        timeTv.setText(TimeUtils.longToString(ordersStaticsBean.getCountDate(), "yyyy-MM-dd"));//年月报表
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    orderCountTv.setText(ordersStaticsBean.getSumOrderCount());
                    orderCountTv.setTextColor(getResources().getColor(R.color.text_color_black));
                    orderAmountTv.setText(ordersStaticsBean.getSumOrderAmount());
                    orderAmountTv.setTextColor(getResources().getColor(R.color.text_color_black));
                    // Existing children are kept, so the number cells and data rows stay aligned
                    // after the append.
                    hontialLinearLayout.addView(colum);
                }
                break;
        }

    }

}
