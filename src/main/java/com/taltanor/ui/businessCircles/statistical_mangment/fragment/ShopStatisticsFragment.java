/*
 * Shows a shop's goods sales report as a table with two columns that are filled from a paged
 * network query. One column holds row numbers and the other holds the report rows. The spinner
 * picks a year-only or year-month report, and a wheel dialog sets the date text in showDateTv. The
 * query button, pull-to-refresh and load-more each copy that text and the report type into
 * queryMap before calling updateData. On success, updateData replaces goodsReportBeans (first
 * query or refresh) or appends a page to it (load more), and updateScrollview then rebuilds or
 * extends both columns from that list. currPage holds the page last requested and is stepped back
 * whenever a request fails.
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
import com.taltanor.model.bean.GoodsReportBean;
import com.taltanor.model.bean.GoodsReportResponse;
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
 * 描述：门店统计
 */
public class ShopStatisticsFragment extends LazyLoadBaseFragment {

    /**
     * Set in onAttach and used for preferences, dialogs and layout inflaters, so it must be set
     * before initData or any dialog runs.
     */
    private Context mContext;
    private Spinner chooseTypeSpinner;
    private LinearLayout chooseOrdersDateLinearLayout;
    private TextView showDateTv;
    private Button sureQueryButton;
    private ScrollView veticalScrollview;
    private LinearLayout veticalLinearLayout;
    private LinearLayout hontialLinearLayout;
    private RefreshLayout refreshLayout;

    /**
     * Spinner entries; the selected position is stored directly as chooseType, so position 0 means
     * a year-only date and position 1 means a year-month date.
     */
    private List<String> chooseTypes = new ArrayList<>();
    private ChooseDateSpinnerAdapter chooseDateSpinnerAdapter;

    /**
     * Also sent unchanged to the server as isDateReport.
     */
    private int chooseType = 0;   //日期类型： 0：年 1：月
    /**
     * Read once from the calendar in initData. curMonth is 1-based, and curYear is the last year
     * offered by both wheel dialogs.
     */
    private int curYear, curMonth;
    /**
     * Page last requested. Queries and refreshes reset it to 1, load-more adds 1, and failures
     * take 1 back off with a floor of 1.
     */
    private int currPage = 1;

