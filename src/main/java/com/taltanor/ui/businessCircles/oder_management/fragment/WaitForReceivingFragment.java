/*
 * Shows a paged, searchable list of orders fetched from CommonProtocol.getWaitForReceiving, using
 * the status held in the number field (3). The orders are held in dataList and drawn by
 * WaitForReceivingAdapter inside a SmartRefreshLayout. BaseFragment is expected to call initView,
 * initListener and initData; initData builds the shared queryMap and starts the first load. Every
 * load goes through initWaitforData, where updateType 0 is the initial load, 1 refresh, 2
 * load-more and 3 search. EventBus messages either open PendingShipmentActivity for an order item,
 * or show a dialog that posts a confirm-receipt request.
 */
package com.taltanor.ui.businessCircles.oder_management.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltanor.R;
import com.taltanor.common.base.BaseFragment;
import com.taltanor.common.base.Global;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.model.bean.WaitForReceivingBean;
import com.taltanor.ui.businessCircles.oder_management.activity.PendingShipmentActivity;
import com.taltanor.ui.businessCircles.oder_management.adapter.WaitForReceivingAdapter;
import com.liaoinstan.springview.widget.SpringView;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class WaitForReceivingFragment extends BaseFragment {
    /**
     * Id of the order picked by the latest WAITING_FOR_DELIVERY event; the dialog's confirm button
     * sends this id.
     */
    private long okOrderId;
    private View emptyView;
    private AlertDialog dialog;
    private RecyclerView rvWaitfor;
    private SpringView springView;
    private EditText editText;
    private ImageView ivWaitfor;
    private SmartRefreshLayout smlWaitfor;
    /**
     * Session token from initData, used both in queryMap and in postOkallorder.
     */
    private String token;
    private Long tradeAreaId;
    private  CommonProtocol mProtocol=new CommonProtocol();
    private WaitForReceivingAdapter adapter;
    /**
     * Order status sent as "status" in every list query.
     */
    private int number = 3;
    /**
     * Request parameters reused across calls; "sn" is changed only by search and the initial load,
     * so a search filter stays in force through refresh and load-more.
     */
    private Map<String, Object> queryMap = new HashMap<>();
    /**
     * List shared by reference with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private List<WaitForReceivingBean.DataBean> dataList = new ArrayList<>();
    /**
     * 1-based page number, copied into queryMap before each request.
     */
    private int pageIndex = 1;
    List<WaitForReceivingBean.DataBean> beanList = new ArrayList<>();
    private List<WaitForReceivingBean.DataBean> data;

    public WaitForReceivingFragment() {
        // Required empty public constructor
    }


    /**
     * Registers with EventBus here and unregisters in onDestroy, so events arrive only between
     * these two callbacks.
     */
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

    /**
     * Handles two event kinds and ignores all others: PENDING_SHIPMENT carries an order-item bean,
     * and WAITING_FOR_DELIVERY carries a whole order bean.
     */
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent.waht == EventsConstant.PENDING_SHIPMENT) {
            WaitForReceivingBean.DataBean.OrderItemsBean orderItemsBean = (WaitForReceivingBean.DataBean.OrderItemsBean) messageEvent.message;
            long orderId = orderItemsBean.getOrderId();
            Intent intent = new Intent(getContext(), PendingShipmentActivity.class);
            // The order id is passed as a String extra under "id".
            intent.putExtra("id", orderId + "");
            startActivity(intent);

        }
        if (messageEvent.waht == EventsConstant.WAITING_FOR_DELIVERY) {
            WaitForReceivingBean.DataBean dataBean = (WaitForReceivingBean.DataBean) messageEvent.message;
            okOrderId = dataBean.getOrderId();
            // The window content is set after show(), and the cancel and confirm buttons are then
            // looked up in that layout.
            dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.setView(LayoutInflater.from(getActivity()).inflate(R.layout.all_okorder_dialog, null));
            dialog.show();
            dialog.getWindow().setContentView(R.layout.all_okorder_dialog);
            TextView cancel = dialog.findViewById(R.id.tv_okallorder_cancel);
            TextView sure = dialog.findViewById(R.id.tv_okallorder_sure);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Success only closes the dialog; the list is not reloaded here. Failure shows
                    // a toast and leaves the dialog open.
                    mProtocol.postOkallorder(new BaseProtocol.HttpCallback() {
                        @Override
                        public void onHttpSuccess(int what, Message msg) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onHttpError(int whatPid, String error) {
                            Toast.makeText(getContext(), "确认收货失败", Toast.LENGTH_SHORT).show();
                        }
                    }, token, okOrderId);
                }
            });
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_waitfor_receiving;
    }

    @Override
    public void initView() {

        rvWaitfor = findView(R.id.rv_waitfor);
        editText = findView(R.id.ed_waitfor);
        ivWaitfor = findView(R.id.iv_waitfor);
        smlWaitfor = findView(R.id.sml_waitfor);
        adapter = new WaitForReceivingAdapter(getContext(), R.layout.item_wait, dataList);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        adapter.setEmptyView(emptyView);
        rvWaitfor.setLayoutManager(new LinearLayoutManager(Global.mContext));
        rvWaitfor.setAdapter(adapter);
        smlWaitfor.setRefreshHeader(new ClassicsHeader(getContext()));
        smlWaitfor.setRefreshFooter(new ClassicsFooter(getContext()));
        smlWaitfor.setEnableLoadmore(false);

    }

    @Override
    public void initListener() {
        // Fetched once so the scroll listener can hide the keyboard of the search box on each
        // scroll-state change.
        final InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        smlWaitfor.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                initWaitforData(1);
            }
        });

        smlWaitfor.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                initWaitforData(2);
            }
        });

        rvWaitfor.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The search icon runs updateType 3 with the current text of the edit box.
        ivWaitfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWaitforData(3);
            }
        });


    }

    @Override
    public void initData() {
        // Reads the stored trade area id (-1 when absent) and the token, builds the base query
        // with status number, then loads page one.
        tradeAreaId = SharedPreUtil.getLong(getContext(), "id", -1L);
        token = SharedPreUtil.getString(getContext(), "token", "");
        queryMap.put("token", token);
        queryMap.put("tradeAreaId", tradeAreaId);
        queryMap.put("pageNumber", pageIndex);
        queryMap.put("status", number);
        initWaitforData(0);

    }

    /**
     * Sets the page and the "sn" filter for updateType, sends the request, and updates the list in
     * the callback. For example, from page 1 a load-more asks for page 2; if that fails, pageIndex
     * returns to 1.
     */
    private void initWaitforData(final int updateType) {
        // Initial load: page 1, no filter, and a progress dialog.
        if (updateType == 0) {
            pageIndex = 1;
            queryMap.remove("sn");
            showProgressDialog("");
        }
        // Refresh resets to page 1 while keeping any active "sn" filter.
        if (updateType == 1) {
            pageIndex = 1;
        }
        if (updateType == 2) {
            // Advanced before the request and rolled back in onHttpError.
            pageIndex++;
        }
        if (updateType == 3) {
            String s1 = editText.getText().toString().trim();
            // Blank trimmed text drops the filter, so the unfiltered first page is returned.
            if (s1.isEmpty()) {
                queryMap.remove("sn");
            } else {
                queryMap.put("sn", s1);
            }
            pageIndex = 1;
            showProgressDialog("");
        }
        queryMap.put("pageNumber", pageIndex);
        mProtocol.getWaitForReceiving(new  BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int what, Message msg) {
                // Only types 0 and 3 opened the progress dialog, so only they close it, before the
                // response code is checked.
                if (updateType == 0 || updateType == 3) {
                    dismissProgressDialog();
                }
                // response code of the wait-for-receiving request
                if (what == HttpConsts.HTTP_GETWAITFORRECEIVING) {
                    WaitForReceivingBean waitForReceivingBean = (WaitForReceivingBean) msg.obj;
                    // A local list that hides the beanList field and holds just this page's
                    // orders.
                    List<WaitForReceivingBean.DataBean> beanList = new ArrayList<>();
                    beanList.clear();
                    beanList.addAll(waitForReceivingBean.getData());
                    // Initial load and search replace the list, clear any end-of-list state, and
                    // enable load-more only when items came back.
                    if (updateType == 0 || updateType == 3) {
                        smlWaitfor.resetNoMoreData();
                        dataList.clear();
                        dataList.addAll(beanList);
                        if (dataList.isEmpty()) {
                            smlWaitfor.setEnableLoadmore(false);
                        } else {
                            smlWaitfor.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 1) {
                        // Refresh does the same replace, ending the header animation after 300 ms.
                        smlWaitfor.finishRefresh(300);
                        smlWaitfor.resetNoMoreData();
                        dataList.clear();
                        dataList.addAll(beanList);
                        if (dataList.isEmpty()) {
                            smlWaitfor.setEnableLoadmore(false);
                        } else {
                            smlWaitfor.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 2) {
                        // An empty page ends paging: the footer shows no-more-data and dataList
                        // stays as it is.
                        if (beanList.isEmpty()) {
                            smlWaitfor.finishLoadmoreWithNoMoreData();
                        } else {
                            dataList.addAll(beanList);
                            smlWaitfor.finishLoadmore(300);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            }

            @Override
            public void onHttpError(int whatPid, String error) {
                // Each type closes only its own indicator, and load-more gives back the page it
                // took.
                if (updateType == 0 || updateType == 3) {
                    dismissProgressDialog();
                }
                if (updateType == 1) {
                    smlWaitfor.finishRefresh(200);

                }
                if (updateType == 2) {
                    smlWaitfor.finishLoadmore(200);
                    pageIndex = pageIndex - 1;
                }
                // Only the initial load (type 0) matches, and it goes back to page 1.
                if (updateType < 1) {
                    pageIndex = 1;
                }
                Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }, queryMap);


    }


    /**
     * Left empty; the views in this fragment use their own listeners.
     */
    @Override
    public void onClick(View v) {

    }
}
