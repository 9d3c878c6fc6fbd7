/*
 * Shows a paged, searchable list of on-sale commodities from which the user picks exactly one,
 * then posts the pick over EventBus and closes. initData reads the stored id and token, builds the
 * shared queryMap and loads page one. Every load, whether initial, pull-to-refresh, load-more or
 * search, goes through initOnline. initOnline adjusts pageIndex and queryMap, sends the request,
 * and merges the result into onSaleGoodsList. After a load, any item whose id matches
 * chooseDataBean is re-marked, so the selection survives reloads.
 */
package com.taltanor.ui.businessCircles.advertising_application.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.Global;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.model.bean.Onlineoods;
import com.taltanor.model.response.CommoditiesListResponse;
import com.taltanor.ui.businessCircles.advertising_application.ChooseOnlineCommodityAdapter;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 在投放位置【商品推荐】的条件下，点击选择商品 后面选择的商品界面
 */

public class ChooseAdvertSkipCommodityActivity extends BaseActivity {

    /**
     * Static, so it is shared by all instances and overwritten by each initData call; it is read
     * from the stored "id" preference with -1 as the default and sent as tradeAreaId.
     */
    private static Long aLong;
    private static String token;
    private CustomerToolbar customerToolbar;
    private EditText commoditySerchEt;
    private Button lookCommodityBtn;
    private SmartRefreshLayout onSaleGoodsSmartRefreshLayout;
    private RecyclerView rvOnline;
    private ChooseOnlineCommodityAdapter adapter;
    /**
     * The adapter holds this same list, so it is always changed in place (clear, addAll, set) and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<Onlineoods.DataBean> onSaleGoodsList = new ArrayList<>();
    /**
     * One-based page number; initOnline rewrites it into queryMap before every request.
     */
    private int pageIndex = 1;

    /**
     * Request parameters reused across all loads; the "name" key is present only while the last
     * search had non-empty text.
     */
    private Map<String, Object> queryMap = new HashMap<>();
    private TextView noGoodsToAddTv;
    private View emptyView;
    private Button sureChooseBtn;
    /**
     * Currently selected commodity: it starts from the intent extra, is updated on each item click
     * and is matched by id after every load.
     */
    private Onlineoods.DataBean chooseDataBean;


    /**
     * 初始化控件
     */
    @Override
    public void initView() {

        customerToolbar = findView(R.id.custom_tool_bar);
        customerToolbar.setTitle("选择商品");//设置Toolbar标题
        customerToolbar.showButtomLine();

        commoditySerchEt = findView(R.id.et_choose_advert_commodity_name_et);
        lookCommodityBtn = findView(R.id.btn_sure_search_commodity_choose_advert_commodity);
        onSaleGoodsSmartRefreshLayout = findView(R.id.srl_choose_advert_commodity);
        rvOnline = findView(R.id.rv_choose_advert_commodity);
        // The adapter receives onSaleGoodsList by reference, which is why later in-place edits
        // show up after a notify.
        adapter = new ChooseOnlineCommodityAdapter(ChooseAdvertSkipCommodityActivity.this, R.layout.item_advert_choose_commodity, onSaleGoodsList);//Adapter
        //没有数据时的界面
        emptyView = LayoutInflater.from(ChooseAdvertSkipCommodityActivity.this).inflate(R.layout.view_list_no_data_add_action, null, false);
        noGoodsToAddTv = emptyView.findViewById(R.id.tv_list_no_data_to_action);
        // The empty view's action text stays hidden, so an empty result shows only the no-data
        // message.
        noGoodsToAddTv.setVisibility(View.GONE);
        adapter.setEmptyView(emptyView);
        rvOnline.setLayoutManager(new LinearLayoutManager(this));
        rvOnline.setAdapter(adapter);

        //SmartRefreshLayout 相关设置
        onSaleGoodsSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        onSaleGoodsSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        sureChooseBtn = findView(R.id.btn_sure_choose_commodity_choose_advert_commodity);
    }

