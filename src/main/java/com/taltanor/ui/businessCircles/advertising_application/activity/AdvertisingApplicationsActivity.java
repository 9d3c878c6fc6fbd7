/*
 * Shows the current user's advert applications as a paged, pull-to-refresh list and lets the user
 * add, edit, pay for or delete an entry. Every list load goes through getAdvertsList, which takes
 * an update type (initial load, refresh or load-more), reuses one shared request map and merges
 * each page into advertInfos. The adapter renders that same list. Item clicks open the edit
 * screen, and status-dependent child buttons start payment or a delete confirmation. EventBus
 * events for a saved or paid advert trigger a full reload, so registration in onCreate and
 * unregistration in onDestroy must stay paired.
 */
package com.taltanor.ui.businessCircles.advertising_application.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.IntentUtil;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.model.bean.AdvertInfo;
import com.taltanor.model.bean.AdvertOrderInfo;
import com.taltanor.model.bean.UpdateAdvertInfo;
import com.taltanor.model.response.AdvertOrderInfoResponse;
import com.taltanor.model.response.AdvertsListResponse;
import com.taltanor.model.response.BaseResponse;
import com.taltanor.ui.businessCircles.advertising_application.AdvertsListAdapter;
import com.taltanor.wxapi.WXPayEntryActivity;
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
import retrofit2.Callback;
import retrofit2.Response;

