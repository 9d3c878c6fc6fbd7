/*
 * Shows a paged list of orders for the current business circle, with a sales total,
 * pull-to-refresh, load-more and a search dialog that filters by store and date range. initData
 * reads the token, circle id and store id from shared preferences into queryMap, builds the date
 * choices, fetches the store list for the dialog and requests the first page. Every page request
 * goes through initBusinessCircleOrdersList with a type code: 0 for a fresh query, 1 for
 * pull-to-refresh and 2 for load-more. queryMap is the filter state shared by all requests: the
 * dialog changes it and each later request reads it. Tapping an order opens a detail screen only
 * when the order has more than one item.
 */
package com.taltanor.ui.businessCircles.business_circle_orders;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.model.bean.BusinessCircleOrderBean;
import com.taltanor.model.response.AllStoresInTradeAreaCircleResponse;
import com.taltanor.model.response.BusinessCircleOrederListResponse;
import com.taltanor.ui.businessCircles.business_circle_orders.activity.BusinessCircleOrdersItemActivity;
import com.taltanor.ui.businessCircles.business_circle_orders.adapter.BusinessCircleOrdersAdapter;
import com.taltanor.ui.businessCircles.commodity_mark_management.adapter.ChooseDayInHalfMonthSpinnerAdapter;
import com.taltanor.ui.businessCircles.fans_managment.adapter.ChooseFansStoreSpinnerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessCircleOrdersListActivity extends BaseActivity{

    private CustomerToolbar customerToolbar;
    private TextView totalAmountTv;//销售总额
    private RecyclerView recyclerView;
    private SmartRefreshLayout shopCardsSmartRefreshLayout;

    private View emptyView;

    /**
     * Rows shown by the adapter; the code always clears and refills this same list in place and
     * then notifies the adapter, rather than assigning a new list.
     */
    private List<BusinessCircleOrderBean> businessCircleOrderBeans = new ArrayList<>();
    private BusinessCircleOrdersAdapter businessCircleOrdersAdapter;
    private String token;
    /**
     * Request parameters kept across calls: token, tradeAreaId, storeId, pageNumber and optional
     * startDate/endDate, so a filter picked in the dialog stays in force for later refresh and
     * load-more requests.
     */
    private Map<String,Object> queryMap = new HashMap<>();
    /**
     * One-based number of the page last requested; raised before a load-more and rolled back by
     * finishOnError if that load fails.
     */
    private int pageIndex = 1;

    private AlertDialog searchBusinessCircleDialog;
    /**
     * Set to -1 when no id is stored.
     */
    private long tradeAreaId;
    private List<AllStoresInTradeAreaCircleResponse.StoreInCircleBean> storeInCircleBeans = new ArrayList<>();
    private ChooseFansStoreSpinnerAdapter chooseFansStoreSpinnerAdapter;
    /**
     * Index in storeInCircleBeans of the store matching storeId; used as the store spinner's
     * starting selection when the dialog is first built.
     */
    private int currentPosition = 0;
    /**
     * Both day lists hold a prompt at index 0 followed by the dates, so spinner position 0 means
     * "no bound chosen".
     */
    private List<String> beginDaysStrs = new ArrayList<>();
    private List<String> endDaysStrs = new ArrayList<>();
    private String storeId;
    @Override
    public int getLayoutRes() {
        return R.layout.activity_business_circle_orders_list;
    }

    @Override
    public void initView() {
        customerToolbar = findView(R.id.custom_tool_bar);
        customerToolbar.setTitle(getString(R.string.business_circle_orders));
        customerToolbar.showButtomLine();
        customerToolbar.showMenuIcon();

        totalAmountTv = findView(R.id.tv_sale_amount__business_orders);

        customerToolbar.setMenuIcon(R.drawable.icon_sous);

        recyclerView = findView(R.id.rv_business_orders_list);
        shopCardsSmartRefreshLayout = findView(R.id.srl_business_orders_list);

        // Inflated with no parent; the adapter shows it while businessCircleOrderBeans is empty.
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_no_data_image, null,false);

        businessCircleOrdersAdapter = new BusinessCircleOrdersAdapter(R.layout.item_business_circle_order,businessCircleOrderBeans);
        //暂无数据
        businessCircleOrdersAdapter.setEmptyView(emptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(businessCircleOrdersAdapter);

        // Header and footer give the pull-to-refresh and load-more gestures their indicators; the
        // listeners are attached in initListener.
        shopCardsSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        shopCardsSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));

    }

    @Override
    public void initListener() {
        // The toolbar menu icon opens the store and date search dialog.
        customerToolbar.getIvMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });

        shopCardsSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initBusinessCircleOrdersList(1);
            }
        });

        shopCardsSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                initBusinessCircleOrdersList(2);
            }
        });


        // Item positions index businessCircleOrderBeans directly, since the adapter was built on
        // that list.
        businessCircleOrdersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BusinessCircleOrderBean businessCircleOrderBean = businessCircleOrderBeans.get(position);
                List<BusinessCircleOrderBean.OrderItemsBean> orderItemsBeans = new ArrayList<>();

                orderItemsBeans.clear();
                orderItemsBeans.addAll(businessCircleOrderBean.getOrderItems());

                // Orders with one item or none do nothing on tap; only multi-item orders open the
                // detail screen, which receives the whole bean as an extra.
                if (orderItemsBeans.size() > 1){
                    Intent businessOrderIntent = new Intent(BusinessCircleOrdersListActivity.this,BusinessCircleOrdersItemActivity.class);
                    businessOrderIntent.putExtra("businessCircleOrderBean",businessCircleOrderBean);
                    startActivity(businessOrderIntent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Missing values fall back to "" for the token and store id and to -1 for the circle id.
        token = SharedPreUtil.getString(BusinessCircleOrdersListActivity.this,"token","");
        tradeAreaId = SharedPreUtil.getLong(BusinessCircleOrdersListActivity.this,"id",-1L);//当前的商圈ID
        storeId = SharedPreUtil.getString(BusinessCircleOrdersListActivity.this,"store_id_in_account","");
        // Must run before the dialog can be shown, because the date spinners read beginDaysStrs
        // and endDaysStrs.
        getDays();//获取所有的日期
        queryMap.put("token",token);
        queryMap.put("tradeAreaId",tradeAreaId);
        queryMap.put("storeId",storeId);
        // The store list and the first order page load at the same time; the dialog uses whatever
        // stores have arrived when it is opened.
        getStores();
        initBusinessCircleOrdersList(0);
    }

    private void getStores() {//获取门店所有的列表反馈信息
        tradeAreaId = SharedPreUtil.getLong(BusinessCircleOrdersListActivity.this,"id",-1L);
        RetrofitManager.getInstance().getRetrofitAPI().allStoresInTradeCircle(token,tradeAreaId).enqueue(new Callback<AllStoresInTradeAreaCircleResponse>() {
            @Override
            public void onResponse(Call<AllStoresInTradeAreaCircleResponse> call, Response<AllStoresInTradeAreaCircleResponse> response) {
                if(response.isSuccessful()){
                    // A body code of 0 means success; any other code is passed with its message to
                    // the shared error handler.
                    int httpCode = response.body().getCode();
                    if(httpCode == 0){
                        storeInCircleBeans.clear();
                        storeInCircleBeans.addAll(response.body().getStoreList());
                        // When the store list is empty nothing more happens, so the store spinner
                        // shows no entries.
                        if(storeInCircleBeans.isEmpty()){//如果为空
                        }
                    }else{
                        RetrofitErrorHandler.onHandMsgCode(httpCode,response.body().getMessage(),BusinessCircleOrdersListActivity.this);
                    }
                }else{
                    RetrofitErrorHandler.onHandHttpCode(response,BusinessCircleOrdersListActivity.this);
                }
            }

            @Override
            public void onFailure(Call<AllStoresInTradeAreaCircleResponse> call, Throwable t) {
                RetrofitErrorHandler.handlerError(call,t);
            }
        });
    }

    /**
     * Loads one page of orders using queryMap. Type 0 resets to page 1, re-enables load-more and
     * shows a progress dialog; type 1 resets to page 1 quietly; type 2 moves to the next page. For
     * example, after two load-mores pageIndex is 3, and a pull-to-refresh sets it back to 1.
     */
    private void initBusinessCircleOrdersList(final int type){
        if(type == 0){
            pageIndex = 1;
            // Clears any earlier "no more data" state so a new query can page again after a
            // previous list reached its end.
            shopCardsSmartRefreshLayout.resetNoMoreData();
            showProgressDialog("");
        }
        if(type == 1){
            pageIndex = 1;
        }
        if(type == 2){
            pageIndex += 1;
        }
        // Overwritten on every call, so the request always carries the page just chosen.
        queryMap.put("pageNumber",pageIndex);

        RetrofitManager.getInstance().getRetrofitAPI().getBusinessCircleOrder(queryMap).enqueue(new Callback<BusinessCircleOrederListResponse>() {
            @Override
            public void onResponse(Call<BusinessCircleOrederListResponse> call, Response<BusinessCircleOrederListResponse> response) {
                dismissProgressDialog();
                if(response.isSuccessful()){
                    int httpCode = response.body().getCode();
                    if(httpCode == 0){
                        // Copy of this page's rows, used by the refresh and load-more branches.
                        List<BusinessCircleOrderBean> theBus = new ArrayList<>();
                        theBus.addAll(response.body().getData());
                        // Only a fresh query updates the sales total; refresh and load-more keep
                        // the text already shown. A null total is shown as zero.
                        if(type == 0){
                            if (response.body().getTotalAmount() == null){
                                totalAmountTv.setText("销售总额:¥ 0.00");
                            }else {
                                totalAmountTv.setText("销售总额:¥ "+ response.body().getTotalAmount());
                            }
                            businessCircleOrderBeans.clear();
                            businessCircleOrderBeans.addAll(response.body().getData());

                            // An empty first page turns load-more off, so the footer cannot
                            // request page 2 of an empty result.
                            if(businessCircleOrderBeans.isEmpty()){
                                shopCardsSmartRefreshLayout.setEnableLoadmore(false);
                            }else{
                                shopCardsSmartRefreshLayout.setEnableLoadmore(true);
                            }

                            businessCircleOrdersAdapter.notifyDataSetChanged();
                        }else if(type == 1){
                            // Ends the refresh animation after 300 ms and clears the no-more-data
                            // state, since the list starts again at page 1.
                            shopCardsSmartRefreshLayout.finishRefresh(300);
                            shopCardsSmartRefreshLayout.resetNoMoreData();

                            businessCircleOrderBeans.clear();
                            businessCircleOrderBeans.addAll(theBus);

                            if(businessCircleOrderBeans.isEmpty()){
                                shopCardsSmartRefreshLayout.setEnableLoadmore(false);
                            }else{
                                shopCardsSmartRefreshLayout.setEnableLoadmore(true);
                            }
                            businessCircleOrdersAdapter.notifyDataSetChanged();
                        }else if(type == 2){
                            // An empty page marks the end of the list; the rows already shown are
                            // left as they are.
                            if(theBus.isEmpty()){
                                shopCardsSmartRefreshLayout.finishLoadmoreWithNoMoreData();

                            }else{
                                businessCircleOrderBeans.addAll(theBus);

                                shopCardsSmartRefreshLayout.finishLoadmore(300);
                                businessCircleOrdersAdapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        // On a non-zero code or an HTTP error, finishOnError stops the running
                        // animation and undoes the page step for load-more.
                        RetrofitErrorHandler.onHandMsgCode(httpCode,response.body().getMessage(),BusinessCircleOrdersListActivity.this);
                        finishOnError(type);
                    }
                }else{
                    RetrofitErrorHandler.onHandHttpCode(response,BusinessCircleOrdersListActivity.this);
                    finishOnError(type);
                }

            }

            @Override
            public void onFailure(Call<BusinessCircleOrederListResponse> call, Throwable t) {
                // The progress dialog is dismissed here only for a fresh query, the one type that
                // showed it.
                if(type == 0){
                    dismissProgressDialog();
                }
                finishOnError(type);
                RetrofitErrorHandler.handlerError(call,t);
            }
        });
    }


    /**
     * Ends the refresh or load-more animation after 200 ms and, for load-more, rolls back the page
     * increment so a retry asks for the same page. For example, a failed load of page 3 leaves
     * pageIndex at 2. The final check keeps the page at 1 or above.
     */
    private void finishOnError(int type){
        if(type == 1){
            shopCardsSmartRefreshLayout.finishRefresh(200);
        }
        if(type == 2){
            shopCardsSmartRefreshLayout.finishLoadmore(200);
            pageIndex -= 1;
        }
        if(pageIndex < 1){
            pageIndex = 1;
        }
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Marks the store whose id equals storeId as chosen and records its index, then shows the
     * dialog. The dialog is built only on its first opening; later openings just show it again, so
     * its spinners keep their previous selections and currentPosition is not applied again.
     */
    private void showSearchDialog(){//调用查询
        int storeSize = storeInCircleBeans.size();
        for (int i = 0 ;i < storeSize;i++){
            if(storeInCircleBeans.get(i).getStoreId().equals(storeId)){
                storeInCircleBeans.get(i).setCurrentChoosed(true);
                currentPosition = i;
            }else{
                storeInCircleBeans.get(i).setCurrentChoosed(false);
            }
        }
        if(searchBusinessCircleDialog != null) {
            searchBusinessCircleDialog.show();
        }else{
            searchBusinessCircleDialog = new AlertDialog.Builder(this).create();
            searchBusinessCircleDialog.setView(LayoutInflater.from(this).inflate(R.layout.dialog_choose_business_circle_orders,null));
            Window window = searchBusinessCircleDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            // The negative y offset moves the dialog up from its default position.
            params.y = -200;
            window.setAttributes(params);
            // The dialog is shown before its views are looked up, because an AlertDialog sets up
            // its content only when it is shown.
            searchBusinessCircleDialog.show();

            final Spinner chooseStoreSpinner = searchBusinessCircleDialog.findViewById(R.id.spinner_choose_business_circle_order_store_in_dialog);

            // Built on the same storeInCircleBeans list, so the spinner shows the stores loaded by
            // getStores.
            chooseFansStoreSpinnerAdapter = new ChooseFansStoreSpinnerAdapter(this,storeInCircleBeans);
            chooseStoreSpinner.setAdapter(chooseFansStoreSpinnerAdapter);
            chooseStoreSpinner.setSelection(currentPosition);

            final Spinner chooseDateSpinner = searchBusinessCircleDialog.findViewById(R.id.spinner_choose_business_circle_order_begin_date_in_dialog);
            chooseDateSpinner.setAdapter(new ChooseDayInHalfMonthSpinnerAdapter(this,beginDaysStrs));

            final Spinner chooseEndDateSpinner = searchBusinessCircleDialog.findViewById(R.id.spinner_choose_business_circle_order_end_date_in_dialog);
            chooseEndDateSpinner.setAdapter(new ChooseDayInHalfMonthSpinnerAdapter(this,endDaysStrs));

            TextView cancel = searchBusinessCircleDialog.findViewById(R.id.tv_cancel_dialog);
            TextView query = searchBusinessCircleDialog.findViewById(R.id.tv_query_dialog);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchBusinessCircleDialog.dismiss();
                }
            });

            query.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int storePosition = chooseStoreSpinner.getSelectedItemPosition();
                    // The range check keeps the current storeId when the spinner has no valid
                    // selection, for example when the store list is empty.
                    if(storePosition >= 0 && storePosition < storeInCircleBeans.size()){
                        storeId = storeInCircleBeans.get(storePosition).getStoreId();
                    }
                    // The store filter is written before the dates are checked, so it stays in
                    // queryMap even if the date check below rejects the range.
                    queryMap.put("storeId",storeId);
                    // When both dates are picked they are compared as parsed days. For example, a
                    // start of 2 days ago with an end of 5 days ago gives an end earlier than the
                    // start, so a toast appears and the dialog stays open with no request sent.
                    if(chooseDateSpinner.getSelectedItemPosition() != 0 && chooseEndDateSpinner.getSelectedItemPosition() != 0){
                        String beginDayStrs = beginDaysStrs.get(chooseDateSpinner.getSelectedItemPosition());
                        String endDayStrs = endDaysStrs.get(chooseEndDateSpinner.getSelectedItemPosition());
                        Date beginDate = TimeUtils.StrToDayDate(beginDayStrs);
                        Date endDate = TimeUtils.StrToDayDate(endDayStrs);
                        if (endDate.getTime() < beginDate.getTime()){
                            SingleToast.showShortToast(BusinessCircleOrdersListActivity.this,"开始时间不能大于结束时间");
                            return;
                        }else{
                            queryMap.put("startDate",beginDayStrs);
                            queryMap.put("endDate",endDayStrs);

                        }


                    }else{//当为请选择结束日期的时候应该根据开始的字符串
                        // With at most one date picked, each bound is set or removed on its own;
                        // removing it drops that bound from the next request.
                        if (chooseDateSpinner.getSelectedItemPosition() == 0){
                            queryMap.remove("startDate");
                        }else{
                            String beginDayStrs = beginDaysStrs.get(chooseDateSpinner.getSelectedItemPosition());
                            queryMap.put("startDate",beginDayStrs);
                        }
                        //结束日期
                        if (chooseEndDateSpinner.getSelectedItemPosition() == 0){
                            queryMap.remove("endDate");
                        }else{
                            String endDayStrs = endDaysStrs.get(chooseEndDateSpinner.getSelectedItemPosition());
                            queryMap.put("endDate",endDayStrs);
                        }
                    }

                    searchBusinessCircleDialog.dismiss();
                    // A search always starts a fresh query, which resets paging to page 1 and
                    // updates the sales total.
                    initBusinessCircleOrdersList(0);
                }
            });

        }

    }
    /**
     * Fills both day lists with the prompt followed by 2000 dates, newest first. The offset grows
     * before the first date is added, so the first date is yesterday (i = 0) and the last is 2000
     * days back (i = 1999); today is not offered. Each list ends up with 2001 entries.
     */
    private void getDays() {//获取到全部的时间
        beginDaysStrs.clear();
        beginDaysStrs.add(0, "请选择开始时间");
        endDaysStrs.clear();
        endDaysStrs.add(0, "请选择结束时间");
        Long timeDiffer = 0L;
        Date originalDate = new Date();
        for (int i = 0; i < 2000; i++) {//往前推2000天
            // 24 * 3600 * 1000 is 86,400,000 ms, one day, which fits in an int before it is added
            // to the Long total.
            timeDiffer += 24 * 3600 * 1000;
            Date changeDate = new Date(originalDate.getTime() - timeDiffer);
            String dayStrs = TimeUtils.dateToString(changeDate, "yyyy-MM-dd");
            beginDaysStrs.add(dayStrs);
            endDaysStrs.add(dayStrs);
        }

    }

}
