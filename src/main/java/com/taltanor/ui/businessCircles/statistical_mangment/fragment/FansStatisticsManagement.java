/*
 * Shows a paged fans statistics table for a start and end date that the user picks. initData sets
 * both dates to today and reads the user id and token from shared preferences. Two lazily built
 * wheel dialogs let the user change each date, and the confirm buttons write the picked date back
 * into the date texts. The query button, lazyLoad, pull-down refresh and pull-up load-more all
 * call upDateData with type 1, 1, 2 or 3, sharing currentPageNum. That method requests one page,
 * stores it in the item lists and has upDateScrollView rebuild the table or append rows to it.
 */
package com.taltanor.ui.businessCircles.statistical_mangment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cncoderx.wheelview.OnWheelChangedListener;
import com.cncoderx.wheelview.WheelView;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.LazyLoadBaseFragment;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.FansStaticItemBean;
import com.taltanor.model.response.FansStataicResponse;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 粉丝统计
 */
public class FansStatisticsManagement extends LazyLoadBaseFragment {
  /**
   * Read in initData from the "token" preference, empty when absent, and sent unchanged with every
   * report request.
   */
  private String token;
  /**
   * Read in initData from the "id" preference, -1 when absent, and sent with every report request.
   */
  private Long userId;
  /**
   * Stored in onAttach. It is used for dialogs, inflaters and preferences, and it is cast to
   * BaseActivity when errors are handled, so the host activity must be a BaseActivity or that cast
   * throws.
   */
  private Context mContext;
  //应用数据
  private List<FansStaticItemBean> fansStaticItemBeans = new ArrayList<>();//接口返回值
  /**
   * Only the most recently loaded page; upDateScrollView type 3 draws just these rows.
   */
  private List<FansStaticItemBean> nextFansStaticItemBeans = new ArrayList<>();//下一页接口返回值
  /**
   * Page sent with the next request. Types 1 and 2 reset it to 1, and type 3 increments it before
   * the request. Every failure path decrements it again, with a floor of 1.
   */
  private int currentPageNum = 1;//当前页码

  /**
   * Each dialog is built on first use and then reused; onDestroy dismisses it and nulls it so the
   * next use rebuilds it.
   */
  private AlertDialog dialog, endDateDialog;
  /**
   * These wheels exist only after the matching dialog has been shown once, which is why only that
   * dialog's confirm button reads them.
   */
  private WheelView wvStartYear, wvStartMonth, wvStartDay, wvEndYear, wvEndMonth, wvEndDay;
  private Button mSureBtn, mEndSureBtn;
  /**
   * Years are full years and months are 1-based, in the same form as the text shown in the date
   * fields.
   */
  private int mStartYear, mStartMonth, mStartDay, mEndYear, mEndMonth, mEndDay;//开始年月日，结束年月日
  /**
   * Set once in initData; curYear also sets the last entry of both year wheels.
   */
  private int curYear, curMonth, curDay;

  //UI--控件
  private Button mQueryButton;//查询
  /**
   * Tapping these rows opens the start or end date dialog.
   */
  private LinearLayout startDayLinearLayout, endDayLinearLayout;
  private TextView startDayTv, endDayTv;
  /**
   * Made VISIBLE whenever a non-empty result is drawn.
   */
  private ScrollView veticalScrollview;//垂直滚动
  private HorizontalScrollView horizontalScrollView;//水平滚动
  /**
   * The table is two parallel columns of views. veticalLinearLayout holds the row numbers and
   * hontialLinearLayout holds one data row per item. upDateScrollView adds one view to each per
   * item, so their children stay aligned.
   */
  private LinearLayout veticalLinearLayout, hontialLinearLayout;
  private LinearLayout linearLayout;
  /**
   * Pull-down calls upDateData type 2 and pull-up calls type 3; upDateScrollView turns load-more
   * on or off depending on whether rows exist.
   */
  private RefreshLayout refreshLayout;

  /**
   * Fragments need a public no-argument constructor so the system can recreate them.
   */
  public FansStatisticsManagement() {
  }