public class AdvertisingApplicationsActivity extends BaseActivity {
    private CustomerToolbar customerToolbar;
    private RelativeLayout addAdvertRl;
    private SmartRefreshLayout advertsListSrl;
    private RecyclerView advertRv;
    private View emptyView;
    /**
     * Built in initView over advertInfos. initListener attaches listeners to it, so initView has
     * to run first.
     */
    private AdvertsListAdapter advertsListAdapter;
    /**
     * The same instance is handed to the adapter, so every clear, addAll or remove here must be
     * followed by notifyDataSetChanged for the list to redraw.
     */
    private List<AdvertInfo> advertInfos = new ArrayList<>();
    /**
     * The 1-based page that was last requested. Refresh and initial load reset it to 1, load-more
     * increments it, and a failed load-more steps it back.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private String token;
    private long tradeAreaId;
    /**
     * Query parameters reused for every list request. token, tradeAreaId and pageSize are set once
     * in initData, and only pageNumber is overwritten before each call.
     */
    private Map<String, Object> advertsListMap = new HashMap<>();
    /**
     * Holds the single current delete confirmation so a new one can dismiss the old one, and so
     * deleteAdvert can close it after a successful delete.
     */
    private AlertDialog deleteAlertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be balanced by the unregister in onDestroy; otherwise EventBus keeps a reference to
        // the finished activity and keeps delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        customerToolbar = findView(R.id.custom_tool_bar);
        customerToolbar.setTitle("广告申请");
        customerToolbar.showButtomLine();
        addAdvertRl = findView(R.id.rl_add_new_advert_advert_applications);
        advertsListSrl = findView(R.id.srl_advert_list_advert_applications);
        advertsListSrl.setRefreshHeader(new ClassicsHeader(this));
        advertsListSrl.setRefreshFooter(new ClassicsFooter(this));
        advertRv = findView(R.id.rv_advert_list_advert_applications);
        advertRv.setLayoutManager(new LinearLayoutManager(this));
        // Inflated without a parent. The adapter shows it whenever advertInfos is empty, including
        // before the first page arrives.
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_no_data_image, null, false);
        advertsListAdapter = new AdvertsListAdapter(R.layout.item_advert_application, advertInfos);
        advertsListAdapter.setEmptyView(emptyView);
        advertRv.setAdapter(advertsListAdapter);
    }

    /**
     * Both handled event kinds do the same thing: a type-0 reload that resets to page 1 and shows
     * the progress dialog, discarding any pages loaded so far.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event.waht == EventsConstant.UPDATE_NEW_ADVERT_SUCCED) {
            getAdvertsList(0);
        }
        if (event.waht == EventsConstant.PAY_ADVERT_SUCCED) {
            getAdvertsList(0);
        }
    }


    @Override
    public void initListener() {
        // Only the add-advert row is routed to onClick, which opens the editor in create mode.
        addAdvertRl.setOnClickListener(this::onClick);

        advertsListSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Type 1 resets to page 1 and replaces the list. The header is closed in the
                // response or failure callback.
                getAdvertsList(1);
            }
        });

        advertsListSrl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Type 2 requests the next page and appends it.
                getAdvertsList(2);

            }
        });

        advertsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter and indexes directly into advertInfos,
                // because the adapter is backed by that same list.
                AdvertInfo currentAdvert = advertInfos.get(position);
                if (currentAdvert != null) {
                    Bundle bundle = new Bundle();
                    // false puts the editor into edit mode. The advert itself and its list
                    // position go along in the bundle under the keys the editor reads.
                    bundle.putBoolean("is_new_add_advert", false);
                    long advertId = currentAdvert.getId();
                    bundle.putSerializable("advert_info", currentAdvert);
                    bundle.putSerializable("position_common_list", position);
                    IntentUtil.goAddOrEditAdvertInfo(AdvertisingApplicationsActivity.this, bundle);
                } else {
                    SingleToast.showShortToast(AdvertisingApplicationsActivity.this, "数据出错，请重新打开页面");
                }

            }
        });

        advertsListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AdvertInfo currentAdvert = advertInfos.get(position);
                if (currentAdvert != null) {
                    switch (view.getId()) {
                        case R.id.btn_advert_status_item:
                            // Payment is offered only for status 1. Other statuses ignore this
                            // button.
                            if (currentAdvert.getStatus() == 1) {
                                Intent intent = new Intent(AdvertisingApplicationsActivity.this, WXPayEntryActivity.class);
                                intent.putExtra("current_pay_class", 5);
                                UpdateAdvertInfo updateAdvertInfo = new UpdateAdvertInfo();
                                updateAdvertInfo.setId(currentAdvert.getId());
                                // The order details are fetched first. The pay screen opens only
                                // after they arrive.
                                toPayAdvert(updateAdvertInfo, position);
                            }
                            break;
                        case R.id.btn_delete_advert_item:
                            int status = currentAdvert.getStatus();
                            boolean statusIsFive = status == 5;
                            boolean statusIsOne = status == 1;
                            // The delete confirmation opens only for status 1, 5 or 6. For
                            // example, an item with status 2 does nothing when its delete button
                            // is tapped.
                            if (statusIsFive | statusIsOne) {
                                long advertId = currentAdvert.getId();
                                showDeletaDialog(position, advertId);
                            } else if (status == 6) {
                                long advertId = currentAdvert.getId();
                                showDeletaDialog(position, advertId);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    SingleToast.showShortToast(AdvertisingApplicationsActivity.this, "数据出错，请重新打开页面");
                }
            }
        });

    }

    /**
     * 发起支付广告申请
     */
    private void toPayAdvert(UpdateAdvertInfo advertInfo, int position) {
        // Asks the server for the order details (target type, type, amount, price, days) of the
        // advert with this id.
        Call<AdvertOrderInfoResponse> getAdvertOrderInfo = RetrofitManager.getInstance().getRetrofitAPI().getAdvertOrderInfo(token, advertInfo.getId());
        getAdvertOrderInfo.enqueue(new Callback<AdvertOrderInfoResponse>() {
            @Override
            public void onResponse(Call<AdvertOrderInfoResponse> call, Response<AdvertOrderInfoResponse> response) {
                if (response.isSuccessful()) {
                    int responseCode = response.body().getCode();
                    String responseMessage = response.body().getMessage();
                    // A code of 0 means success. Any other code goes to the shared handler with
                    // the server's message.
                    if (responseCode == 0) {
                        AdvertOrderInfo orderInfo = response.body().getData();
                        // Copies the order fields into the UpdateAdvertInfo that so far carries
                        // only the id. The pay screen receives this complete object as an extra.
                        advertInfo.setTargetType(orderInfo.getTargetType());
                        advertInfo.setType(orderInfo.getType());
                        advertInfo.setAmount(orderInfo.getAmount());
                        advertInfo.setPrice(orderInfo.getPrice());
                        advertInfo.setDays(orderInfo.getDays());
                        Intent intent = new Intent(AdvertisingApplicationsActivity.this, WXPayEntryActivity.class);
                        // Pay class 5 tells WXPayEntryActivity that this payment is for an advert.
                        // A successful payment is reported back through the PAY_ADVERT_SUCCED
                        // event, which reloads this list.
                        intent.putExtra("current_pay_class", 5);
                        intent.putExtra("update_advert_info", advertInfo);
                        startActivity(intent);
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(responseCode, responseMessage, AdvertisingApplicationsActivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, AdvertisingApplicationsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<AdvertOrderInfoResponse> call, Throwable t) {
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
    }

    private void showDeletaDialog(int position, long id) {
        // A confirmation that is still open is dismissed before the field is replaced, so only one
        // dialog ever exists and later dismiss calls hit the visible one.
        if (deleteAlertDialog != null && deleteAlertDialog.isShowing()) {
            deleteAlertDialog.dismiss();
        }
        deleteAlertDialog = new AlertDialog.Builder(this).create();
        // The custom layout is set after the first show(), so the dialog's window already exists
        // when the layout is installed and the findViewById lookups below can resolve.
        deleteAlertDialog.show();
        deleteAlertDialog.setContentView(R.layout.dialog_base_sure_or_cancel);
        TextView dialogTitleTv = deleteAlertDialog.findViewById(R.id.tv_base_dialog_title);
        dialogTitleTv.setText("确定删除该广告？");
        TextView dialogCancelTv = deleteAlertDialog.findViewById(R.id.tv_base_dialog_cancel);
        dialogCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertDialog.dismiss();
            }
        });
        TextView dialogSureTv = deleteAlertDialog.findViewById(R.id.tv_base_dialog_sure);
        dialogSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while the request runs. It is dismissed only on a
                // successful delete, so on failure the user can retry or cancel.
                deleteAdvert(position, id);
            }
        });
        deleteAlertDialog.show();
    }

    /**
     * 删除广告
     */
    private void deleteAdvert(int position, long id) {
        // A blank-message progress dialog covers the request. Both callbacks dismiss it before
        // doing anything else.
        showProgressDialog(" ");
        Call<BaseResponse> deleteAdvertCall = RetrofitManager.getInstance().getRetrofitAPI().deleteAdvert(token, id);
        deleteAdvertCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    int responseCode = response.body().getCode();
                    String responseMessage = response.body().getMessage();
                    if (responseCode == 0) {
                        SingleToast.showShortToast(AdvertisingApplicationsActivity.this, "删除成功");
                        deleteAlertDialog.dismiss();
                        // The entry is removed locally instead of reloading, so pageNumber and the
                        // loaded pages stay as they are. The position is the one captured when the
                        // dialog was opened.
                        advertInfos.remove(position);
                        advertsListAdapter.notifyDataSetChanged();
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(responseCode, responseMessage, AdvertisingApplicationsActivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, AdvertisingApplicationsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                dismissProgressDialog();
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
    }


    @Override
    public void initData() {
        // Falls back to an empty token and a tradeAreaId of -1 when nothing is stored. The values
        // are then sent as they are.
        token = SharedPreUtil.getString(this, "token", "");
        tradeAreaId = SharedPreUtil.getLong(this, "id", -1L);
        advertsListMap.put("token", token);
        advertsListMap.put("tradeAreaId", tradeAreaId);
        advertsListMap.put("pageSize", pageSize);
        advertsListMap.put("pageNumber", pageNumber);
        // The first load uses type 0: a progress dialog, page 1, and the list replaced.
        getAdvertsList(0);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_advertising_applications;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_new_advert_advert_applications:
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_new_add_advert", true);
                IntentUtil.goAddOrEditAdvertInfo(this, bundle);
                break;
        }
    }

    /**
     * @param updateType 0:初始化1:下拉刷新2:上拉加载
     */
    private void getAdvertsList(int updateType) {
        // The update type picks the page. For example, with pageNumber at 2, type 2 sends page 3,
        // while types 0 and 1 both send page 1.
        if (updateType == 0) {
            pageNumber = 1;
            // Only the initial load shows a dialog. Refresh and load-more rely on the refresh
            // layout's own header and footer.
            showProgressInDialog();
        }
        if (updateType == 1) {
            pageNumber = 1;
        }
        if (updateType == 2) {
            pageNumber++;
        }
        // Writes the chosen page into the shared map just before the call. The other parameters
        // stay as initData set them.
        advertsListMap.put("pageNumber", pageNumber);
        Call<AdvertsListResponse> advertsListResponseCallCall = RetrofitManager.getInstance().getRetrofitAPI().getAdvertsList(advertsListMap);
        advertsListResponseCallCall.enqueue(new Callback<AdvertsListResponse>() {
            @Override
            public void onResponse(Call<AdvertsListResponse> call, Response<AdvertsListResponse> response) {
                // Called for every update type. For types 1 and 2 no progress dialog was shown, so
                // this only closes one if it is open.
                dismissProgressInDialog();
                if (response.isSuccessful()) {
                    int responseCode = response.body().getCode();
                    String responseMessage = response.body().getMessage();
                    List<AdvertInfo> advertInfoList = response.body().getData();
                    if (responseCode == 0) {
                        if (updateType == 0) {
                            // Clears any earlier no-more-data state so loading more works again
                            // after a fresh first page. Load-more is enabled only if that page has
                            // items.
                            advertsListSrl.resetNoMoreData();
                            advertInfos.clear();
                            advertInfos.addAll(advertInfoList);
                            if (advertInfos.isEmpty()) {
                                advertsListSrl.setEnableLoadmore(false);
                            } else {
                                advertsListSrl.setEnableLoadmore(true);
                            }
                            advertsListAdapter.notifyDataSetChanged();
                        } else if (updateType == 1) {
                            // The 300 passed in is a delay in milliseconds before the refresh
                            // header finishes and collapses.
                            advertsListSrl.finishRefresh(300);
                            advertsListSrl.resetNoMoreData();
                            advertInfos.clear();
                            advertInfos.addAll(advertInfoList);
                            if (advertInfos.isEmpty()) {
                                advertsListSrl.setEnableLoadmore(false);
                            } else {
                                advertsListSrl.setEnableLoadmore(true);
                            }
                            advertsListAdapter.notifyDataSetChanged();
                        } else if (updateType == 2) {
                            // An empty page marks the footer as having no more data, which blocks
                            // further load-more until a type 0 or 1 load resets it. pageNumber
                            // keeps the incremented value.
                            if (advertInfoList.isEmpty()) {
                                advertsListSrl.finishLoadmoreWithNoMoreData();
                            } else {
                                advertInfos.addAll(advertInfoList);
                                advertsListSrl.finishLoadmore(300);
                                advertsListAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A server-side error code is handled like a failed call: the refresh or
                        // load-more indicator is closed, and a failed page advance is undone.
                        finishFailedListUpdate(updateType);
                        RetrofitErrorHandler.onHandMsgCode(responseCode, responseMessage, AdvertisingApplicationsActivity.this);
                    }
                } else {
                    finishFailedListUpdate(updateType);
                    RetrofitErrorHandler.onHandHttpCode(response, AdvertisingApplicationsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<AdvertsListResponse> call, Throwable t) {
                // Each update type closes only the indicator it opened: the dialog for type 0, the
                // header for 1, the footer for 2.
                if (updateType == 0) {
                    dismissProgressInDialog();
                }
                if (updateType == 1) {
                    advertsListSrl.finishRefresh(300);
                }
                if (updateType == 2) {
                    advertsListSrl.finishLoadmore(300);
                    // Undoes the increment from the request. For example, a failed request for
                    // page 3 leaves pageNumber at 2, so the next load-more asks for page 3 again.
                    pageNumber--;
                }
                // Keeps the page number at least 1 after the step-back.
                if (pageNumber < 1) pageNumber = 1;
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
    }

    /**
     * The same cleanup as the network-failure path for types 1 and 2. Type 0 needs none because
     * its progress dialog was already dismissed at the top of onResponse.
     */
    private void finishFailedListUpdate(int updateType) {
        if (updateType == 1) {
            advertsListSrl.finishRefresh(300);
        }
        if (updateType == 2) {
            advertsListSrl.finishLoadmore(300);
            pageNumber--;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends event delivery so no reload can start against a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
