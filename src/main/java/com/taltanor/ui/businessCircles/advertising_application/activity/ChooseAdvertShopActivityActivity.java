/*
 * Shows a paged, pull-to-refresh list of shop activities loaded from the server, so the user can
 * mark one and confirm it. initData reads the stored token and any earlier choice from the intent,
 * then starts the first load. Refresh and load-more gestures call the same initActivity method
 * with a different mode. Each response fills the static activitiesData list that the adapter is
 * bound to, re-applying the chosen flag by id. The confirm button posts the flagged item over
 * EventBus and closes the screen.
 */
package com.taltanor.ui.businessCircles.advertising_application.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.model.bean.ShopActivityListBean;
import com.taltanor.model.response.ShopActivityResponse;
import com.taltanor.ui.businessCircles.advertising_application.ChooseReleaseShopActivityAdapter;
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
 * 发布广告，选择活动
 */

public class ChooseAdvertShopActivityActivity extends BaseActivity {

    private CustomerToolbar customerToolbar;

    /**
     * 1-based page number sent as pageNumber. Load-more raises it before the request, and a failed
     * or rejected load-more rolls it back.
     */
    private int pageIndex = 1;

    private RecyclerView recyclerView;
    private SmartRefreshLayout tradeAreaActivitiesSmartRefreshLayout;
    private View emptyView;
    private ChooseReleaseShopActivityAdapter adapter;
    private Button sureChooseBtn;
    /**
     * The current pick. It is set from the intent extra in initData and replaced on each item tap.
     * Its id decides which rows get the chosen flag after every load.
     */
    private ShopActivityListBean chooseShopActivityBean = null;

    private static String token;
    /**
     * Static, so the list is shared by every instance and outlives this screen. The adapter holds
     * this same list object, which is why the code changes it in place (clear, addAll, set) and
     * then calls notifyDataSetChanged instead of assigning a new list.
     */
    private static List<ShopActivityListBean> activitiesData = new ArrayList<>();
    //请求参数Map
    private Map<String, Object> queryMap = new HashMap<>();

