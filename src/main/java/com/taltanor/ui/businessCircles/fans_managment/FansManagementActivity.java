/*
 * Lists the fans of a trade area or of one store in a paged RecyclerView with pull-to-refresh and
 * load-more. initData fetches the area's stores for the search dialog and starts the first fans
 * query. The query parameters live in fansMap, which is shared: initfansData sets the page number,
 * and the search dialog sets checkType, storeId and nickName before reloading. initfansData's
 * updateType selects a full reload that rebuilds the adapter (0), a refresh (1) or the next page
 * (2). The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.taltanor.ui.businessCircles.fans_managment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.Global;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.FansBean;
import com.taltanor.model.response.AllStoresInTradeAreaCircleResponse;
import com.taltanor.ui.businessCircles.fans_managment.activity.AllFansActivity;
import com.taltanor.ui.businessCircles.fans_managment.adapter.ChooseFanTypeSpinnerAdapter;
import com.taltanor.ui.businessCircles.fans_managment.adapter.ChooseFansStoreSpinnerAdapter;
import com.taltanor.ui.businessCircles.fans_managment.adapter.FansAdapter;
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
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class FansManagementActivity extends BaseActivity {

    private ImageView fansBack;
    private RecyclerView rvFans;
    private FansAdapter adapter;
    private TextView fansAmoutTv;
    private View emptyView;
    private CommonProtocol mProtocol = new CommonProtocol();
    /**
     * The adapter displays this list directly, so every change to it must be followed by
     * notifyDataSetChanged or a new adapter.
     */
    List<FansBean.DataBean> beanList = new ArrayList<>();
    private Map<String, Object> fansMap = new HashMap<>();
    private int fansType = 2;   //1店铺粉丝 2商圈粉丝
    private ChooseFanTypeSpinnerAdapter chooseFanTypeSpinnerAdapter;
    private ChooseFansStoreSpinnerAdapter chooseFansStoreSpinnerAdapter;
    private AlertDialog searchFansDialog = null;
    /**
     * Filled only by the store request in initData and used as the store spinner's data; it stays
     * empty until that response arrives.
     */
    private List<AllStoresInTradeAreaCircleResponse.StoreInCircleBean> storeInCircleBeans = new ArrayList<>();
    private ImageView serchFansIv;
    private String storeId;
    private SmartRefreshLayout smlFans;
    /**
     * One-based number of the last page requested; load-more increments it before the request and
     * rolls it back on failure.
     */
    private int pageIndex = 1;
    private List<String> fansTypeStrings = new ArrayList<>();
    private Long tradeAreaId;
    private String token;
    /**
     * Index of storeId in storeInCircleBeans, used to preselect the store spinner; it keeps its
     * previous value when no store matches.
     */
    private int currentPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {

    }

    @Override
    public void initView() {
        // Falls back to -1 for the area id and an empty token when nothing is stored.
        tradeAreaId = SharedPreUtil.getLong(this, "id", -1L);
        token = SharedPreUtil.getString(this, "token", "");
        rvFans = findViewById(R.id.rv_fans);
        fansAmoutTv = findView(R.id.tv_amount_fans_management);
        fansBack = findViewById(R.id.iv_fans_back);
        smlFans = findView(R.id.sml_fans);
        // This first adapter is built with false as its last argument; a reload with updateType 0
        // replaces it with one built from the server's isMobileResult.
        adapter = new FansAdapter(this, R.layout.item_fans, beanList, false);
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_no_data_image, null, false);
        adapter.setEmptyView(emptyView);
        rvFans.setLayoutManager(new LinearLayoutManager(this));
        rvFans.setAdapter(adapter);
        smlFans.setRefreshHeader(new ClassicsHeader(this));
        smlFans.setRefreshFooter(new ClassicsFooter(this));
        // Load-more stays off until a first page comes back non-empty.
        smlFans.setEnableLoadmore(false);
        serchFansIv = findView(R.id.iv_search_fans_fans_management);
    }

    @Override
    public void initListener() {
        fansBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        smlFans.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新,重新请求第一页
                initfansData(1);
            }
        });
        smlFans.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                initfansData(2);
                //上滑加载下一页
            }
        });
        // initListener needs the adapter and views created in initView.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes beanList, because the adapter shows that same list.
                FansBean.DataBean dataBean = beanList.get(position);
                dataBean.getId();
                Intent intent = new Intent(FansManagementActivity.this, AllFansActivity.class);
                intent.putExtra("fansId", dataBean.getId());
                startActivity(intent);
            }
        });
        // Clicks are routed to onClick below, which opens the search dialog.
        serchFansIv.setOnClickListener(this);
    }

    @Override
    public void initData() {

        RetrofitManager.getInstance().getRetrofitAPI().allStoresInTradeCircle(token, tradeAreaId).enqueue(new retrofit2.Callback<AllStoresInTradeAreaCircleResponse>() {
            @Override
            public void onResponse(Call<AllStoresInTradeAreaCircleResponse> call, Response<AllStoresInTradeAreaCircleResponse> response) {
                if (response.isSuccessful()) {
                    // A code of 0 means success; any other code goes to the message-code handler
                    // together with the server message.
                    int code = response.body().getCode();
                    if (code == 0) {
                        storeInCircleBeans.clear();
                        storeInCircleBeans.addAll(response.body().getStoreList());
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code, response.body().getMessage(), FansManagementActivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, FansManagementActivity.this);
                }
            }

            @Override
            public void onFailure(Call<AllStoresInTradeAreaCircleResponse> call, Throwable t) {
                RetrofitErrorHandler.handlerError(call, t);
            }
        });

        // The first query asks for page 1 of the trade-area fans, because fansType starts at 2.
        fansMap.put("token", token);
        fansMap.put("tradeAreaId", tradeAreaId);
        fansMap.put("pageNumber", pageIndex);
        boolean isLeaderInCircle = SharedPreUtil.getBoolean(FansManagementActivity.this, "is_leader_in_business_circle", false);
        fansMap.put("checkType", fansType);
        fansMap.put("isLeader", isLeaderInCircle);
        this.storeId = SharedPreUtil.getString(FansManagementActivity.this, "store_id_in_account", "");
        // Without a stored store id, no fans request is made, so the list keeps its empty view and
        // only a toast appears.
        if (TextUtils.isEmpty(this.storeId)) {
            SingleToast.showShortToast(FansManagementActivity.this, "数据异常");
        } else {
            fansMap.put("storeId", this.storeId);
            initfansData(0);
        }

    }

    /**
     * updateType 0 is a first load or a search: it resets to page 1 and shows a progress dialog. 1
     * is a pull-to-refresh on page 1, and 2 loads the next page, e.g. after page 1 it requests
     * pageNumber 2. The same fansMap is sent each time, so filters from the last search still
     * apply.
     */
    private void initfansData(final int updateType) {

        if (updateType == 0) {
            pageIndex = 1;
            fansMap.put("pageNumber", pageIndex);
            showProgressDialog("");
        }
        if (updateType == 1) {
            pageIndex = 1;
            fansMap.put("pageNumber", pageIndex);
        }
        if (updateType == 2) {
            pageIndex++;
            fansMap.put("pageNumber", pageIndex);

        }

        mProtocol.getFans(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int reqId, Message msg) {
                if (updateType == 0) {
                    dismissProgressDialog();
                }

                // request id of the fans query
                if (reqId == HttpConsts.HTTP_FANS) {
                    // msg.obj carries the parsed FansBean for this request.
                    FansBean body = (FansBean) msg.obj;
                    List<FansBean.DataBean> hotBeanItems = new ArrayList<>();
                    hotBeanItems.addAll(body.getData());

                    if (updateType == 0) {
                        // The total shown is the server's count, not the number of rows loaded so
                        // far.
                        fansAmoutTv.setText("总计：" + body.getCount() + " 人");
                        // Clears the no-more-data state left by an earlier load-more that reached
                        // the end.
                        smlFans.resetNoMoreData();
                        beanList.clear();
                        beanList.addAll(hotBeanItems);
                        if (beanList.isEmpty()) {
                            smlFans.setEnableLoadmore(false);
                        } else {
                            smlFans.setEnableLoadmore(true);
                        }
                        //按返回的isMobileResult重新创建适配器
                        BaseQuickAdapter.OnItemClickListener openFan = adapter.getOnItemClickListener();
                        // The new adapter is built over the same beanList and takes over the
                        // previous click listener; a fresh empty view is inflated for it before it
                        // replaces the old adapter.
                        adapter = new FansAdapter(FansManagementActivity.this, R.layout.item_fans, beanList, body.isMobileResult());
                        adapter.setOnItemClickListener(openFan);
                        LayoutInflater inflater = LayoutInflater.from(FansManagementActivity.this);
                        emptyView = inflater.inflate(R.layout.view_no_data_image, null, false);
                        adapter.setEmptyView(emptyView);
                        rvFans.setLayoutManager(new LinearLayoutManager(FansManagementActivity.this));
                        rvFans.setAdapter(adapter);
                    } else if (updateType == 1) {
                        // Stops the refresh header after 300 ms, then replaces the rows with page
                        // 1.
                        smlFans.finishRefresh(300);
                        smlFans.resetNoMoreData();
                        beanList.clear();
                        beanList.addAll(hotBeanItems);
                        if (beanList.isEmpty()) {
                            smlFans.setEnableLoadmore(false);
                        } else {
                            smlFans.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 2) {
                        // An empty page marks the end of the data; pageIndex keeps its incremented
                        // value, and load-more stops offering further pages.
                        if (hotBeanItems.isEmpty()) {
                            smlFans.finishLoadmoreWithNoMoreData();
                        } else {
                            beanList.addAll(hotBeanItems);
                            smlFans.finishLoadmore(300);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onHttpError(int reqId, String errorMsg) {
                // On failure only the indicator matching the request type is stopped.
                if (updateType == 0) {
                    dismissProgressDialog();
                }

                if (updateType == 1) {
                    smlFans.finishRefresh(200);
                }
                if (updateType == 2) {
                    smlFans.finishLoadmore(200);
                    // Rolls the page back so a retry asks for the same page, e.g. a failed request
                    // for page 3 leaves pageIndex at 2.
                    pageIndex = pageIndex - 1;
                }
                // Keeps pageIndex from dropping below 1.
                if (pageIndex < 1) {
                    pageIndex = 1;
                }

                SingleToast.showShortToast(Global.mContext, "获取数据失败");

            }
        }, fansMap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_fans_fans_management:
                showSearchFansDialog();
                break;
        }
    }

    private void showSearchFansDialog() {

        // The order matters: position 0 maps to fansType 2 and position 1 to fansType 1, both here
        // and in the query handler.
        fansTypeStrings.clear();
        fansTypeStrings.add("商圈粉丝");
        fansTypeStrings.add("店铺粉丝");

        Spinner spinnerChooseFansStore;
        Spinner spinnerChooseFansType;

        int size = storeInCircleBeans.size();
        // Marks only the store whose id equals the current storeId as chosen, and records its
        // index for preselection.
        for (int i = 0; i < size; i++) {
            if (storeInCircleBeans.get(i).getStoreId().equals(storeId)) {
                storeInCircleBeans.get(i).setCurrentChoosed(true);
                currentPosition = i;
            } else {
                storeInCircleBeans.get(i).setCurrentChoosed(false);
            }
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.dialog_serarch_fans, null);

        searchFansDialog = new AlertDialog.Builder(this).create();
        searchFansDialog.setView(rootView);
        // The dialog's views are looked up after show(), once rootView has been installed in its
        // window.
        searchFansDialog.show();
        spinnerChooseFansType = searchFansDialog.findViewById(R.id.spinner_choose_fans_type_in_dialog);
        spinnerChooseFansStore = searchFansDialog.findViewById(R.id.spinner_choose_fans_store_in_dialog);

        chooseFanTypeSpinnerAdapter = new ChooseFanTypeSpinnerAdapter(this, fansTypeStrings);
        chooseFansStoreSpinnerAdapter = new ChooseFansStoreSpinnerAdapter(this, storeInCircleBeans);
        spinnerChooseFansType.setAdapter(chooseFanTypeSpinnerAdapter);
        spinnerChooseFansStore.setAdapter(chooseFansStoreSpinnerAdapter);
        spinnerChooseFansStore.setSelection(currentPosition);
        // Preselects the type that matches the current fansType, using the position mapping above.
        if (fansType == 1) {
            spinnerChooseFansType.setSelection(1);
        } else if (fansType == 2) {
            spinnerChooseFansType.setSelection(0);
        }
        spinnerChooseFansType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The store spinner is shown only for store fans (position 1) and hidden for
                // trade-area fans.
                if (i == 0) {
                    spinnerChooseFansStore.setVisibility(View.GONE);
                } else if (i == 1) {
                    spinnerChooseFansStore.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerChooseFansStore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        final EditText etFansName = searchFansDialog.findViewById(R.id.et_fans_name_in_dialog);
        TextView tcCancel = searchFansDialog.findViewById(R.id.tv_cancel_dialog);
        TextView tvQuery = searchFansDialog.findViewById(R.id.tv_query_dialog);
        tcCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchFansDialog.dismiss();
            }
        });
        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Query applies the choices to fansMap and reloads from page 1 with updateType 0.
                int chooseFansIndex = spinnerChooseFansType.getSelectedItemPosition();
                int chooseStoreIndex = spinnerChooseFansStore.getSelectedItemPosition();

                //若是商圈粉丝
                if (chooseFansIndex == 0) {
                    fansType = 2;
                    // Trade-area fans are not filtered by store, so storeId is removed from the
                    // parameters.
                    fansMap.remove("storeId");
                } else if (chooseFansIndex == 1) {
                    //若是店铺粉丝，判断是哪个店铺粉丝
                    if (chooseStoreIndex < 0 || chooseStoreIndex >= storeInCircleBeans.size()) {
                        SingleToast.showShortToast(FansManagementActivity.this, "请选择店铺");
                        return;
                    }
                    fansType = 1;
                    // Updating storeId makes the next dialog preselect this store.
                    storeId = storeInCircleBeans.get(chooseStoreIndex).getStoreId();
                    fansMap.put("storeId", storeId);
                }
                fansMap.put("checkType", fansType);

                String custName = etFansName.getText().toString().trim();
                // A blank name removes the nickname filter, so the query returns every fan of the
                // chosen type.
                if (TextUtils.isEmpty(custName)) {
                    fansMap.remove("nickName");
                } else {
                    fansMap.put("nickName", custName);
                }

                fansMap.put("checkType", fansType);
                initfansData(0);
                searchFansDialog.dismiss();
            }
        });

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_fans_management;
    }
}