    /**
     * 事件监听
     */
    @Override
    public void initListener() {

        lookCommodityBtn.setOnClickListener(this::onClick);//查看商品的点击事件

        //商品下拉刷新点击事件
        onSaleGoodsSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Type 1 resets to page one but keeps any current search name in queryMap.
                initOnline(1);
            }
        });
        //商品上拉加载点击事件
        onSaleGoodsSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Type 2 fetches the next page and appends it to the list.
                initOnline(2);
            }
        });
        //查看搜索的商品结果的监听类
        lookCommodityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 re-reads the search box and reloads from page one.
                initOnline(3);
            }
        });
        //商品列表Item的监听类
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                // Single selection: only the tapped position is marked and every other item is
                // cleared; for example, tapping position 2 of 5 leaves only index 2 with
                // chooseInAd true.
                int size = onSaleGoodsList.size();
                for (int i = 0; i < size; i++) {
                    Onlineoods.DataBean everyData = onSaleGoodsList.get(i);
                    if (position == i) {
                        everyData.setChooseInAd(true);
                        // Remembering the bean lets later page loads re-mark it by id.
                        chooseDataBean = everyData;
                    } else {
                        everyData.setChooseInAd(false);
                    }
                    onSaleGoodsList.set(i, everyData);
                }
                adapter.notifyDataSetChanged();

            }
        });

        //确定选择的点击事件
        sureChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Takes the first marked item in the list; if nothing is marked, the posted event
                // carries null.
                int size = onSaleGoodsList.size();
                Onlineoods.DataBean chooseGoodInfo = null;
                for (int i = 0; i < size; i++) {
                    Onlineoods.DataBean everyData = onSaleGoodsList.get(i);
                    if (everyData.isChooseInAd()) {
                        chooseGoodInfo = everyData;
                        break;
                    }
                }
                // The receiver identifies this result by the CHOOSE_COMMODITY_SUCCED_FOR_ADVERT
                // key, and finish returns the user to it.
                EventBus.getDefault().post(new MessageEvent(EventsConstant.CHOOSE_COMMODITY_SUCCED_FOR_ADVERT, chooseGoodInfo));
                finish();

            }
        });


    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

        // Both values come from SharedPreferences through the application context, with -1 and ""
        // as the defaults when they are absent.
        aLong = SharedPreUtil.getLong(Global.mContext, "id", -1);
        token = SharedPreUtil.getString(Global.mContext, "token", "");

        // The caller may pass the previously chosen commodity so it shows as marked; this is null
        // when no extra is given.
        chooseDataBean = (Onlineoods.DataBean) getIntent().getSerializableExtra("choose_commodity_bean");

        queryMap.put("token", token);
        queryMap.put("tradeAreaId", aLong);
        queryMap.put("isOnLine", 1);
        // This initial page number is overwritten by initOnline before the request is sent.
        queryMap.put("pageNumber", pageIndex);


        // Type 0 is the first load, and it shows the progress dialog.
        initOnline(0);


    }


    /**
     * 显示正在上架的商品分页数据
     * 第一页数据传入的updateType均为：0 || 1 || 3
     */
    public void initOnline(int updateType) {

        //如果是第一页，就进行刷新动作
        if (updateType == 0) {
            // Types 0 and 3 show a blocking dialog, while type 1 relies on the refresh header's
            // own animation.
            pageIndex = 1;
            showProgressDialog("");
        }
        //如果是下拉刷新动作
        if (updateType == 1) {
            pageIndex = 1;
        }
        //如果是上拉加载动作
        if (updateType == 2) {
            // Incremented before the request; a failed load-more decrements it again, so a retry
            // asks for the same page.
            pageIndex++;
        }
        //如果是查看搜索的商品结果
        if (updateType == 3) {
            // The text is trimmed, so "  tea " sends "tea", and blank input removes the filter
            // entirely instead of sending an empty name.
            String s = commoditySerchEt.getText().toString().trim();
            if (s.isEmpty()) {
                queryMap.remove("name");
            } else {
                queryMap.put("name", s);
            }
            pageIndex = 1;
            showProgressDialog("");
        }
        // Runs for every type, so the request always carries the page chosen above.
        queryMap.put("pageNumber", pageIndex);

        // The request is asynchronous, and updateType is captured by the callback to decide later
        // how to merge the result.
        RetrofitManager.getInstance().getRetrofitAPI().getShopCommodityList(queryMap).enqueue(new Callback<CommoditiesListResponse>() {
            @Override
            public void onResponse(Call<CommoditiesListResponse> call, Response<CommoditiesListResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {

                    // A code of 0 in the body means success; any other code is handed to the error
                    // handler with its message.
                    int code = response.body().getCode();
                    String state = response.body().getMessage();
                    if (code == 0) {
                        List<Onlineoods.DataBean> list = new ArrayList<>();
                        list.addAll(response.body().getData());
                        //如果是第一页，就进行刷新动作
                        if (updateType == 0 || updateType == 3) {
                            onSaleGoodsSmartRefreshLayout.resetNoMoreData();
                            onSaleGoodsList.clear();
                            onSaleGoodsList.addAll(list);
                            // Load-more is disabled on an empty result, so a pull-up cannot
                            // request page 2 of nothing.
                            if (onSaleGoodsList.isEmpty()) {
                                onSaleGoodsSmartRefreshLayout.setEnableLoadmore(false);
                            } else {

                                // This re-applies the selection by id, because freshly parsed
                                // beans carry no chooseInAd flag of their own.
                                if (chooseDataBean != null) {
                                    int size = onSaleGoodsList.size();
                                    long idChoose = chooseDataBean.getId();
                                    for (int i = 0; i < size; i++) {
                                        Onlineoods.DataBean everyData = onSaleGoodsList.get(i);
                                        if (idChoose == everyData.getId()){
                                            everyData.setChooseInAd(true);
                                        } else {
                                            everyData.setChooseInAd(false);
                                        }
                                        onSaleGoodsList.set(i,everyData);
                                    }
                                }


                                onSaleGoodsSmartRefreshLayout.setEnableLoadmore(true);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (updateType == 1) {
                            // Finishes the header animation after a 300 ms delay, then clears
                            // no-more-data so load-more works again after the refresh.
                            onSaleGoodsSmartRefreshLayout.finishRefresh(300);
                            onSaleGoodsSmartRefreshLayout.resetNoMoreData();

                            onSaleGoodsList.clear();
                            onSaleGoodsList.addAll(list);
                            if (onSaleGoodsList.isEmpty()) {
                                onSaleGoodsSmartRefreshLayout.setEnableLoadmore(false);
                            } else {

                                if (chooseDataBean != null) {
                                    int size = onSaleGoodsList.size();
                                    long idChoose = chooseDataBean.getId();
                                    for (int i = 0; i < size; i++) {
                                        Onlineoods.DataBean everyData = onSaleGoodsList.get(i);
                                        if (idChoose == everyData.getId()){
                                            everyData.setChooseInAd(true);
                                        } else {
                                            everyData.setChooseInAd(false);
                                        }
                                        onSaleGoodsList.set(i,everyData);
                                    }
                                }

                                onSaleGoodsSmartRefreshLayout.setEnableLoadmore(true);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (updateType == 2) {
                            // An empty page signals the end of the data, and the footer switches
                            // to its no-more-data state.
                            if (list.isEmpty()) {
                                onSaleGoodsSmartRefreshLayout.finishLoadmoreWithNoMoreData();
                            } else {
                                onSaleGoodsList.addAll(list);

                                // The whole list is rescanned, not just the new page, so the
                                // matching item is marked wherever it now sits.
                                if (chooseDataBean != null) {
                                    int size = onSaleGoodsList.size();
                                    long idChoose = chooseDataBean.getId();
                                    for (int i = 0; i < size; i++) {
                                        Onlineoods.DataBean everyData = onSaleGoodsList.get(i);
                                        if (idChoose == everyData.getId()){
                                            everyData.setChooseInAd(true);
                                        } else {
                                            everyData.setChooseInAd(false);
                                        }
                                        onSaleGoodsList.set(i,everyData);
                                    }
                                }

                                onSaleGoodsSmartRefreshLayout.finishLoadmore(300);
                                adapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        // On a business error the list is left unchanged, and only the refresh or
                        // load state is rolled back.
                        RetrofitErrorHandler.onHandMsgCode(code, state, ChooseAdvertSkipCommodityActivity.this);
                        finishFailedLoad(updateType);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, ChooseAdvertSkipCommodityActivity.this);
                    finishFailedLoad(updateType);
                }
            }

            @Override
            public void onFailure(Call<CommoditiesListResponse> call, Throwable t) {
                // Dismissed first, so the dialog from types 0 and 3 never stays open after a
                // network failure.
                dismissProgressDialog();
                if (updateType == 0 || updateType == 3) {
                    dismissProgressDialog();
                }
                if (updateType == 1) {
                    onSaleGoodsSmartRefreshLayout.finishRefresh(200);
                }
                if (updateType == 2) {
                    onSaleGoodsSmartRefreshLayout.finishLoadmore(200);
                    // This rolls back the increment made before the request; for example, a failed
                    // load of page 3 returns pageIndex to 2.
                    pageIndex--;
                }
                // Guards the one-based page number, keeping it from going below 1.
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
                RetrofitErrorHandler.handlerError(call, t);
            }
        });


    }

    /**
     * Ends the pull or load animation for a non-success response, and for type 2 it undoes the
     * page increment; types 0 and 3 need nothing here because onResponse already dismissed their
     * dialog.
     */
    private void finishFailedLoad(int updateType) {
        if (updateType == 1) {
            onSaleGoodsSmartRefreshLayout.finishRefresh(200);
        }
        if (updateType == 2) {
            onSaleGoodsSmartRefreshLayout.finishLoadmore(200);
            pageIndex--;
        }
    }

    /**
     * 获得布局文件
     */
    @Override
    public int getLayoutRes() {
        // Layout inflated by BaseActivity, which holds the views looked up in initView.
        return R.layout.activity_choose_advert_commodity;
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {

    }
}