    /**
     * Request parameters shared by every query path. Each path removes one of thisYear or
     * thisMonth before putting the other, so only one of them is sent at a time.
     */
    private Map<String, Object> queryMap = new HashMap<>();
    /**
     * Every row currently drawn in the table, in display order; updateScrollview reads its rows
     * from this list.
     */
    private List<GoodsReportBean> goodsReportBeans = new ArrayList<>();
    /**
     * Only the page fetched by the most recent load-more. updateScrollview case 3 depends on these
     * rows also being the tail of goodsReportBeans.
     */
    private List<GoodsReportBean> newGoodsReportBeans = new ArrayList<>();
    private Button sureChooseDateBtn, sureChooseMonthDateBtn;
    /**
     * Found only when a dialog is first built, so the dialog-confirm cases in onClick can only run
     * after the matching show method.
     */
    private WheelView wvYear, wvMonthYear, wvMonth;
    /**
     * Each dialog is built once and reused, so its wheels keep the last position the user chose.
     */
    private AlertDialog yearDateDialog,monthDateDialog;  //选择年、月日期的dialog
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @Override
    public void initView() {
        chooseTypeSpinner = findView(R.id.spinner_choose_oder_statistic_type);
        chooseOrdersDateLinearLayout = findView(R.id.ll_choose_date_orders_statics_fragment);
        showDateTv = findView(R.id.tv_choose_date_orders_statistics_fragment);
        sureQueryButton = findView(R.id.btn_sure_query_orders_fragment_fans_statistic);
        veticalScrollview = findView(R.id.slv_parent_vertical_form_fragment_statics);
        // The table's scroll view is made visible from the start, so the headers show even before
        // any data arrives.
        veticalScrollview.setVisibility(View.VISIBLE);
        veticalLinearLayout = findView(R.id.ll_vertical_form_fragment_statics);
        hontialLinearLayout = findView(R.id.ll_horizontal_form_fragment_statics);
        refreshLayout = findView(R.id.smart_refresh_layout_form_statics);

        // These settings allow the refresh header to drag past the content edge and move the
        // content along with it.
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    //加载数据
    @Override
    public void initData() {
        // The list is cleared first so that running initData again does not repeat the spinner
        // entries.
        chooseTypes.clear();
        chooseTypes.add("月报表");
        chooseTypes.add("日报表");
        chooseDateSpinnerAdapter = new ChooseDateSpinnerAdapter(getActivity(), chooseTypes);
        chooseTypeSpinner.setAdapter(chooseDateSpinnerAdapter);

        Calendar calendar = Calendar.getInstance();

        curYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the range 1 to 12, which matches the
        // month wheel's index + 1 in onClick.
        curMonth = calendar.get(Calendar.MONTH) + 1;

        // The default text is the bare year, matching chooseType 0 and the spinner's first
        // position.
        showDateTv.setText(String.valueOf(curYear));

        // The first query is a year report for the current year at page 1, so no thisMonth key is
        // put.
        queryMap.put("token", SharedPreUtil.getString(mContext, "token", ""));
        queryMap.put("tradeAreaId", SharedPreUtil.getLong(mContext, "id", -1L));
        queryMap.put("isDateReport", 0);
        queryMap.put("thisYear", String.valueOf(curYear));
        queryMap.put("pageNumber", 1);

        // Mode 1 shows the progress dialog instead of a refresh indicator.
        updateData(1);
    }

    //事件处理
    @Override
    protected void initEvents() {
        super.initEvents();
        chooseOrdersDateLinearLayout.setOnClickListener(this);
        // Selecting a type only changes chooseType and the date text; no request is sent until the
        // query button, a refresh or a load-more.
        chooseTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chooseType = position;
                if (chooseType == 0) {  //年
                    showDateTv.setText(String.valueOf(curYear));
                } else if (chooseType == 1) {  //月
                    // For example, with curMonth 3 the text becomes the year followed by "-3",
                    // with no zero padding. This is the same form the month dialog writes.
                    String currDateType = curYear + "-" + curMonth;
                    showDateTv.setText(currDateType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sureQueryButton.setOnClickListener(this);

        //顶部刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                String chooseDateTemp = showDateTv.getText().toString().trim();  //选择的日期
                if (chooseType == 0) {//年
                    queryMap.remove("thisMonth");
                    queryMap.put("thisYear", chooseDateTemp);
                    currPage = 1;
                } else if (chooseType == 1) {//月
                    queryMap.remove("thisYear");
                    queryMap.put("thisMonth", chooseDateTemp);
                    currPage = 1;
                }
                currPage = 1;
                queryMap.put("pageNumber", currPage);
                queryMap.put("isDateReport", chooseType);
                updateData(2);  //下拉刷新
            }
        });
        //底部加载更多
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The filter is rebuilt from the current date text. If the spinner or a dialog
                // changed it since the last query, the next page is fetched for the new date.
                String chooseDateTemp = showDateTv.getText().toString().trim();  //选择的日期
                if (chooseType == 0) {//年
                    queryMap.remove("thisMonth");
                    queryMap.put("thisYear", chooseDateTemp);
                } else if (chooseType == 1) {//月
                    queryMap.remove("thisYear");
                    queryMap.put("thisMonth", chooseDateTemp);
                }
                // For example, after the first page currPage goes from 1 to 2. If that request
                // fails, updateData puts it back to 1.
                currPage = currPage + 1;
                queryMap.put("pageNumber", currPage);
                queryMap.put("isDateReport", chooseType);
                updateData(3);  //更新数据:上拉加载更多
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The two dialog buttons reach this method because the show methods register this fragment
        // as their click listener.
        switch (v.getId()) {
            case R.id.ll_choose_date_orders_statics_fragment:  //选择日期
                if (chooseType == 0) {
                    showChooseYearDialog();
                } else {
                    showMonthDialog();
                }

                break;
            case R.id.btn_sure_query_orders_fragment_fans_statistic:  //点击确定查询按钮
                // The displayed text is the only source of the date that gets sent, whether the
                // spinner or a wheel dialog last wrote it.
                String chooseDateTemp = showDateTv.getText().toString().trim();  //选择的日期
                if (chooseType == 0) {//年
                    queryMap.remove("thisMonth");
                    queryMap.put("thisYear", chooseDateTemp);
                    currPage = 1;
                } else if (chooseType == 1) {//月
                    queryMap.remove("thisYear");
                    queryMap.put("thisMonth", chooseDateTemp);
                    currPage = 1;
                }

                currPage = 1;
                queryMap.put("pageNumber", currPage);
                queryMap.put("isDateReport", chooseType);
                updateData(1);
                break;
            case R.id.btn_dialog_year_date_sure:  //选择了日期
                int chooseYearIndex = wvYear.getCurrentIndex();
                // The wheel entries start at 2017, so index i maps back to year 2017 + i, and
                // index 0 is 2017 itself.
                int finalChooseDateYear = 2017 + chooseYearIndex;
                showDateTv.setText(String.valueOf(finalChooseDateYear));
                yearDateDialog.dismiss();
                break;
            case R.id.btn_dialog_month_date_sure:
                int chooseMonthYearIndex = wvMonthYear.getCurrentIndex();
                int chooseMonthIndex = wvMonth.getCurrentIndex();
                int finalChooseMonthYear = 2017 + chooseMonthYearIndex;

                // The month wheel index runs from 0 to 11, so adding 1 gives a month from 1 to 12.
                // For example, index 2 writes the year followed by "-3".
                int finalChooseMonthIndex = 1 + chooseMonthIndex;
                showDateTv.setText(finalChooseMonthYear + "-" + finalChooseMonthIndex);
                monthDateDialog.dismiss();
                break;
        }
    }