    /**
     * Intentionally empty; clicks are wired per view in initListener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        customerToolbar = findView(R.id.custom_tool_bar);
        customerToolbar.setTitle("选择活动");
        customerToolbar.showButtomLine();
        recyclerView = findView(R.id.rv_choose_advert__shop_activity);
        tradeAreaActivitiesSmartRefreshLayout = findView(R.id.srl_choose_advert_shop_activity);
        tradeAreaActivitiesSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        tradeAreaActivitiesSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        //初始化空白页
        emptyView = LayoutInflater.from(this)
                .inflate(R.layout.view_no_data_image, null, false);
        // The adapter is given the shared list itself, so later changes to activitiesData show up
        // after a notify call.
        adapter = new ChooseReleaseShopActivityAdapter(R.layout.item_choose_advert_skip_shop_activity, activitiesData);
        // The adapter shows the no-data image whenever activitiesData is empty, such as when the
        // first page has no items.
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        sureChooseBtn = findView(R.id.btn_sure_choose_shop_activity_choose_advert_shop_activity);
    }

    @Override
    public void initListener() {
        //设置可以刷新
        tradeAreaActivitiesSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Mode 1 reloads from page 1 and replaces the list.
                initActivity(1);
            }
        });
        //设置可以加载
        tradeAreaActivitiesSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Mode 2 asks for the next page and appends it.
                initActivity(2);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: every row is unflagged except the tapped one. For example,
                // tapping position 2 of 5 leaves only index 2 flagged. chooseShopActivityBean is
                // updated so pages loaded later keep the same row marked.
                int size = activitiesData.size();
                ShopActivityListBean shopActivityListBean;
                for (int i = 0; i < size; i++) {
                    shopActivityListBean = activitiesData.get(i);
                    //选中状态
                    if (position == i) {
                        shopActivityListBean.setChooseInAd(true);
                        chooseShopActivityBean = shopActivityListBean;
                    } else {
                        shopActivityListBean.setChooseInAd(false);
                    }
                    activitiesData.set(i, shopActivityListBean);
                }
                adapter.notifyDataSetChanged();
            }
        });

        sureChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is read from the flags in the list, not from chooseShopActivityBean.
                // The first flagged row wins. If no row is flagged, chooseData stays null and the
                // event is still posted with null.
                ShopActivityListBean chooseData = null;
                int size = activitiesData.size();
                for (int i = 0; i < size; i++) {
                    ShopActivityListBean shopActivityListBean = activitiesData.get(i);
                    if (shopActivityListBean.isChooseInAd()) {
                        chooseData = shopActivityListBean;
                        break;
                    }
                }

                // Sends the pick (or null) under the CHOOSE_ACTIVITY_SUCCED_FOR_ADVERT key, then
                // closes this screen.
                EventBus.getDefault().post(new MessageEvent(EventsConstant.CHOOSE_ACTIVITY_SUCCED_FOR_ADVERT, chooseData));
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Falls back to an empty string when no token is stored.
        token = SharedPreUtil.getString(this, "token", "");
        // Null when the caller passed no earlier choice. In that case no row is pre-flagged after
        // loading.
        chooseShopActivityBean = (ShopActivityListBean) getIntent().getSerializableExtra("choose_activity_bean");

        queryMap.put("token", token);
        pageIndex = 1;
        queryMap.put("pageNumber", pageIndex);
        // Mode 0 is the first load and the only mode that shows the progress dialog.
        initActivity(0);
    }

    /**
     * updateType 0 is the first load, 1 is pull-to-refresh and 2 is load-more. Modes 0 and 1 reset
     * pageIndex to 1; mode 2 increments it first, so from page 3 the request asks for page 4. The
     * shared queryMap is updated in place and reused for every request.
     */
    public void initActivity(final int updateType) {
        if (updateType == 0) {
            pageIndex = 1;
            showProgressDialog("");
        }
        if (updateType == 1) {
            pageIndex = 1;
        }
        if (updateType == 2) {
            pageIndex++;
        }
        queryMap.put("pageNumber", pageIndex);
        RetrofitManager.getInstance().getRetrofitAPI().getShopActivtiesList(queryMap).enqueue(new Callback<ShopActivityResponse>() {
            @Override
            public void onResponse(Call<ShopActivityResponse> call, Response<ShopActivityResponse> response) {
                // Dismissed before any branch, so the dialog shown in mode 0 closes whether or not
                // the server code signals success.
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    String message = response.body().getMessage();
                    // Code 0 means success. Any other code goes to RetrofitErrorHandler, and the
                    // loading state is then reset.
                    if (code == 0) {
                        List<ShopActivityListBean> data = new ArrayList<>();
                        data.addAll(response.body().getData());
                        //0 第一次加载数据 1 下拉刷新 2 加载更多
                        if (updateType == 0) {
                            activitiesData.clear();
                            activitiesData.addAll(data);
                            // An empty first page turns off load-more, since there are no further
                            // pages to fetch.
                            if (activitiesData.isEmpty()) {
                                tradeAreaActivitiesSmartRefreshLayout.setEnableLoadmore(false);
                            } else {
                                //判断是否有选择的活动
                                if (chooseShopActivityBean != null) {
                                    int size = activitiesData.size();
                                    long id = chooseShopActivityBean.getId();
                                    ShopActivityListBean shopActivityListBean;
                                    for (int i = 0; i < size; i++) {
                                        shopActivityListBean = activitiesData.get(i);
                                        if( id == shopActivityListBean.getId()) {
                                            shopActivityListBean.setChooseInAd(true);
                                        }else {
                                            shopActivityListBean.setChooseInAd(false);
                                        }
                                        activitiesData.set(i, shopActivityListBean);
                                    }
                                }

                                // A non-empty first page turns load-more back on, in case an
                                // earlier empty load had turned it off.
                                tradeAreaActivitiesSmartRefreshLayout.setEnableLoadmore(true);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (updateType == 1) {
                            // Ends the header animation after a 300 ms delay. resetNoMoreData
                            // clears any "no more data" state left by an earlier load-more, so
                            // paging can continue.
                            tradeAreaActivitiesSmartRefreshLayout.finishRefresh(300);
                            tradeAreaActivitiesSmartRefreshLayout.resetNoMoreData();
                            activitiesData.clear();
                            activitiesData.addAll(data);
                            if (activitiesData.isEmpty()) {
                                tradeAreaActivitiesSmartRefreshLayout.setEnableLoadmore(false);
                            } else {

                                //判断是否有选择的活动
                                if (chooseShopActivityBean != null) {
                                    int size = activitiesData.size();
                                    long id = chooseShopActivityBean.getId();
                                    ShopActivityListBean shopActivityListBean;
                                    for (int i = 0; i < size; i++) {
                                        shopActivityListBean = activitiesData.get(i);
                                        if( id == shopActivityListBean.getId()) {
                                            shopActivityListBean.setChooseInAd(true);
                                        }else {
                                            shopActivityListBean.setChooseInAd(false);
                                        }
                                        activitiesData.set(i, shopActivityListBean);
                                    }
                                }
                                tradeAreaActivitiesSmartRefreshLayout.setEnableLoadmore(true);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (updateType == 2) {
                            // An empty page marks the end of the list. activitiesData is left as
                            // it was, and pageIndex keeps the page that was requested.
                            if (data.isEmpty()) {
                                tradeAreaActivitiesSmartRefreshLayout.finishLoadmoreWithNoMoreData();
                            } else {
                                // New rows are appended, but the flag loop below runs over the
                                // whole list, not only the new rows.
                                activitiesData.addAll(data);
                                //判断是否有选择的活动
                                if (chooseShopActivityBean != null) {
                                    int size = activitiesData.size();
                                    long id = chooseShopActivityBean.getId();
                                    ShopActivityListBean shopActivityListBean;
                                    for (int i = 0; i < size; i++) {
                                        shopActivityListBean = activitiesData.get(i);
                                        if( id == shopActivityListBean.getId()) {
                                            shopActivityListBean.setChooseInAd(true);
                                        }else {
                                            shopActivityListBean.setChooseInAd(false);
                                        }
                                        activitiesData.set(i, shopActivityListBean);
                                    }
                                }
                                tradeAreaActivitiesSmartRefreshLayout.finishLoadmore(300);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        //错误处理
                        RetrofitErrorHandler.onHandMsgCode(code, message, ChooseAdvertShopActivityActivity.this);
                        // Stops the refresh or load-more indicator and, for load-more, undoes the
                        // page increment.
                        finishLoading(updateType);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, ChooseAdvertShopActivityActivity.this);
                    finishLoading(updateType);
                }
            }

            @Override
            public void onFailure(Call<ShopActivityResponse> call, Throwable t) {
                // The dialog is dismissed here as well, because onResponse is not called when the
                // request fails.
                dismissProgressDialog();
                if (updateType == 0) {
                    dismissProgressDialog();
                }
                if (updateType == 1) {
                    tradeAreaActivitiesSmartRefreshLayout.finishRefresh(200);
                }
                if (updateType == 2) {
                    tradeAreaActivitiesSmartRefreshLayout.finishLoadmore(200);
                    // Undoes the increment made before the request, so a retry asks for the same
                    // page. For example, a failed request for page 4 leaves pageIndex at 3.
                    pageIndex = pageIndex - 1;
                }
                // Keeps the page number from dropping below the 1-based minimum.
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
                //错误处理
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
    }

    /**
     * Shared cleanup for server-side and HTTP errors. Mode 0 needs nothing here because its dialog
     * was already dismissed in onResponse. For mode 2, Math.max keeps the rolled-back page at 1 or
     * above.
     */
    private void finishLoading(int updateType) {
        if (updateType == 1) {
            tradeAreaActivitiesSmartRefreshLayout.finishRefresh(200);
        }
        if (updateType == 2) {
            tradeAreaActivitiesSmartRefreshLayout.finishLoadmore(200);
            pageIndex = Math.max(1, pageIndex - 1);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_choose_advert_shop_activity;
    }


}