  /**
   * Looks up every view this fragment uses. initListener, initData, initEvents and lazyLoad all
   * dereference these fields, so they rely on this having run first.
   */
  @Override
  public void initView() {
    //开始时间
    startDayLinearLayout = findView(R.id.ll_choose_start_date_fans_statics_fragment);
    //结束时间
    endDayLinearLayout = findView(R.id.ll_choose_end_date_fans_statics_fragment);

    //开始日期
    startDayTv = findView(R.id.tv_choose_start_date_fans_statistics_fragment);
    //结束日期
    endDayTv = findView(R.id.tv_choose_end_date_fans_statistics_fragment);
    //查询
    mQueryButton = findView(R.id.btn_sure_query_fans_fragment_fans_statistic);

    veticalScrollview = findView(R.id.slv_parent_vertical_form_fragment_statics);
    horizontalScrollView = findView(R.id.hsv_inside_form_fragment_statics);
    veticalLinearLayout = findView(R.id.ll_vertical_form_fragment_statics);
    hontialLinearLayout = findView(R.id.ll_horizontal_form_fragment_statics);
    refreshLayout = findView(R.id.smart_refresh_layout_form_statics);

    refreshLayout.setEnableOverScrollDrag(true);//打开越界拖动（默认关闭）
    refreshLayout.setEnableHeaderTranslationContent(true);//拖动的时候内容一起滚动
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Keeps the host context for the dialogs, the inflaters, the preferences and the error handlers.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.mContext = context;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  /**
   * The fragment itself is the click listener, and onClick tells the sources apart by view id. The
   * dialog confirm buttons are wired later, when each dialog is first built.
   */
  @Override
  public void initListener() {
    startDayLinearLayout.setOnClickListener(this);
    endDayLinearLayout.setOnClickListener(this);
    mQueryButton.setOnClickListener(this);
  }



  /**
   * Seeds both dates with today and loads the credentials used by upDateData.
   */
  @Override
  public void initData() {

    Calendar mCalendar = Calendar.getInstance();
    curYear = mCalendar.get(Calendar.YEAR);
    // Calendar.MONTH counts from 0, so 1 is added to get the month number shown to the user.
    curMonth = mCalendar.get(Calendar.MONTH) + 1;
    curDay = mCalendar.get(Calendar.DATE);

    //默认开始日期是今天
    mStartYear = curYear;
    mStartMonth = curMonth;
    mStartDay = curDay;
    // Only the day gets a leading zero; the month is printed as is. For example month 3 and day 5
    // give "Y-3-05", and day 15 gives "Y-3-15".
    if (mStartDay < 10) {
      startDayTv.setText(mStartYear + "-" + mStartMonth + "-0" + mStartDay);
    } else {
      startDayTv.setText(mStartYear + "-" + mStartMonth + "-" + mStartDay);
    }

    //默认结束日期是今天
    mEndYear = curYear;
    mEndMonth = curMonth;
    mEndDay = curDay;
    if (mEndDay < 10) {
      endDayTv.setText(mEndYear + "-" + mEndMonth + "-0" + mEndDay);
    } else {
      endDayTv.setText(mEndYear + "-" + mEndMonth + "-" + mEndDay);
    }

    // No check is made here, so a missing id (-1) or token ("") is sent as is.
    userId = SharedPreUtil.getLong(mContext, "id", -1L);
    token = SharedPreUtil.getString(mContext, "token", "");
  }

  /**
   * Dispatches clicks from the query button, the two date rows and the two dialog confirm buttons.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_dialog_sure:
        dialog.dismiss();

        // The year wheel was filled from 2017 upward, so index 0 is 2017 and index 2 is 2019.
        // Month and day indices are 0-based, so index 11 becomes month 12.
        mStartYear = wvStartYear.getCurrentIndex() + 2017;
        mStartMonth = wvStartMonth.getCurrentIndex() + 1;
        mStartDay = wvStartDay.getCurrentIndex() + 1;

        if (mStartDay < 10) {
          startDayTv.setText(mStartYear + "-" + mStartMonth + "-0" + mStartDay);
        } else {
          startDayTv.setText(mStartYear + "-" + mStartMonth + "-" + mStartDay);
        }
        break;
      case R.id.btn_dialog_sure_end_date:
        endDateDialog.dismiss();

        mEndYear = wvEndYear.getCurrentIndex() + 2017;
        mEndMonth = wvEndMonth.getCurrentIndex() + 1;
        mEndDay = wvEndDay.getCurrentIndex() + 1;

        if (mEndDay < 10) {
          endDayTv.setText(mEndYear + "-" + mEndMonth + "-0" + mEndDay);
        } else {
          endDayTv.setText(mEndYear + "-" + mEndMonth + "-" + mEndDay);
        }
        break;
      case R.id.btn_sure_query_fans_fragment_fans_statistic:
        // The query uses the displayed date texts as the request dates and always starts from page
        // 1.
        upDateData(1, startDayTv.getText().toString().trim(), endDayTv.getText().toString().trim());
        break;
      case R.id.ll_choose_end_date_fans_statics_fragment:
        showEndDateDialog();
        break;
      case R.id.ll_choose_start_date_fans_statics_fragment:
        showStartDateDialog();
        break;
      default:
        break;
    }
  }

  //显示时间
  public void showStartDateDialog() {
    if (dialog == null) {
      dialog = new AlertDialog.Builder(mContext).create();
      View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wheelview_choose_to_day, null);
      dialog.setView(dialogView);
      // show() comes before the findViewById calls because AlertDialog installs the view it was
      // given only when it is created, and show triggers that.
      dialog.show();
      mSureBtn = dialog.findViewById(R.id.btn_dialog_sure);
      wvStartYear = dialog.findViewById(R.id.wv_year);
      wvStartMonth = dialog.findViewById(R.id.wv_month);
      wvStartDay = dialog.findViewById(R.id.wv_day);

      // One entry per year from 2017 to curYear. For example, if curYear is 2019 the wheel gets
      // three entries, "2017年", "2018年" and "2019年".
      String[] years = new String[curYear - 2017 + 1];
      for (int i = 0; i < years.length; i++) {
        years[i] = (i + 2017) + "年";
      }
      wvStartYear.setEntries(years);
      String[] months = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
      wvStartMonth.setEntries(months);
      // The day wheel starts with the days of January 2017 (month index 0), which is 31 entries.
      updateStartDayEntries(2017, 0);
      wvStartYear.setOnWheelChangedListener(new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheelView, int i, int i1) {
          // Gets the new year from its label by dropping the trailing "年" ("2018年" becomes 2018).
          // The month wheel's current index is already the 0-based Calendar month.
          String year = wvStartYear.getItem(i1).toString();
          int y = Integer.parseInt(year.substring(0, year.length() - 1));
          int month = wvStartMonth.getCurrentIndex();
          updateStartDayEntries(y, month);
        }
      });
      wvStartMonth.setOnWheelChangedListener(new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheelView, int i, int i1) {
          // Gets the month number by dropping the trailing "月", so "10月" becomes 10 and 9 is
          // passed as the Calendar month.
          String month = wvStartMonth.getItem(i1).toString();
          int m = Integer.parseInt(month.substring(0, month.length() - 1));
          int year = wvStartYear.getCurrentIndex() + 2017;
          // Calendar 月份从0开始
          updateStartDayEntries(year, m - 1);
        }
      });
      wvStartDay.setOnWheelChangedListener(new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheelView, int i, int i1) {

        }
      });
      // Sends the confirm tap to the btn_dialog_sure case in onClick, which dismisses the dialog
      // and copies the wheel values into the start date.
      mSureBtn.setOnClickListener(this);
    } else {
      dialog.show();
    }
  }

  /**
   * Dismisses any dialog still showing and drops both references so a later call to
   * showStartDateDialog or showEndDateDialog builds a fresh one.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (dialog != null) {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
      dialog = null;
    }

    if (endDateDialog != null) {
      if (endDateDialog.isShowing()) {
        endDateDialog.dismiss();
      }
      endDateDialog = null;
    }
  }

  /**
   * Refills the start day wheel with as many day labels as the given month has. y is the full year
   * and m is the 0-based Calendar month.
   */
  private void updateStartDayEntries(int y, int m) {
    Calendar calendar = Calendar.getInstance();
    // The day is set to 1 before the year and month. Otherwise a current day such as 31 combined
    // with February would roll over into March and give the wrong month length.
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.set(Calendar.YEAR, y);
    calendar.set(Calendar.MONTH, m);
    // getActualMaximum gives 28 to 31 and accounts for leap years: year 2020 with month 1 gives
    // 29, and month 3 gives 30.
    int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    switch (maxDay) {
      case 28:
        wvStartDay.setEntries(new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日", "9日", "10日", "11日", "12日", "13日",
            "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日"});
        break;
      case 29:
        wvStartDay.setEntries(new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日", "9日", "10日", "11日", "12日", "13日",
            "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日"});
        break;
      case 30:
        wvStartDay.setEntries(new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日", "9日", "10日", "11日", "12日", "13日",
            "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日", "30日"});
        break;
      // The default case covers 31-day months.
      default:
        wvStartDay.setEntries(new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日", "9日", "10日", "11日", "12日", "13日",
            "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日", "30日", "31日"});
        break;
    }
  }

  /**
   * Same as updateStartDayEntries, but fills the end date's day wheel.
   */
  private void updateEndDayEntries(int y, int m) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.set(Calendar.YEAR, y);
    calendar.set(Calendar.MONTH, m);
    int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    switch (maxDay) {
      case 28:
        wvEndDay.setEntries(new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日", "9日", "10日", "11日", "12日", "13日",
            "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日"});
        break;
      case 29:
        wvEndDay.setEntries(new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日", "9日", "10日", "11日", "12日", "13日",
            "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日"});
        break;
      case 30:
        wvEndDay.setEntries(new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日", "9日", "10日", "11日", "12日", "13日",
            "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日", "30日"});
        break;
      default:
        wvEndDay.setEntries(new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日", "9日", "10日", "11日", "12日", "13日",
            "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日", "30日", "31日"});
        break;
    }
  }

  //结束时间
  public void showEndDateDialog() {
    if (endDateDialog == null) {
      endDateDialog = new AlertDialog.Builder(mContext).create();
      View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wheelview_choose_end_to_day, null);
      endDateDialog.setView(dialogView);
      endDateDialog.show();
      mEndSureBtn = endDateDialog.findViewById(R.id.btn_dialog_sure_end_date);
      wvEndYear = endDateDialog.findViewById(R.id.wv_year);
      wvEndMonth = endDateDialog.findViewById(R.id.wv_month);
      wvEndDay = endDateDialog.findViewById(R.id.wv_day);

      String[] years = new String[curYear - 2017 + 1];
      for (int i = 0; i < years.length; i++) {
        years[i] = (i + 2017) + "年";
      }
      wvEndYear.setEntries(years);
      String[] months = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
      wvEndMonth.setEntries(months);
      updateEndDayEntries(2017, 0);
      wvEndYear.setOnWheelChangedListener(new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheelView, int i, int i1) {
          // Strips the "年" suffix to get the year, then pairs it with the month wheel's 0-based
          // index.
          String year = wvEndYear.getItem(i1).toString();
          int y = Integer.parseInt(year.substring(0, year.length() - 1));
          int month = wvEndMonth.getCurrentIndex();
          updateEndDayEntries(y, month);
        }
      });
      wvEndMonth.setOnWheelChangedListener(new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheelView, int i, int i1) {
          // "12月" becomes 12, and 11 is passed because Calendar months start at 0.
          String month = wvEndMonth.getItem(i1).toString();
          int m = Integer.parseInt(month.substring(0, month.length() - 1));
          int year = wvEndYear.getCurrentIndex() + 2017;
          // Calendar 月份从0开始
          updateEndDayEntries(year, m - 1);
        }
      });
      wvEndDay.setOnWheelChangedListener(new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheelView, int i, int i1) {

        }
      });
      // A confirm tap goes to the btn_dialog_sure_end_date case in onClick.
      mEndSureBtn.setOnClickListener(this);
    } else {
      endDateDialog.show();
    }
  }

  //根据请求条件来更新布局
  private void upDateScrollView(int updataType) {
    View displayView_rows, displayView_columus;
    LayoutInflater mInflater = LayoutInflater.from(mContext);
    switch (updataType) {
      case 1://第一次进入
        // With no rows, each column gets only its empty header cell, a "暂无数据" toast is shown and
        // load-more is disabled.
        if (fansStaticItemBeans == null || fansStaticItemBeans.isEmpty()) {
          veticalLinearLayout.removeAllViews();
          hontialLinearLayout.removeAllViews();
          //这里只是添加了初始的一行一列
          //行
          displayView_rows = mInflater.inflate(R.layout.item_layout_form_rows_number, null, false);
          displayView_rows.setBackgroundResource(R.color.forty_five_percent_white);
          veticalLinearLayout.addView(displayView_rows);
          //列
          displayView_columus = mInflater.inflate(R.layout.item_layout_column_fans_static, null, false);
          displayView_columus.setBackgroundResource(R.color.forty_five_percent_white);
          hontialLinearLayout.addView(displayView_columus);
          SingleToast.showShortToast(mContext, "暂无数据");
          refreshLayout.setEnableLoadmore(false);
        } else {
          veticalScrollview.setVisibility(View.VISIBLE);
          veticalLinearLayout.removeAllViews();
          hontialLinearLayout.removeAllViews();
          //这里只是添加了初始的一行一列
          int rows = fansStaticItemBeans.size();
          displayView_rows = mInflater.inflate(R.layout.item_layout_form_rows_number, null, false);
          veticalLinearLayout.addView(displayView_rows);
          displayView_columus = mInflater.inflate(R.layout.item_layout_column_fans_static, null, false);
          hontialLinearLayout.addView(displayView_columus);
          for (int i = 0; i < rows; i++) {
            //行
            displayView_rows = mInflater.inflate(R.layout.item_layout_form_rows_number, null, false);
            TextView tv = displayView_rows.findViewById(R.id.tv_item_form_rows_number);
            // Row numbers are 1-based positions in the full list.
            tv.setText("" + (i + 1));
            veticalLinearLayout.addView(displayView_rows);

            //列
            displayView_columus = mInflater.inflate(R.layout.item_layout_column_fans_static, null, false);
            LinearLayout ll = displayView_columus.findViewById(R.id.ll_item_column_fans_statics);
            ll.setBackgroundResource(R.color.bg_color_white);
            TextView tvTime = displayView_columus.findViewById(R.id.tv_item_fans_static_time);
            TextView tvNewFansCount = displayView_columus.findViewById(R.id.tv_item_fans_static_number_new_fans);
            TextView tvActiveFansCount = displayView_columus.findViewById(R.id.tv_item_fans_static_active_number_fans);
            TextView tvActiveFansAmount = displayView_columus.findViewById(R.id.tv_item_fans_static_new_fans_sale_amount);
            TextView tvNewFansAmount = displayView_columus.findViewById(R.id.tv_item_fans_static_active_fans_sale_amount);
            TextView tvNewOrder = displayView_columus.findViewById(R.id.tv_item_fans_static_new_fans_num_orders);
            TextView tvActiveOrder = displayView_columus.findViewById(R.id.tv_item_fans_static_active_fans_num_orders);

            FansStaticItemBean fansStaticItemBean = fansStaticItemBeans.get(i);

            // Every data cell is given black text, and the date cell shows getCountDate formatted
            // as yyyy-MM-dd.
            tvTime.setTextColor(getResources().getColor(R.color.text_color_black));
            try {
              tvTime.setText(TimeUtils.longToString(fansStaticItemBean.getCountDate(), "yyyy-MM-dd"));
            } catch (ParseException e) {
              e.printStackTrace();
            }

            tvNewFansCount.setText(fansStaticItemBean.getNewFansCount());
            tvNewFansCount.setTextColor(getResources().getColor(R.color.text_color_black));

            tvActiveFansCount.setText(fansStaticItemBean.getActiveFansCount());
            tvActiveFansCount.setTextColor(getResources().getColor(R.color.text_color_black));

            tvActiveFansAmount.setText(fansStaticItemBean.getNewFansAmount());
            tvActiveFansAmount.setTextColor(getResources().getColor(R.color.text_color_black));

            tvNewFansAmount.setText(fansStaticItemBean.getActiveFansAmount());
            tvNewFansAmount.setTextColor(getResources().getColor(R.color.text_color_black));

            tvNewOrder.setText(fansStaticItemBean.getNewFansOrders());
            tvNewOrder.setTextColor(getResources().getColor(R.color.text_color_black));

            tvActiveOrder.setText(fansStaticItemBean.getActiveFansOrders());
            tvActiveOrder.setTextColor(getResources().getColor(R.color.text_color_black));

            hontialLinearLayout.addView(displayView_columus);
          }
          // Load-more is only offered once at least one row is shown.
          refreshLayout.setEnableLoadmore(true);
        }
        // Clears any no-more-data state left by an earlier load-more, so a new query can page
        // again.
        refreshLayout.resetNoMoreData();//恢复上拉状态
        break;
      // Same as type 1, except the empty header cells keep their layout background.
      case 2://下拉刷新
        if (fansStaticItemBeans == null || fansStaticItemBeans.isEmpty()) {
          veticalLinearLayout.removeAllViews();
          hontialLinearLayout.removeAllViews();
          //这里只是添加了初始的一行一列
          //行
          displayView_rows = mInflater.inflate(R.layout.item_layout_form_rows_number, null, false);
          veticalLinearLayout.addView(displayView_rows);
          //列
          displayView_columus = mInflater.inflate(R.layout.item_layout_column_fans_static, null, false);
          hontialLinearLayout.addView(displayView_columus);
          SingleToast.showShortToast(mContext, "暂无数据");
          refreshLayout.setEnableLoadmore(false);
        } else {
          veticalScrollview.setVisibility(View.VISIBLE);
          veticalLinearLayout.removeAllViews();
          hontialLinearLayout.removeAllViews();
          //这里只是添加了初始的一行一列
          int rows = fansStaticItemBeans.size();
          displayView_rows = mInflater.inflate(R.layout.item_layout_form_rows_number, null, false);
          veticalLinearLayout.addView(displayView_rows);
          displayView_columus = mInflater.inflate(R.layout.item_layout_column_fans_static, null, false);
          hontialLinearLayout.addView(displayView_columus);
          for (int i = 0; i < rows; i++) {
            //行
            displayView_rows = mInflater.inflate(R.layout.item_layout_form_rows_number, null, false);
            TextView tv = displayView_rows.findViewById(R.id.tv_item_form_rows_number);
            tv.setText("" + (i + 1));
            veticalLinearLayout.addView(displayView_rows);

            //列
            displayView_columus = mInflater.inflate(R.layout.item_layout_column_fans_static, null, false);
            LinearLayout ll = displayView_columus.findViewById(R.id.ll_item_column_fans_statics);
            ll.setBackgroundResource(R.color.bg_color_white);
            TextView tvTime = displayView_columus.findViewById(R.id.tv_item_fans_static_time);
            TextView tvNewFansCount = displayView_columus.findViewById(R.id.tv_item_fans_static_number_new_fans);
            TextView tvActiveFansCount = displayView_columus.findViewById(R.id.tv_item_fans_static_active_number_fans);
            TextView tvActiveFansAmount = displayView_columus.findViewById(R.id.tv_item_fans_static_new_fans_sale_amount);
            TextView tvNewFansAmount = displayView_columus.findViewById(R.id.tv_item_fans_static_active_fans_sale_amount);
            TextView tvNewOrder = displayView_columus.findViewById(R.id.tv_item_fans_static_new_fans_num_orders);
            TextView tvActiveOrder = displayView_columus.findViewById(R.id.tv_item_fans_static_active_fans_num_orders);

            FansStaticItemBean fansStaticItemBean = fansStaticItemBeans.get(i);

            tvTime.setTextColor(getResources().getColor(R.color.text_color_black));
            try {
              tvTime.setText(TimeUtils.longToString(fansStaticItemBean.getCountDate(), "yyyy-MM-dd"));
            } catch (ParseException e) {
              e.printStackTrace();
            }

            tvNewFansCount.setText(fansStaticItemBean.getNewFansCount());
            tvNewFansCount.setTextColor(getResources().getColor(R.color.text_color_black));

            tvActiveFansCount.setText(fansStaticItemBean.getActiveFansCount());
            tvActiveFansCount.setTextColor(getResources().getColor(R.color.text_color_black));

            tvActiveFansAmount.setText(fansStaticItemBean.getNewFansAmount());
            tvActiveFansAmount.setTextColor(getResources().getColor(R.color.text_color_black));

            tvNewFansAmount.setText(fansStaticItemBean.getActiveFansAmount());
            tvNewFansAmount.setTextColor(getResources().getColor(R.color.text_color_black));

            tvNewOrder.setText(fansStaticItemBean.getNewFansOrders());
            tvNewOrder.setTextColor(getResources().getColor(R.color.text_color_black));

            tvActiveOrder.setText(fansStaticItemBean.getActiveFansOrders());
            tvActiveOrder.setTextColor(getResources().getColor(R.color.text_color_black));

            hontialLinearLayout.addView(displayView_columus);
          }
          refreshLayout.setEnableLoadmore(true);
        }
        refreshLayout.resetNoMoreData();//恢复上拉状态
        break;
      case 3://上拉加载更多
        // By the time this runs, upDateData has already appended the new page to
        // fansStaticItemBeans. Subtracting the page size gives the number of rows shown before it:
        // with 30 rows in total and a page of 10, the new rows are numbered 21 to 30.
        int nextPageSize = nextFansStaticItemBeans.size();
        int fansStaticItemBeansSize = fansStaticItemBeans.size();
        int rowsDate = fansStaticItemBeansSize - nextPageSize;
        // No header and no clearing here; the new rows go below the existing ones in both columns.
        for (int i = 0; i < nextPageSize; i++) {
          //行
          displayView_rows = mInflater.inflate(R.layout.item_layout_form_rows_number, null, false);
          TextView tv = displayView_rows.findViewById(R.id.tv_item_form_rows_number);
          tv.setText(String.valueOf(rowsDate + i + 1));
          veticalLinearLayout.addView(displayView_rows);

          //列
          displayView_columus = mInflater.inflate(R.layout.item_layout_column_fans_static, null, false);
          LinearLayout ll = displayView_columus.findViewById(R.id.ll_item_column_fans_statics);
          ll.setBackgroundResource(R.color.bg_color_white);
          TextView tvTime = displayView_columus.findViewById(R.id.tv_item_fans_static_time);
          TextView tvNewFansCount = displayView_columus.findViewById(R.id.tv_item_fans_static_number_new_fans);
          TextView tvActiveFansCount = displayView_columus.findViewById(R.id.tv_item_fans_static_active_number_fans);
          TextView tvActiveFansAmount = displayView_columus.findViewById(R.id.tv_item_fans_static_new_fans_sale_amount);
          TextView tvNewFansAmount = displayView_columus.findViewById(R.id.tv_item_fans_static_active_fans_sale_amount);
          TextView tvNewOrder = displayView_columus.findViewById(R.id.tv_item_fans_static_new_fans_num_orders);
          TextView tvActiveOrder = displayView_columus.findViewById(R.id.tv_item_fans_static_active_fans_num_orders);

          FansStaticItemBean fansStaticItemBean = nextFansStaticItemBeans.get(i);

          tvTime.setTextColor(getResources().getColor(R.color.text_color_black));
          try {
            tvTime.setText(TimeUtils.longToString(fansStaticItemBean.getCountDate(), "yyyy-MM-dd"));
          } catch (ParseException e) {
            e.printStackTrace();
          }

          tvNewFansCount.setText(fansStaticItemBean.getNewFansCount());
          tvNewFansCount.setTextColor(getResources().getColor(R.color.text_color_black));

          tvActiveFansCount.setText(fansStaticItemBean.getActiveFansCount());
          tvActiveFansCount.setTextColor(getResources().getColor(R.color.text_color_black));

          tvActiveFansAmount.setText(fansStaticItemBean.getNewFansAmount());
          tvActiveFansAmount.setTextColor(getResources().getColor(R.color.text_color_black));

          tvNewFansAmount.setText(fansStaticItemBean.getActiveFansAmount());
          tvNewFansAmount.setTextColor(getResources().getColor(R.color.text_color_black));

          tvNewOrder.setText(fansStaticItemBean.getNewFansOrders());
          tvNewOrder.setTextColor(getResources().getColor(R.color.text_color_black));

          tvActiveOrder.setText(fansStaticItemBean.getActiveFansOrders());
          tvActiveOrder.setTextColor(getResources().getColor(R.color.text_color_black));

          hontialLinearLayout.addView(displayView_columus);
        }
        break;
    }
  }

  /**
   * Runs one report request. updataType 1 is a new query with a progress dialog, 2 is a pull-down
   * refresh and 3 loads the next page. The page is set first, and every failure path rolls it
   * back.
   */
  private void upDateData(final int updataType, String startDate, String endDate) {
    if (updataType == 1) {
      currentPageNum = 1;
      showProgressDialog("正在加载...");
    } else if (updataType == 3) {
      // The page is incremented before the request, so a failed load-more is undone by the
      // decrement below and the next pull retries the same page.
      currentPageNum++;
    } else if (updataType == 2) {
      currentPageNum = 1;
    }
    // Sends the token, the user id, the two date texts and the current page.
    RetrofitManager.getInstance().getRetrofitAPI().
        getFansReport(token, userId, startDate, endDate, currentPageNum).
        enqueue(new Callback<FansStataicResponse>() {
          @Override
          public void onResponse(Call<FansStataicResponse> call, Response<FansStataicResponse> response) {
            // The screen may have been left while the request ran; then there is nothing to fill.
            if (!isAdded()) {
              return;
            }
            // The type 1 and type 2 indicators are stopped before the body is looked at. Type 3's
            // load-more indicator is finished below, depending on the result.
            if (updataType == 1) {
              dismissProgressDialog();
            } else if (updataType == 2) {
              refreshLayout.finishRefresh(500);
            }

            if (response.isSuccessful()) {
              // Code 0 means success; any other code is handed to RetrofitErrorHandler together
              // with the message.
              int code = response.body().getCode();
              String message = response.body().getMessage();
              if (code == 0) {
                switch (updataType) {
                  case 1:
                  case 2:
                    // Types 1 and 2 replace the whole list with this page before redrawing.
                    fansStaticItemBeans.clear();
                    fansStaticItemBeans.addAll(response.body().getData());
                    upDateScrollView(updataType);
                    break;
                  case 3:
                    // The page is first collected on its own. An empty page marks no more data,
                    // which stops further load-more events until a type 1 or type 2 draw calls
                    // resetNoMoreData.
                    nextFansStaticItemBeans.clear();
                    nextFansStaticItemBeans.addAll(response.body().getData());
                    if (nextFansStaticItemBeans == null || nextFansStaticItemBeans.isEmpty()) {
                      refreshLayout.finishLoadmoreWithNoMoreData();//将不会再次触发加载更多事件
                    } else {
                      refreshLayout.finishLoadmore(300, true);//传入false表示加载失败
                      // The page must be appended before upDateScrollView runs, because type 3
                      // numbers the new rows from the full list's size.
                      fansStaticItemBeans.addAll(nextFansStaticItemBeans);
                      upDateScrollView(updataType);
                    }
                    break;
                }
              } else {
                if (updataType == 3) {
                  refreshLayout.finishLoadmore(300, false);//传入false表示加载失败
                }
                // Rolls back the page. A failed type 1 or 2 request goes from 1 to 0 and is
                // clamped to 1, and a failed load-more of page 3 goes back to 2.
                currentPageNum--;
                if (currentPageNum < 1) {
                  currentPageNum = 1;//防止页码小于1的情况
                }
                RetrofitErrorHandler.onHandMsgCode(code, message, (BaseActivity) mContext);
              }
            } else {
              // A non-2xx response stops the same indicators as above, rolls back the page and
              // passes the response to the HTTP error handler.
              if (updataType == 1) {
                dismissProgressDialog();
              } else if (updataType == 2) {
                refreshLayout.finishRefresh(300, false);
              } else if (updataType == 3) {
                refreshLayout.finishLoadmore(300, false);//传入false表示加载失败
              }
              currentPageNum--;
              if (currentPageNum < 1) {
                currentPageNum = 1;//防止页码小于1的情况
              }
              RetrofitErrorHandler.onHandHttpCode(response,(BaseActivity) mContext);

            }
          }

          // Network or parsing failure: stops whichever indicator this type started, rolls back
          // the page with the same floor of 1, and reports the error.
          @Override
          public void onFailure(Call<FansStataicResponse> call, Throwable t) {
            if (updataType == 1) {
              dismissProgressDialog();
            } else if (updataType == 2) {
              refreshLayout.finishRefresh(300, false);
            } else if (updataType == 3) {
              refreshLayout.finishLoadmore(300, false);//传入false表示加载失败
            }
            currentPageNum--;
            if (currentPageNum < 1) {
              currentPageNum = 1;//防止页码小于1的情况
            }
            RetrofitErrorHandler.handlerError(call,t);
          }
        });
  }

  /**
   * Pull-down and pull-up each read the current date texts, so they reuse whatever range the last
   * dialog confirm set.
   */
  @Override
  protected void initEvents() {
    super.initEvents();
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        String startDate = startDayTv.getText().toString().trim();
        String endDate = endDayTv.getText().toString().trim();
        upDateData(2, startDate, endDate);
      }
    });
    refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
      @Override
      public void onLoadmore(RefreshLayout refreshLayout) {
        String startDate = startDayTv.getText().toString().trim();
        String endDate = endDayTv.getText().toString().trim();
        upDateData(3, startDate, endDate);
      }
    });
  }

  /**
   * The first visible load runs as a type 1 query with the date texts set in initData, which hold
   * today's date unless the user has changed them.
   */
  @Override
  protected void lazyLoad() {
    String startDate = startDayTv.getText().toString().trim();
    String endDate = endDayTv.getText().toString().trim();
    upDateData(1, startDate, endDate);
  }

  /**
   * The layout that initView's lookups search.
   */
  @Override
  public int getLayoutRes() {
    return R.layout.fragment_fansstatistics;
  }
}
