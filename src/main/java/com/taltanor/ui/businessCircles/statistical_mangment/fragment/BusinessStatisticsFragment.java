/*
 * Displays a trade-area statistics table as either a monthly or a daily report, and rebuilds it
 * from server data on demand. initView finds the widgets, and initData seeds the shared queryMap
 * and fires the first load. After that, the query button, pull-to-refresh and load-more each
 * rewrite queryMap from chooseType and the date label, then call updateData with a mode code: 1
 * for a query, 2 for a refresh, 3 for load more. updateData stores the returned rows in
 * tradeAreaReports and calls updateScrollview, which draws two parallel columns: row numbers in
 * one layout and data fields in the other. The spinner and the two wheel dialogs only change
 * chooseType and the date label; nothing is requested until one of the three load paths runs.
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
import com.taltanor.model.bean.TradeAreaReport;
import com.taltanor.model.response.TradeAreaReportResponse;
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
 * 商圈统计fragment  动态的改变视图
 */

public class BusinessStatisticsFragment
        extends LazyLoadBaseFragment {


    private Spinner chooseTypeSpinner;
    private LinearLayout chooseOrdersDateLinearLayout;
    /**
     * Row-number column; it gets exactly one child per table row, in step with
     * hontialLinearLayout, so the two columns stay aligned.
     */
    private LinearLayout veticalLinearLayout;
    /**
     * Data column; child 0 is always the header view and child n is the report at index n-1 of
     * tradeAreaReports.
     */
    private LinearLayout hontialLinearLayout;

    /**
     * Spinner labels; position 0 is the monthly report and position 1 the daily one, and that
     * position is sent unchanged as isDateReport.
     */
    private List<String> chooseTypes = new ArrayList<>();
    /**
     * Current spinner position; it decides which dialog opens and whether the date label is sent
     * as thisYear or thisMonth.
     */
    private int chooseType = 0;
    private ChooseDateSpinnerAdapter chooseDateSpinnerAdapter;
    private TextView showDateTv;
    //选择默认年月日的
    private int curYear, curMonth;
    /**
     * Page number of the last page requested; the load paths reset it to 1 or advance it, and a
     * failed request steps it back.
     */
    private int currPage = 1;
    /**
     * Request parameters reused by every call; thisYear and thisMonth are kept mutually exclusive
     * by removing one before putting the other.
     */
    private Map<String, Object> queryMap = new HashMap<>();
    private Button sureQueryButton;
    private ScrollView veticalScrollview;
    private Context mContext;
    /**
     * All rows currently drawn, in display order; append mode relies on new rows sitting at its
     * tail.
     */
    private List<TradeAreaReport> tradeAreaReports = new ArrayList<>();
    private RefreshLayout refreshLayout;
    /**
     * Only the rows from the latest load-more page, used to know how many rows to append.
     */
    private List<TradeAreaReport> newTradeAreaReports = new ArrayList<>();
    /**
     * Trade-area id read from preferences under "id", or -1 if none is stored.
     */
    private long tradeAreaId;


    public BusinessStatisticsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the inflater, the dialogs and the toasts, which all need a Context after
        // attachment.
        mContext = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_shopstatistics;
    }


    @Override
    public void initView() {
        //选择报表类型的spinner
        chooseTypeSpinner = findView(R.id.spinner_choose_oder_statistic_type);
        //选择日期的layout
        chooseOrdersDateLinearLayout = findView(
                R.id.ll_choose_date_orders_statics_fragment);
        //显示选择的日期
        showDateTv = findView(R.id.tv_choose_date_orders_statistics_fragment);
        sureQueryButton =
                findView(R.id.btn_sure_query_orders_fragment_fans_statistic);
        veticalScrollview = findView(R.id.slv_parent_vertical_form_fragment_statics);
        // The scroll view is shown from the start, so the header rows are visible even before data
        // arrives.
        veticalScrollview.setVisibility(View.VISIBLE);
        veticalLinearLayout =
                findView(R.id.ll_vertical_form_fragment_statics);
        hontialLinearLayout =
                findView(R.id.ll_horizontal_form_fragment_statics);
        refreshLayout =
                findView(R.id.smart_refresh_layout_form_statics);
        // Allows dragging past the edges; together with the next setting, the content follows the
        // header while pulling down.
        refreshLayout.setEnableOverScrollDrag(true);
        // 下拉时内容跟随Header平移
        refreshLayout.setEnableHeaderTranslationContent(true);

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void initData() {
        // Cleared first so that a repeated initData cannot duplicate the two spinner entries.
        chooseTypes.clear();
        chooseTypes.add("月报表");
        chooseTypes.add("日报表");
        chooseDateSpinnerAdapter = new ChooseDateSpinnerAdapter(getActivity(),
                chooseTypes);
        chooseTypeSpinner.setAdapter(chooseDateSpinnerAdapter);
        Calendar cal = Calendar.getInstance();
        curYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12, matching the month wheel's
        // labels.
        curMonth = cal.get(Calendar.MONTH) + 1;
        // The monthly report is the default, so the label starts as the current year alone.
        showDateTv.setText(String.valueOf(curYear));
        queryMap.put("token", SharedPreUtil.getString(mContext, "token", ""));
        // Initial request: monthly report (0) for the current year, page 1.
        queryMap.put("isDateReport", 0);
        queryMap.put("thisYear", String.valueOf(curYear));
        queryMap.put("pageNumber", 1);
        tradeAreaId =
                SharedPreUtil.getLong(getContext(), "id", -1L);
        // Sent as the number read above, including -1 when no id is stored.
        queryMap.put("tradeAreaId", tradeAreaId);
        // Mode 1 shows a progress dialog and replaces the whole table.
        updateData(1);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The fragment is the click listener, and onClick dispatches on the view id.
        chooseOrdersDateLinearLayout.setOnClickListener(this);
        chooseTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position,
                                       long id) {
                // Switching type resets the label to the current year or year-month and discards
                // any date picked earlier; no request is made until the user queries or refreshes.
                chooseType = position;
                if (chooseType == 0) {       //月报表
                    showDateTv.setText(String.valueOf(curYear));

                } else if (chooseType == 1) {     //日报表
                    // The daily label is year, dash, unpadded month, such as the current year
                    // followed by "-3" in March; this same text is later sent as thisMonth.
                    String dd = String.valueOf(curYear) + "-" + curMonth;
                    showDateTv.setText(dd);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sureQueryButton.setOnClickListener(this);


        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The label text is the only source of the date sent, so the dialogs need only
                // update the label.
                String dateStr = showDateTv.getText().toString()
                        .trim();
                if (chooseType == 0) {       //月报表
                    // thisMonth is dropped so that a value left from an earlier daily query is not
                    // sent alongside thisYear.
                    queryMap.remove("thisMonth");
                    queryMap.put("thisYear", dateStr);
                    currPage = 1;
                } else if (chooseType == 1) {     //日报表
                    queryMap.remove("thisYear");
                    queryMap.put("thisMonth", dateStr);
                    currPage = 1;
                }

                currPage = 1;
                queryMap.put("pageNumber", currPage);
                // Refresh always restarts at page 1 and sends the report type that matches the
                // current spinner position.
                queryMap.put("isDateReport", chooseType);
                // Mode 2 finishes the pull-to-refresh animation and replaces the table, without a
                // progress dialog.
                updateData(2);
            }
        });


        //加载更多
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                String dateStr = showDateTv.getText().toString()
                        .trim();
                if (chooseType == 0) {       //月报表
                    queryMap.remove("thisMonth");
                    queryMap.put("thisYear", dateStr);
                } else if (chooseType == 1) {     //日报表
                    queryMap.remove("thisYear");
                    queryMap.put("thisMonth", dateStr);
                }
                // The page advances before the request; if the request fails, updateData steps it
                // back so the same page is asked for again.
                currPage += 1;
                queryMap.put("pageNumber", currPage);
                queryMap.put("isDateReport", chooseType);
                // Mode 3 appends the returned page to the rows already drawn.
                updateData(3);
            }
        });


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_choose_date_orders_statics_fragment: {
                // The monthly report needs only a year, so the year wheel opens; any other
                // position opens the year-and-month wheel.
                if (chooseType == 0) {       //月报表
                    showChooseYearDialog();
                } else {                     //日报表
                    showMonthDialog();
                }
                break;
            }

            case R.id.btn_dialog_month_date_sure: {
                // The wheel entries start at 2017, so adding 2017 to the index gives the year
                // back: index 2 gives 2017 + 2.
                int curMonthYear = wvMonthYear.getCurrentIndex() + 2017;
                // Month labels run from 1月 to 12月, so index + 1 gives the month number.
                int curMonth1 = wvMonth.getCurrentIndex() + 1;
                String dd = curMonthYear + "-" + curMonth1;
                showDateTv.setText(dd);
                monthDateDialog.dismiss();
                break;
            }
            case R.id.btn_dialog_year_date_sure: {
                int curDialogChossYear = wvYear.getCurrentIndex() + 2017;
                showDateTv.setText(String.valueOf(curDialogChossYear));
                yearDateDialog.dismiss();
                break;
            }

            case R.id.btn_sure_query_orders_fragment_fans_statistic: {
                String dateStr = showDateTv.getText().toString()
                        .trim();
                // Same parameter rewrite as the refresh path, but in mode 1, so a progress dialog
                // is shown instead of the refresh header.
                if (chooseType == 0) {       //月报表
                    queryMap.remove("thisMonth");
                    queryMap.put("thisYear", dateStr);
                    currPage = 1;
                } else if (chooseType == 1) {     //日报表
                    queryMap.remove("thisYear");
                    queryMap.put("thisMonth", dateStr);
                    currPage = 1;
                }

                currPage = 1;
                queryMap.put("pageNumber", currPage);
                queryMap.put("isDateReport", chooseType);
                updateData(1);
                break;
            }
        }

    }

    private AlertDialog yearDateDialog;
    private WheelView wvYear;
    private Button sureChooseDateBtn;

    /**
     * 选择年份
     */
    private void showChooseYearDialog() {
        // The dialog is built once and reused, so a later opening keeps the wheel's last position.
        if (yearDateDialog == null) {
            yearDateDialog = new AlertDialog.Builder(mContext).create();
            View v =
                    LayoutInflater.from(mContext).inflate(R.layout.dialog_wheelview_choose_year, null);
            yearDateDialog.setView(v);
            // show() comes before the lookups because the AlertDialog only installs its view when
            // it is first shown; before that, findViewById would not find the wheel or the button.
            yearDateDialog.show();
            sureChooseDateBtn = yearDateDialog
                    .findViewById(R.id.btn_dialog_year_date_sure);
            wvYear = yearDateDialog.findViewById(R.id.wv_year);
            // One entry per year from 2017 up to the current year: with curYear three above 2017,
            // the wheel holds four entries.
            int selectYearSize = (curYear - 2017) + 1;
            String[] selectYear = new String[selectYearSize];
            for (int i = 0; i < selectYear.length; i++) {
                selectYear[i] = String.valueOf(i + 2017);
            }
            wvYear.setEntries(selectYear);
            sureChooseDateBtn.setOnClickListener(this);
        } else {
            yearDateDialog.show();
        }
    }

    private WheelView wvMonthYear;
    private WheelView wvMonth;
    private Button sureChooseMonthDateBtn;
    private AlertDialog monthDateDialog;

    //选择月份弹框
    private void showMonthDialog() {
        // Built lazily and then reused; the year list is fixed from curYear at first opening.
        if (monthDateDialog == null) {
            monthDateDialog = new AlertDialog.Builder(mContext)
                    .create();
            View v =
                    LayoutInflater.from(mContext).inflate(R.layout.dialog_wheelview_choose_to_month, null);
            monthDateDialog.setView(v);
            // As with the year dialog, the dialog is shown before its views are looked up.
            monthDateDialog.show();
            sureChooseMonthDateBtn = monthDateDialog
                    .findViewById(R.id.btn_dialog_month_date_sure);
            wvMonthYear = monthDateDialog.findViewById(R.id.wv_year);
            wvMonth = monthDateDialog.findViewById(R.id.wv_month);
            int selectYearSize = (curYear - 2017) + 1;
            String[] selectYear = new String[selectYearSize];
            for (int i = 0; i < selectYear.length; i++) {
                selectYear[i] = String.valueOf(i + 2017);
            }
            wvMonthYear.setEntries(selectYear);
            // Index i holds month i + 1, which onClick uses to turn the selection back into a
            // month number.
            String[] selectMonth = {"1月", "2月", "3月", "4月", "5月",
                    "6月",
                    "7月", "8月", "9月", "10月", "11月", "12月"};
            wvMonth.setEntries(selectMonth);
            sureChooseMonthDateBtn.setOnClickListener(this);
        } else {
            monthDateDialog.show();
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Sends queryMap and applies the result according to updateType: 1 for a query with a progress
     * dialog, 2 for pull-to-refresh, 3 for load more. On any failure, currPage steps back by one,
     * clamped to 1, so a failed load more of page 3 leaves page 2 as the last page and the next
     * try asks for 3 again.
     */
    private void updateData(final int updateType) {
        if (updateType == 1) {
            // Only the query mode blocks the screen; refresh and load more show their own header
            // and footer animations.
            showProgressDialog("");
        }

        Call<TradeAreaReportResponse> call = RetrofitManager.getInstance().getRetrofitAPI()
                .getTradeAreaReport(queryMap);
        call.enqueue(new Callback<TradeAreaReportResponse>() {
            @Override
            public void onResponse(Call<TradeAreaReportResponse> call, Response<TradeAreaReportResponse> response) {
                // The screen may have been left while the request ran; then there is nothing to fill.
                if (!isAdded()) {
                    return;
                }

                // The progress dialog and the refresh animation end before the body is checked, so
                // they also end when the server reports an error code.
                if (updateType == 1) {
                    dismissProgressDialog();
                } else if (updateType == 2) {
                    refreshLayout.finishRefresh(300);
                }

                if (response.isSuccessful()) {
                    // The call succeeded at HTTP level; code 0 in the body means success, and any
                    // other code is passed to the message handler.
                    int code = response.body().getCode();
                    String msg = response.body().getMessage();
                    if (code == 0) {       //请求成功

                        // Query and refresh both replace all rows and redraw from scratch.
                        if (updateType == 1 || updateType == 2) {
                            tradeAreaReports.clear();
                            tradeAreaReports.addAll(response.body().getData());
                            updateScrollview(updateType);
                        } else if (updateType == 3) {
                            newTradeAreaReports.clear();
                            newTradeAreaReports.addAll(response.body().getData());
                            // An empty page means the list is exhausted, so further load-more
                            // events stop until updateScrollview resets that state on a full
                            // redraw.
                            if (newTradeAreaReports == null || newTradeAreaReports.isEmpty()) {
                                refreshLayout.finishLoadmoreWithNoMoreData();//将不会再次触发加载更多事件
                            } else {
                                refreshLayout.finishLoadmore(300, true);//传入false表示加载失败
                                //刷新数据的
                                tradeAreaReports.addAll(newTradeAreaReports);
                                // The new rows are appended to tradeAreaReports first, because
                                // updateScrollview finds them at the tail of that list.
                                updateScrollview(updateType);
                            }

                        }
                    } else {

                        if (updateType == 3) {
                            refreshLayout.finishLoadmore(300, false);//传入false表示加载失败
                        }
                        // A server error code also undoes the page step taken before the request.
                        currPage -= 1;
                        if (currPage < 1) {
                            currPage = 1;
                        }
                        // The cast requires the hosting activity to be a BaseActivity.
                        RetrofitErrorHandler.onHandMsgCode(code, msg,
                                (BaseActivity) getActivity());
                    }
                } else {

                    if (updateType == 1) {
                        dismissProgressDialog();
                    } else if (updateType == 2) {
                        refreshLayout.finishRefresh(300, false);//传入false表示刷新失败
                    } else if (updateType == 3) {
                        refreshLayout.finishLoadmore(300, false);//传入false表示加载失败
                    }

                    // HTTP-level failure: each mode ends its own indicator, then the page is
                    // rolled back the same way.
                    currPage -= 1;
                    if (currPage < 1) {
                        currPage = 1;
                    }

                    // The raw response is handed over so the handler can act on the HTTP status.
                    RetrofitErrorHandler.onHandHttpCode(response,
                            (BaseActivity) getActivity());
                }
            }

            @Override
            public void onFailure(Call<TradeAreaReportResponse> call, Throwable t) {
                // A transport failure ends the progress dialog in every mode and also ends the
                // matching refresh or load-more animation.
                dismissProgressDialog();
                if (updateType == 2) {
                    refreshLayout.finishRefresh(300, false);//传入false表示刷新失败
                } else if (updateType == 3) {
                    refreshLayout.finishLoadmore(300, false);//传入false表示加载失败
                }
                // With page 1 this goes to 0 and is clamped back to 1.
                currPage -= 1;
                if (currPage < 1) {
                    currPage = 1;
                }
                RetrofitErrorHandler.handlerError(call, t);
            }
        });

    }


    @Override
    protected void lazyLoad() {

    }

    /**
     * 刷新数据
     *
     * @param i 刷新的原因
     */
    private void updateScrollview(int i) {
        // Modes 1 and 2 rebuild both columns from tradeAreaReports; mode 3 appends only the rows
        // in newTradeAreaReports.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (i == 1 || i == 2) {
            if (tradeAreaReports != null && !tradeAreaReports.isEmpty()) {
                veticalScrollview.setVisibility(View.VISIBLE);
                //首先清空字段
                veticalLinearLayout.removeAllViews();
                hontialLinearLayout.removeAllViews();

                // Each full rebuild first adds a header view to each column and then one view per
                // report, so both columns end with size + 1 children.
                int wordSize = tradeAreaReports.size();

                // The header uses the same layouts as the data rows, with a translucent
                // background, so the columns line up.
                View contentView = inflater.inflate(R.layout.item_layout_form_rows_number, null,
                        false);
                contentView.setBackgroundResource(R.color.forty_five_percent_white);
                veticalLinearLayout.addView(contentView);

                View columnContentView = inflater.inflate(R.layout.item_layout_column_trade_area_static,
                        null, false);
                columnContentView.setBackgroundResource(R.color.forty_five_percent_white);
                hontialLinearLayout.addView(columnContentView);
                // Row numbers start at 1: index 0 is shown as "1".
                for (int index = 0; index < wordSize; index++) {
                    //刷新序号数字的
                    View reslutContentView = inflater.inflate(R.layout.item_layout_form_rows_number,
                            null, false);
                    TextView tv =
                            reslutContentView.findViewById(R.id.tv_item_form_rows_number);
                    // For the number cell, this is the only change from the header layout's
                    // default content.
                    tv.setText(String.valueOf(index + 1));
                    veticalLinearLayout.addView(reslutContentView);


                    //刷新具体自段的
                    View contentReslutView = inflater.inflate(R.layout.item_layout_column_trade_area_static,
                            null, false);

                    LinearLayout ll_item =
                            contentReslutView.findViewById(R.id.ll_item_column_trade_area_statics);
                    ll_item.setBackgroundResource(R.color.bg_color_white);

                    TextView itemTime = contentReslutView.findViewById(R.id.tv_item_trade_area_static_time);
                    TextView itemNewShopsNum = contentReslutView.findViewById(R.id.tv_item_trade_area_static_new_shops_num);
                    TextView itemNewFansNum = contentReslutView.findViewById(R.id.tv_item_trade_area_static_new_fans_num);
                    TextView itemActiveFansNum = contentReslutView.findViewById(R.id.tv_item_trade_area_static_active_fans_num);
                    TextView itemOrderNum = contentReslutView.findViewById(R.id.tv_item_trade_area_static_order_num);
                    TextView itemSaleNum = contentReslutView.findViewById(R.id.tv_item_trade_area_static_sale_amount);

                    TradeAreaReport tarItem = tradeAreaReports.get(index);

                    itemTime.setTextColor(getResources().getColor(R.color.text_color_black));
                    try {
                        itemTime.setText(TimeUtils.longToString(tarItem.getCountDate(),
                                "yyyy-MM-dd"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    itemNewShopsNum.setText(tarItem.getSumStoreCount());
                    itemNewShopsNum.setTextColor(getResources().getColor(R.color.text_color_black));
                    itemNewFansNum.setText(tarItem.getSumFansCount());
                    itemNewFansNum.setTextColor(getResources().getColor(R.color.text_color_black));
                    itemActiveFansNum.setText(tarItem.getSumActiveFansCount());
                    itemActiveFansNum.setTextColor(getResources().getColor(R.color.text_color_black));
                    itemOrderNum.setText(tarItem.getSumOrderCount());
                    itemOrderNum.setTextColor(getResources().getColor(R.color.text_color_black));
                    itemSaleNum.setText(tarItem.getSumAmount());
                    itemSaleNum.setTextColor(getResources().getColor(R.color.text_color_black));
                    hontialLinearLayout.addView(contentReslutView);

                }

                // Load more is enabled only when the first page has rows.
                refreshLayout.setEnableLoadmore(true);//启用加载更多
            } else {

                // With no rows, only the two header views remain, and load more is turned off so
                // that an empty table cannot page.
                SingleToast.showShortToast(mContext,"暂无数据");
                veticalLinearLayout.removeAllViews();
                hontialLinearLayout.removeAllViews();

                View contentView = inflater.inflate(R.layout.item_layout_form_rows_number, null,
                        false);
                contentView.setBackgroundResource(R.color.forty_five_percent_white);
                veticalLinearLayout.addView(contentView);

                View columnContentView = inflater.inflate(R.layout.item_layout_column_trade_area_static,
                        null, false);
                columnContentView.setBackgroundResource(R.color.forty_five_percent_white);
                hontialLinearLayout.addView(columnContentView);

                refreshLayout.setEnableLoadmore(false);//禁止加载更多
            }

            // Clears any no-more-data state set by an earlier empty load-more page, so that paging
            // works again after a new query or refresh.
            refreshLayout.resetNoMoreData();//不管是否加载成功 都重置加载更多
        } else if (i == 3) {

            // Rows already drawn are the total minus the new page: with 20 drawn and 10 new, the
            // total is 30 and leftSize is 20.
            int sizes = newTradeAreaReports.size();
            int leftSize = tradeAreaReports.size() - sizes;

            for (int index = 0; index < sizes; index++) {
                //刷新序号数字的
                View reslutContentView = inflater.inflate(R.layout.item_layout_form_rows_number,
                        null, false);
                TextView tv =
                        reslutContentView.findViewById(R.id.tv_item_form_rows_number);
                // Numbering continues from the drawn rows: with leftSize 20, the new rows show 21
                // to 30.
                tv.setText(String.valueOf(leftSize + index + 1));
                veticalLinearLayout.addView(reslutContentView);


                //刷新具体自段的
                View contentReslutView = inflater.inflate(R.layout.item_layout_column_trade_area_static,
                        null, false);

                LinearLayout ll_item =
                        contentReslutView.findViewById(R.id.ll_item_column_trade_area_statics);
                ll_item.setBackgroundResource(R.color.bg_color_white);

                TextView itemTime = contentReslutView.findViewById(R.id.tv_item_trade_area_static_time);
                TextView itemNewShopsNum = contentReslutView.findViewById(R.id.tv_item_trade_area_static_new_shops_num);
                TextView itemNewFansNum = contentReslutView.findViewById(R.id.tv_item_trade_area_static_new_fans_num);
                TextView itemActiveFansNum = contentReslutView.findViewById(R.id.tv_item_trade_area_static_active_fans_num);
                TextView itemOrderNum = contentReslutView.findViewById(R.id.tv_item_trade_area_static_order_num);
                TextView itemSaleNum = contentReslutView.findViewById(R.id.tv_item_trade_area_static_sale_amount);

                // The new reports sit at indexes leftSize to leftSize + sizes - 1, which is why
                // updateData appends them before calling this method.
                TradeAreaReport tarItem = tradeAreaReports.get(leftSize + index);

                itemTime.setTextColor(getResources().getColor(R.color.text_color_black));
                try {
                    itemTime.setText(TimeUtils.longToString(tarItem.getCountDate(),
                            "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                itemNewShopsNum.setText(tarItem.getSumStoreCount());
                itemNewShopsNum.setTextColor(getResources().getColor(R.color.text_color_black));
                itemNewFansNum.setText(tarItem.getSumFansCount());
                itemNewFansNum.setTextColor(getResources().getColor(R.color.text_color_black));
                itemActiveFansNum.setText(tarItem.getSumActiveFansCount());
                itemActiveFansNum.setTextColor(getResources().getColor(R.color.text_color_black));
                itemOrderNum.setText(tarItem.getSumOrderCount());
                itemOrderNum.setTextColor(getResources().getColor(R.color.text_color_black));
                itemSaleNum.setText(tarItem.getSumAmount());
                itemSaleNum.setTextColor(getResources().getColor(R.color.text_color_black));
                hontialLinearLayout.addView(contentReslutView);

            }

        }


    }


}
