/*
 * Shows the user's balance records as a paged list with pull-to-refresh and load-more, and opens a
 * detail screen when a row is tapped. Every load goes through getBalanceDatas, which adjusts
 * pageNumber, writes it into the shared listMap beside the token and page size, and asks
 * CommonProtocol for the list. The callback replaces or appends to datas, which the adapter
 * displays by reference. initData relies on initView having created the adapter and refresh
 * layout, because the callbacks touch both.
 */
package com.taltanor.ui.withdraw_cash.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.utils.LogUtil;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.model.bean.BalanceDetailsInfo;
import com.taltanor.model.response.BalanceRecordsListResponse;
import com.taltanor.ui.withdraw_cash.adapter.BalanceRecordsAdapter;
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

public class BalanceRecordsActivity extends BaseActivity {

    private CustomerToolbar customerToolbar;
    private SmartRefreshLayout advertsListSrl;
    private RecyclerView advertRv;
    private View emptyView;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place and not
     * reassigned, followed by notifyDataSetChanged.
     */
    private List<BalanceDetailsInfo> datas = new ArrayList<>();
    private BalanceRecordsAdapter adapter;
    /**
     * Pages start at 1. A load-more increments this before sending and steps it back if the
     * request fails.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private CommonProtocol mCommonProtocol;
    /**
     * Request parameters reused by every call; after initData fills them, only pageNumber is
     * rewritten.
     */
    private Map<String, Object> listMap = new HashMap<>();
    private String token;

    @Override
    public void initView() {
        mCommonProtocol = new CommonProtocol();
        customerToolbar = findView(R.id.custom_tool_bar);
        customerToolbar.showButtomLine();
        customerToolbar.setTitle("余额明细");
        advertsListSrl = findView(R.id.srl_balance_records_list_advert_applications);
        advertsListSrl.setRefreshHeader(new ClassicsHeader(this));
        advertsListSrl.setRefreshFooter(new ClassicsFooter(this));
        advertRv = findView(R.id.rv_balance_records_list_advert_applications);
        advertRv.setLayoutManager(new LinearLayoutManager(this));
        // Inflated without a parent; the adapter shows it while datas is empty.
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_no_data_image, null, false);
        adapter = new BalanceRecordsAdapter(R.layout.item_balance_records, datas);
        adapter.setEmptyView(emptyView);
        advertRv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initListener() {
        advertsListSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Type 1 reloads page 1 and replaces the list.
                getBalanceDatas(1);
            }
        });
        advertsListSrl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Type 2 fetches the next page and appends it.
                getBalanceDatas(2);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BalanceDetailsInfo balanceDetailsInfo = datas.get(position);
                Intent ToBanceDetailsActivity  = new Intent(BalanceRecordsActivity.this,BalanceRecordsDetailsActivity.class);
                // The record goes as a Serializable extra under the key that
                // BalanceRecordsDetailsActivity reads back.
                ToBanceDetailsActivity.putExtra("balance_records_info",balanceDetailsInfo);
                startActivity(ToBanceDetailsActivity);
            }
        });
    }

    @Override
    public void initData() {
        // The token comes from shared preferences, or an empty string if absent, and is stored
        // once so every later page request reuses it.
        token = SharedPreUtil.getString(BalanceRecordsActivity.this, "token", "");
        listMap.put("token", token);
        listMap.put("pageSize", pageSize);
        listMap.put("pageNumber", pageNumber);
        getBalanceDatas(0);
    }

    /**
     * 0初始化
     * 1刷新
     * 2加载更多
     */
    private void getBalanceDatas(int updateType) {
        // Type 0 is the first load and the only one that shows the progress dialog. Types 0 and 1
        // reset to page 1, and type 2 advances first. Example: after a first load and two
        // load-mores pageNumber is 3, and a refresh then sends 1 again.
        if (updateType == 0) {
            pageNumber = 1;
            showProgressInDialog();
        }
        if (updateType == 1) {
            pageNumber = 1;
        }
        if (updateType == 2) {
            pageNumber++;
        }
        // Written after the adjustment so the request carries the new page number.
        listMap.put("pageNumber", pageNumber);
        mCommonProtocol.getBalanceList(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int protocolId, Message msg) {
                // Only responses tagged HTTP_GETCARD with code 0 change anything; otherwise the
                // list, dialog and refresh indicators stay as they are.
                if (protocolId == HttpConsts.HTTP_GETCARD) {
                    BalanceRecordsListResponse response = (BalanceRecordsListResponse) msg.obj;
                    if (response.getCode() == 0) {
                        List<BalanceDetailsInfo> list = response.getData();
                        if (updateType == 0) {
                            dismissProgressInDialog();
                            datas.clear();
                            datas.addAll(list);
                            if (datas.isEmpty()) {
                                // Load-more is enabled only when the first page returned at least
                                // one record.
                                advertsListSrl.setEnableLoadmore(false);
                            } else {
                                advertsListSrl.setEnableLoadmore(true);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (updateType == 1) {
                            advertsListSrl.finishRefresh(300);
                            // Clears an earlier no-more-data state so paging can resume after a
                            // refresh.
                            advertsListSrl.resetNoMoreData();
                            datas.clear();
                            datas.addAll(list);
                            if (datas.isEmpty()) {
                                advertsListSrl.setEnableLoadmore(false);
                            } else {
                                advertsListSrl.setEnableLoadmore(true);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (updateType == 2) {
                            if (list.isEmpty()) {
                                // An empty page ends paging and leaves datas untouched.
                                advertsListSrl.finishLoadmoreWithNoMoreData();
                            } else {
                                datas.addAll(list);
                                advertsListSrl.finishLoadmore(300);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onHttpError(int protocolId, String errorMessage) {
                LogUtil.e(errorMessage);
                // finishRefresh runs for every load type. Each type then closes its own indicator.
                advertsListSrl.finishRefresh();
                if (updateType == 0) {
                    dismissProgressInDialog();
                }
                if (updateType == 1) {
                    advertsListSrl.finishRefresh(300);
                }
                if (updateType == 2) {
                    advertsListSrl.finishLoadmore(300);
                    // Stepping back lets a retry request the same page. The check below keeps
                    // pageNumber no lower than 1.
                    pageNumber--;
                }
                if (pageNumber < 1) {
                    pageNumber = 1;
                }
            }
        }, listMap);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_balance_records;
    }
}