    private void showChooseYearDialog() {
        // The dialog is built only on first use; later calls just show it again with the same
        // wheel entries and position.
        if(yearDateDialog == null) {
            yearDateDialog = new AlertDialog.Builder(mContext).create();
            View chooseYearView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wheelview_choose_year, null);
            yearDateDialog.setView(chooseYearView);
            // show() is called before the findViewById calls because the dialog's views, including
            // the one passed to setView, are only installed once the dialog is created.
            yearDateDialog.show();
            sureChooseDateBtn = yearDateDialog.findViewById(R.id.btn_dialog_year_date_sure);
            wvYear = yearDateDialog.findViewById(R.id.wv_year);
            // One entry is made for each year from 2017 to curYear. For example, a curYear three
            // past 2017 gives four entries.
            String[] temp = new String[(curYear - 2017) + 1];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = String.valueOf(2017 + i);
            }
            wvYear.setEntries(temp);
            sureChooseDateBtn.setOnClickListener(this);
        }else {
            yearDateDialog.show();
        }
    }

    private void showMonthDialog() {
        // This is built the same way as the year dialog, but with a second wheel for the month;
        // its year range is the same.
        if(monthDateDialog == null) {
            monthDateDialog = new AlertDialog.Builder(mContext).create();
            View monthView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wheelview_choose_to_month, null);
            monthDateDialog.setView(monthView);
            monthDateDialog.show();

            sureChooseMonthDateBtn = monthDateDialog.findViewById(R.id.btn_dialog_month_date_sure);
            wvMonthYear = monthDateDialog.findViewById(R.id.wv_year);
            wvMonth = monthDateDialog.findViewById(R.id.wv_month);

            String[] temp = new String[(curYear - 2017) + 1];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = String.valueOf(2017 + i);
            }
            wvMonthYear.setEntries(temp);

            // Index i of this list is month i + 1, which is the mapping onClick relies on.
            String[] tempMonth = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
            wvMonth.setEntries(tempMonth);
            sureChooseMonthDateBtn.setOnClickListener(this);
        }else {
            monthDateDialog.show();
        }

    }

    @Override
    public int getLayoutRes() {
        // Layout whose views are looked up in initView.
        return R.layout.fragment_shopstatistics;
    }

    @Override
    public void initListener() {
    }


    @Override
    protected void lazyLoad() {

    }


    /**
     * @param requestType 1：默认查询  2：点击列表刷新（下拉）。3：点击列表加载更多（上拉）
     */
    private void updateData(final int requestType) {
        // Only mode 1 shows a blocking progress dialog; modes 2 and 3 rely on the refresh layout's
        // own indicators.
        if (requestType == 1) {
            showProgressDialog("");
        }
        // The request runs asynchronously with queryMap as it stands at this moment. Retrofit
        // delivers the callbacks on the Android main thread, so they can update the views
        // directly.
        RetrofitManager.getInstance().getRetrofitAPI().getGoodsReport(queryMap).enqueue(new Callback<GoodsReportResponse>() {
            @Override
            public void onResponse(Call<GoodsReportResponse> call, Response<GoodsReportResponse> response) {
                // The screen may have been left while the request ran; then there is nothing to fill.
                if (!isAdded()) {
                    return;
                }
                if (requestType == 1) {
                    dismissProgressDialog();
                } else if (requestType == 2) {
                    refreshLayout.finishRefresh(300);
                }
                if (response.isSuccessful()) {
                    // A body code of 0 counts as success. Any other code, together with its
                    // message, is passed to RetrofitErrorHandler.
                    int code = response.body().getCode();
                    String message = response.body().getMessage();
                    if (code == 0) {
                        // A first query or a refresh replaces the whole list and redraws the table
                        // from scratch.
                        if (requestType == 1 || requestType == 2) {
                            goodsReportBeans.clear();
                            goodsReportBeans.addAll(response.body().getData());
                            updateScrollview(requestType);
                        } else if (requestType == 3) {
                            // For load-more, an empty page puts the layout into the no-more-data
                            // state and leaves the table unchanged. A non-empty page is appended,
                            // and only its rows are drawn.
                            newGoodsReportBeans.clear();
                            newGoodsReportBeans.addAll(response.body().getData());
                            if (newGoodsReportBeans == null || newGoodsReportBeans.isEmpty()) {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadmore(300, true);
                                goodsReportBeans.addAll(newGoodsReportBeans);
                                updateScrollview(requestType);
                            }
                        }
                    } else {
                        if (requestType == 3) {
                            refreshLayout.finishLoadmore(300, false);
                        }
                        // The page is rolled back so the next load-more asks for the same page
                        // again. For example, a failed request for page 3 leaves currPage at 2,
                        // and the floor keeps it at 1 or above.
                        currPage = currPage - 1;
                        if (currPage < 1) {
                            currPage = 1;
                        }
                        // Casting the host activity requires this fragment to live inside a
                        // BaseActivity.
                        RetrofitErrorHandler.onHandMsgCode(code, message, (BaseActivity) getActivity());
                    }
                } else {
                    // An unsuccessful HTTP status ends whichever indicator the mode started and
                    // then takes the same page rollback as a non-zero body code.
                    if (requestType == 1) {
                        dismissProgressDialog();
                    } else if (requestType == 2) {
                        refreshLayout.finishRefresh(300, false);
                    } else if (requestType == 3) {
                        refreshLayout.finishLoadmore(300, false);
                    }
                    currPage = currPage - 1;
                    if (currPage < 1) {
                        currPage = 1;
                    }
                    RetrofitErrorHandler.onHandHttpCode(response, (BaseActivity) getActivity());
                }
            }

            @Override
            public void onFailure(Call<GoodsReportResponse> call, Throwable t) {
                // For a network or conversion failure the progress dialog is dismissed in every
                // mode, then the mode's refresh indicator is ended.
                dismissProgressDialog();
                if (requestType == 2) {
                    refreshLayout.finishRefresh(300, false);
                } else if (requestType == 3) {
                    refreshLayout.finishLoadmore(300, false);
                }
                currPage = currPage - 1;
                if (currPage < 1) {
                    currPage = 1;
                }
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
    }

    /**
     * 更新scrollview
     *
     * @param requestType
     */
    private void updateScrollview(int requestType) {
        // The two LinearLayouts are kept in step: the vertical one holds row numbers and the
        // horizontal one holds report rows. Each starts with a header at index 0, so data row i is
        // child i + 1 in both.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (requestType) {
            case 1:
            case 2:
                // An empty result clears both columns, leaves only the two headers and turns off
                // load-more, since there is nothing to page after.
                if (goodsReportBeans == null || goodsReportBeans.isEmpty()) {
                    SingleToast.showShortToast(mContext, "暂无数据");
                    veticalLinearLayout.removeAllViews();
                    hontialLinearLayout.removeAllViews();
                    //添加表头
                    View rowsNumberLayoutTop = inflater.inflate(R.layout.item_layout_form_rows_number, null, false);
                    // The header copies get this background, while data rows are set to white
                    // below, which keeps the headers distinct.
                    rowsNumberLayoutTop.setBackgroundResource(R.color.forty_five_percent_white);
                    veticalLinearLayout.addView(rowsNumberLayoutTop);

                    //添加第一排表头
                    View forstColumnItemLayoutTop = inflater.inflate(R.layout.item_layout_column_goods_static, null, false);
                    forstColumnItemLayoutTop.setBackgroundResource(R.color.forty_five_percent_white);
                    hontialLinearLayout.addView(forstColumnItemLayoutTop);

                    refreshLayout.setEnableLoadmore(false);
                } else {
                    //显示Scrollview
                    veticalScrollview.setVisibility(View.VISIBLE);
                    //清空纵向、横向容纳数据的LinearLayout空间
                    veticalLinearLayout.removeAllViews();
                    hontialLinearLayout.removeAllViews();

                    int dataNumber = goodsReportBeans.size();
                    //添加表头
                    View rowsNumberLayoutTop = inflater.inflate(R.layout.item_layout_form_rows_number, null, false);
                    rowsNumberLayoutTop.setBackgroundResource(R.color.forty_five_percent_white);
                    veticalLinearLayout.addView(rowsNumberLayoutTop);
                    //添加第一排表头
                    View forstColumnItemLayoutTop = inflater.inflate(R.layout.item_layout_column_goods_static, null, false);
                    forstColumnItemLayoutTop.setBackgroundResource(R.color.forty_five_percent_white);
                    hontialLinearLayout.addView(forstColumnItemLayoutTop);

                    for (int i = 0; i < dataNumber; i++) {

                        //纵向排列
                        View rowsNumberLayout = inflater.inflate(R.layout.item_layout_form_rows_number, null, false);
                        TextView rowsNumberTv = rowsNumberLayout.findViewById(R.id.tv_item_form_rows_number);
                        // Row numbers start at 1 and match the position in goodsReportBeans plus
                        // one.
                        rowsNumberTv.setText(String.valueOf(i + 1));
                        veticalLinearLayout.addView(rowsNumberLayout);

                        //横向排列
                        View forstColumnItemLayout = inflater.inflate(R.layout.item_layout_column_goods_static, null, false);
                        LinearLayout firstLinearlayout = forstColumnItemLayout.findViewById(R.id.ll_item_column_goods_statics);
                        firstLinearlayout.setBackgroundResource(R.color.bg_color_white);
                        //第一个
                        TextView goodsStaticsTimeTv = forstColumnItemLayout.findViewById(R.id.tv_item_goods_static_time);
                        //第二个
                        TextView goodStaticsGoodstextTv = forstColumnItemLayout.findViewById(R.id.tv_item_goods_static_good_code);
                        //第三个
                        TextView goodStaticsSaleNumberTv = forstColumnItemLayout.findViewById(R.id.tv_item_goods_static_sale_number);
                        //第四个
                        TextView goodsStatisSaleMoneyTv = forstColumnItemLayout.findViewById(R.id.tv_item_goods_static_sale_amount);

                        GoodsReportBean goodsReportBean = goodsReportBeans.get(i);
                        goodsStaticsTimeTv.setTextColor(getResources().getColor(R.color.text_color_black));
                        // The count date is formatted as yyyy-MM-dd. On a ParseException the trace
                        // is printed and the cell keeps whatever text the layout gave it.
                        try {
                            goodsStaticsTimeTv.setText(TimeUtils.longToString(goodsReportBean.getCountDate(), "yyyy-MM-dd"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        goodStaticsGoodstextTv.setText(goodsReportBean.getGoodsCode());
                        goodStaticsGoodstextTv.setTextColor(getResources().getColor(R.color.text_color_black));

                        goodStaticsSaleNumberTv.setText(goodsReportBean.getSumSalesCount());
                        goodStaticsSaleNumberTv.setTextColor(getResources().getColor(R.color.text_color_black));

                        goodsStatisSaleMoneyTv.setText(goodsReportBean.getSumSalesAmount());
                        goodsStatisSaleMoneyTv.setTextColor(getResources().getColor(R.color.text_color_black));

                        hontialLinearLayout.addView(forstColumnItemLayout);
                    }
                    // Load-more is turned on only when the table holds data.
                    refreshLayout.setEnableLoadmore(true);
                }
                // Clears any no-more-data state left by an earlier load-more, so paging works
                // again after a new query or refresh.
                refreshLayout.resetNoMoreData();
                break;
            case 3:
                // This relies on updateData having appended newGoodsReportBeans before the call.
                // For example, with 30 rows now and 10 new ones, offsetPosition is 20, so the rows
                // are read from indexes 20 to 29 and numbered 21 to 30.
                int newDataNumber = newGoodsReportBeans.size();
                int offsetPosition = goodsReportBeans.size() - newDataNumber;
                for (int i = 0; i < newDataNumber; i++) {
                    //纵向排列
                    View rowsNumberLayout = inflater.inflate(R.layout.item_layout_form_rows_number, null, false);
                    TextView rowsNumberTv = rowsNumberLayout.findViewById(R.id.tv_item_form_rows_number);
                    rowsNumberTv.setText(String.valueOf(offsetPosition + i + 1));
                    veticalLinearLayout.addView(rowsNumberLayout);

                    //横向排列
                    View forstColumnItemLayout = inflater.inflate(R.layout.item_layout_column_goods_static, null, false);
                    LinearLayout firstLinearlayout = forstColumnItemLayout.findViewById(R.id.ll_item_column_goods_statics);
                    firstLinearlayout.setBackgroundResource(R.color.bg_color_white);
                    //第一个
                    TextView goodsStaticsTimeTv = forstColumnItemLayout.findViewById(R.id.tv_item_goods_static_time);
                    //第二个
                    TextView goodStaticsGoodstextTv = forstColumnItemLayout.findViewById(R.id.tv_item_goods_static_good_code);
                    //第三个
                    TextView goodStaticsSaleNumberTv = forstColumnItemLayout.findViewById(R.id.tv_item_goods_static_sale_number);
                    //第四个
                    TextView goodsStatisSaleMoneyTv = forstColumnItemLayout.findViewById(R.id.tv_item_goods_static_sale_amount);


                    // Reads from the combined list at the offset; this matches
                    // newGoodsReportBeans.get(i) only because the new page was appended at the
                    // end.
                    GoodsReportBean goodsReportBean = goodsReportBeans.get(offsetPosition + i);

                    goodsStaticsTimeTv.setTextColor(getResources().getColor(R.color.text_color_black));
                    try {
                        goodsStaticsTimeTv.setText(TimeUtils.longToString(goodsReportBean.getCountDate(), "yyyy-MM-dd"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    goodStaticsGoodstextTv.setText(goodsReportBean.getGoodsCode());
                    goodStaticsGoodstextTv.setTextColor(getResources().getColor(R.color.text_color_black));

                    goodStaticsSaleNumberTv.setText(goodsReportBean.getSumSalesCount());
                    goodStaticsSaleNumberTv.setTextColor(getResources().getColor(R.color.text_color_black));

                    goodsStatisSaleMoneyTv.setText(goodsReportBean.getSumSalesAmount());
                    goodsStatisSaleMoneyTv.setTextColor(getResources().getColor(R.color.text_color_black));

                    hontialLinearLayout.addView(forstColumnItemLayout);
                }
                break;
        }


    }

}
