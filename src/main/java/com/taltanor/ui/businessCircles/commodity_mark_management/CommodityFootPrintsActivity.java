/*
 * Shows a paged, pull-to-refresh list of commodity footprint records, with a dialog that filters
 * them by a store in the trade area and by one of the days from TimeUtils.getDaysIn15Days.
 * initData reads the token, store id and trade area id from SharedPreUtil, fills queryMap, starts
 * the store-list request and loads the first page. queryMap is the state everything shares: each
 * list request sends its current contents, the dialog adds or removes the storeId and lookTime
 * keys, and initListDatas writes pageNumber. The updateType value 0, 1 or 2 marks an initial or
 * filtered load, a pull refresh or a load-more, and finishWithError undoes a failed page step.
 */
package com.taltanor.ui.businessCircles.commodity_mark_management;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.model.bean.CommodityFootPrint;
import com.taltanor.model.response.AllStoresInTradeAreaCircleResponse;
import com.taltanor.model.response.CommodityFootPrintsListResponse;
import com.taltanor.ui.businessCircles.commodity_mark_management.adapter.ChooseDayInHalfMonthSpinnerAdapter;
import com.taltanor.ui.businessCircles.commodity_mark_management.adapter.CommodityFootPrintsListAdapter;
import com.taltanor.ui.businessCircles.fans_managment.adapter.ChooseFansStoreSpinnerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommodityFootPrintsActivity extends BaseActivity {


    private CustomerToolbar customerToolbar;
    private SmartRefreshLayout commodityFootsPrintsSrl;
    private RecyclerView commodityFootsPrintsRv;
    /**
     * Parameters sent with every list request: token, tradeAreaId and pageNumber are always
     * present, while storeId and lookTime are added or removed by initData and the filter dialog.
     */
    private Map<String,Object> queryMap=new HashMap<>();
    private List<CommodityFootPrint> commodityFootPrints=new ArrayList<>();
    private CommodityFootPrintsListAdapter commodityFootPrintsListAdapter;
    /**
     * One-based page index: reset to 1 for updateType 0 and 1, raised by one for load-more,
     * lowered again by finishWithError, and never left below 1.
     */
    private int pageNumber=1;
    private View emptyView;
    private TextView amountTv;
    private String token;
    private String storeId;
    private AlertDialog searchFootsPrintsDialog;
    private String chooseDay;
    /**
     * Data for the dialog's store spinner; after a successful store load, index 0 holds the
     * inserted entry with emptyStoreId and the real stores start at index 1.
     */
    private List<AllStoresInTradeAreaCircleResponse.StoreInCircleBean> storeInCircleBeans=new ArrayList<>();
    /**
     * Index of the entry whose id matched storeId the last time the dialog opened; if nothing
     * matched, it keeps its previous value.
     */
    private int currentPosition=0;
    private ChooseFansStoreSpinnerAdapter chooseFansStoreSpinnerAdapter;
    private List<String> daysStrs=new ArrayList<>();
    private static String emptyStoreId="-1000";
    /**
     * tradeId and tradeAreaId both read the "id" preference; tradeId (default 0) goes into
     * queryMap, and tradeAreaId (default -1) goes to the store-list request.
     */
    private long tradeId;
    private Long tradeAreaId;
    /**
     * 0 while a single store is the filter, so the dialog preselects currentPosition; 1 after the
     * user picks the first spinner entry, so the spinner stays on its default selection.
     */
    private int showType=0;

    @Override
    public void initView() {
        customerToolbar=findView(R.id.custom_tool_bar);
        commodityFootsPrintsSrl=findView(R.id.srl_commodity_foot_prints);
        commodityFootsPrintsRv=findView(R.id.rv_commodity_foot_prints);
        amountTv=findView(R.id.tv_amount_commodity_foot_print);
        commodityFootsPrintsRv.setLayoutManager(new LinearLayoutManager(this));
        commodityFootsPrintsSrl.setRefreshHeader(new ClassicsHeader(this));
        commodityFootsPrintsSrl.setRefreshFooter(new ClassicsFooter(this));

        emptyView= LayoutInflater.from(this).inflate(R.layout.view_no_data_image,null,false);
        // The adapter is built on the commodityFootPrints list itself, which is why the callbacks
        // change that list in place and then call notifyDataSetChanged.
        commodityFootPrintsListAdapter=new CommodityFootPrintsListAdapter(R.layout.item_comomdity_foot_prints_list,commodityFootPrints);
        commodityFootPrintsListAdapter.setEmptyView(emptyView);
        commodityFootsPrintsRv.setAdapter(commodityFootPrintsListAdapter);
        customerToolbar.setTitle(getString(R.string.foot_prints_management));
        customerToolbar.showButtomLine();
        customerToolbar.showMenuIcon();
        customerToolbar.setMenuIcon(R.drawable.icon_sous);
    }

    @Override
    public void initListener() {
        customerToolbar.getIvMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });
        commodityFootsPrintsSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initListDatas(1);
            }
        });

        commodityFootsPrintsSrl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                initListDatas(2);
            }
        });
    }

    @Override
    public void initData() {
        token= SharedPreUtil.getString(this,"token","");
        storeId= SharedPreUtil.getString(this,"store_id_in_account","");
        tradeId = SharedPreUtil.getLong(this, "id",0L);

        queryMap.put("token",token);
        queryMap.put("tradeAreaId",tradeId);
        queryMap.put("pageNumber",pageNumber);
        // The store-list request runs asynchronously beside the first list load; if the dialog
        // opens before it answers, the store spinner shows whatever storeInCircleBeans holds then,
        // which at first is an empty list.
        getMyTradeAreaStores();
        // With no stored store id, the first page is not requested and queryMap gets no storeId
        // key.
        if (TextUtils.isEmpty(storeId)){
            SingleToast.showShortToast(this,"数据异常");
        }else {
            queryMap.put("storeId",storeId);
            initListDatas(0);
        }
    }

    /**
     * 获取我的商圈
     */
    private void getMyTradeAreaStores(){
        tradeAreaId = SharedPreUtil.getLong(this, "id",-1L);
        RetrofitManager.getInstance().getRetrofitAPI().allStoresInTradeCircle(token,tradeAreaId)
                .enqueue(new Callback<AllStoresInTradeAreaCircleResponse>() {
                    @Override
                    public void onResponse(Call<AllStoresInTradeAreaCircleResponse> call, Response<AllStoresInTradeAreaCircleResponse> response) {
                        if (response.isSuccessful()){
                            int code=response.body().getCode();
                            if (code==0){
                                // Replaces the list with the server's stores and then puts the
                                // emptyStoreId entry first, so the spinner positions match the
                                // indexes used in the dialog's query handler.
                                storeInCircleBeans.clear();
                                storeInCircleBeans.addAll(response.body().getStoreList());
                                AllStoresInTradeAreaCircleResponse.StoreInCircleBean storeInCircleBean=new AllStoresInTradeAreaCircleResponse.StoreInCircleBean();
                                storeInCircleBean.setCurrentChoosed(false);
                                storeInCircleBean.setStoreId(emptyStoreId);
                                storeInCircleBean.setStoreName("商圈足迹");
                                storeInCircleBeans.add(0,storeInCircleBean);
                                if (storeInCircleBeans.isEmpty()){

                                }else {

                                }
                            }else {
                                RetrofitErrorHandler.onHandMsgCode(code,response.body().getMessage(),CommodityFootPrintsActivity.this);
                            }
                        }else {
                            RetrofitErrorHandler.onHandHttpCode(response,CommodityFootPrintsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<AllStoresInTradeAreaCircleResponse> call, Throwable t) {
                        RetrofitErrorHandler.handlerError(call,t);
                    }
                });
    }

    /**
     * Sets pageNumber according to updateType and sends queryMap; the callback replaces the list
     * for types 0 and 1 and appends for type 2. Example: on page 3, a load-more sends pageNumber
     * 4, and if it fails, finishWithError sets it back to 3.
     */
    private void initListDatas(final int updateType){
        if (updateType==0){
            pageNumber=1;
            // Only initial and filtered loads show the progress dialog, but every response and
            // failure calls dismissProgressDialog.
            showProgressDialog("");
        }
        if (updateType==1){
            pageNumber=1;
        }
        if (updateType==2){
            pageNumber+=1;
        }
        queryMap.put("pageNumber",pageNumber);
        RetrofitManager.getInstance().getRetrofitAPI().getCommomdityFootPrintsList(queryMap)
                .enqueue(new Callback<CommodityFootPrintsListResponse>() {
                    @Override
                    public void onResponse(Call<CommodityFootPrintsListResponse> call, Response<CommodityFootPrintsListResponse> response) {
                        dismissProgressDialog();
                        if (response.isSuccessful()){
                            int code=response.body().getCode();
                            String message=response.body().getMessage();
                            if (code==0){
                                // The new page is copied into a local list so it can be checked
                                // for emptiness before it is merged into commodityFootPrints.
                                List<CommodityFootPrint> tempList=new ArrayList<>();
                                tempList.clear();
                                tempList.addAll(response.body().getData());
                                // The total shown comes from the server's count, not from the
                                // number of rows loaded so far.
                                amountTv.setText("总计："+response.body().getTotal()+" "+"条");
                                if (updateType==0){
                                    // Clears an earlier no-more-data state so that load-more can
                                    // work again on the fresh first page.
                                    commodityFootsPrintsSrl.resetNoMoreData();
                                    commodityFootPrints.clear();
                                    commodityFootPrints.addAll(tempList);
                                    // An empty first page turns load-more off, leaving the
                                    // adapter's empty view on screen.
                                    if (commodityFootPrints.isEmpty()){
                                        commodityFootsPrintsSrl.setEnableLoadmore(false);
                                    }else {
                                        commodityFootsPrintsSrl.setEnableLoadmore(true);
                                    }
                                    commodityFootPrintsListAdapter.notifyDataSetChanged();
                                }else if (updateType==1){
                                    // The refresh header closes 300 ms later; the list is then
                                    // replaced in the same way as an initial load.
                                    commodityFootsPrintsSrl.finishRefresh(300);
                                    commodityFootsPrintsSrl.resetNoMoreData();
                                    commodityFootPrints.clear();
                                    commodityFootPrints.addAll(tempList);
                                    if (commodityFootPrints.isEmpty()){
                                        commodityFootsPrintsSrl.setEnableLoadmore(false);
                                    }else {
                                        commodityFootsPrintsSrl.setEnableLoadmore(true);
                                    }
                                    commodityFootPrintsListAdapter.notifyDataSetChanged();
                                }else if (updateType==2){
                                    // An empty page ends paging through
                                    // finishLoadmoreWithNoMoreData; pageNumber keeps the empty
                                    // page's number until the next refresh or filtered load resets
                                    // it.
                                    if (tempList.isEmpty()){
                                        commodityFootsPrintsSrl.finishLoadmoreWithNoMoreData();
                                    }else {
                                        commodityFootPrints.addAll(tempList);
                                        commodityFootsPrintsSrl.finishLoadmore(300);
                                        commodityFootPrintsListAdapter.notifyDataSetChanged();
                                    }
                                }
                            }else {
                                // Both a nonzero business code and a failed HTTP status stop the
                                // running animation and undo the page step before the error
                                // handler runs.
                                finishWithError(updateType);
                                RetrofitErrorHandler.onHandMsgCode(code,message,CommodityFootPrintsActivity.this);
                            }
                        }else {
                            finishWithError(updateType);
                            RetrofitErrorHandler.onHandHttpCode(response,CommodityFootPrintsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<CommodityFootPrintsListResponse> call, Throwable t) {
                        dismissProgressDialog();
                        finishWithError(updateType);
                        RetrofitErrorHandler.handlerError(call,t);
                    }
                });

    }

    /**
     * Stops the refresh or load-more animation after 200 ms, and for load-more takes back the page
     * increment; for updateType 0 only the lower bound of 1 applies.
     */
    private void finishWithError(int updateType){
        if (updateType==1){
            commodityFootsPrintsSrl.finishRefresh(200);
        }
        if (updateType==2){
            commodityFootsPrintsSrl.finishLoadmore(200);
            pageNumber=pageNumber-1;
        }
        if (pageNumber<1){
            pageNumber=1;
        }
    }

    /**
     * 弹框筛选足迹
     */
    private void showSearchDialog(){
        //判断当前门店所在的序列位置
        int size=storeInCircleBeans.size();
        // Marks the entry whose id equals the current storeId as chosen and records its index,
        // clearing the mark on every other entry, so the spinner adapter can highlight it.
        for (int i=0;i<size;i++){
            if (storeInCircleBeans.get(i).getStoreId().equals(storeId)){
                storeInCircleBeans.get(i).setCurrentChoosed(true);
                currentPosition=i;
            }else {
                storeInCircleBeans.get(i).setCurrentChoosed(false);
            }
        }
        // A new dialog and a new pair of spinners are built each time the toolbar menu icon is
        // tapped.
        searchFootsPrintsDialog=new AlertDialog.Builder(this).create();
        searchFootsPrintsDialog.setView(LayoutInflater.from(this).inflate(R.layout.dialog_choose_commodity_footz_prints,null));
        Window window=searchFootsPrintsDialog.getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        // Shifts the dialog window vertically by -200 pixels from the position its gravity gives
        // it.
        params.x=0;
        params.y=-200;
        window.setAttributes(params);
        // The views from the set layout are looked up only after show, because the dialog creates
        // its content when it is shown.
        searchFootsPrintsDialog.show();
        Spinner chooseStoreSpinner=searchFootsPrintsDialog.findViewById(R.id.spinner_choose_commodity_foot_prints_store_in_dialog);
        chooseFansStoreSpinnerAdapter=new ChooseFansStoreSpinnerAdapter(this,storeInCircleBeans);
        chooseStoreSpinner.setAdapter(chooseFansStoreSpinnerAdapter);
        // The current store is preselected only while showType is 0; after a whole-area query, the
        // spinner opens on its first entry.
        if (showType==0){
            chooseStoreSpinner.setSelection(currentPosition);
        }
        Spinner chooseDateSpinner=searchFootsPrintsDialog.findViewById(R.id.spinner_choose_commodity_foot_prints_date_in_dialog);
        daysStrs=TimeUtils.getDaysIn15Days();
        // The prompt entry at index 0 stands for "no date filter", so real days begin at index 1.
        daysStrs.add(0,"请选择日期");
        chooseDateSpinner.setAdapter(new ChooseDayInHalfMonthSpinnerAdapter(this,daysStrs));

        TextView cancelDialogTv=searchFootsPrintsDialog.findViewById(R.id.tv_cancel_dialog);
        TextView queryDialogTv=searchFootsPrintsDialog.findViewById(R.id.tv_query_dialog);
        cancelDialogTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFootsPrintsDialog.dismiss();
            }
        });
        queryDialogTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断门店下拉框选择门店
                int selectedPos=chooseStoreSpinner.getSelectedItemPosition();
                // A position of 0 (the inserted trade-area entry) or -1 (no selection) drops the
                // store filter and queries the whole trade area; storeId itself is left unchanged,
                // so the next dialog still marks the old store as chosen.
                if (selectedPos<=0){
                    showType=1;
                    queryMap.remove("storeId");
                    queryMap.put("tradeAreaId",tradeId);
                }else {
                    showType=0;
                    // The chosen store's id is written both to the field and to queryMap, so later
                    // refreshes and the next dialog use it.
                    storeId=storeInCircleBeans.get(selectedPos).getStoreId();
                    queryMap.put("storeId",storeId);
                }
                //判断日期选择
                int selectedItemPos=chooseDateSpinner.getSelectedItemPosition();
                // Index 0 is the prompt entry, so any earlier lookTime is removed; otherwise the
                // day's text from daysStrs is sent as lookTime.
                if (selectedItemPos==0){
                    queryMap.remove("lookTime");
                }else {
                    //拼接参数
                    chooseDay=daysStrs.get(chooseDateSpinner.getSelectedItemPosition());
                    queryMap.put("lookTime",chooseDay);
                }
                // The dialog is closed first, and then a type 0 load restarts at page 1 with the
                // new filters and the progress dialog.
                searchFootsPrintsDialog.dismiss();
                //初始化数据
                initListDatas(0);


            }
        });

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_commomdity_foot_prints;
    }

    @Override
    public void onClick(View v) {

    }
}
