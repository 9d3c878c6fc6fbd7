/*
 * Shows a paged, searchable list of orders fetched from CommonProtocol.getWaitPayment with status
 * 1. The orders are held in dataList and drawn by UnpaidAdapter inside a SmartRefreshLayout.
 * BaseFragment is expected to call initView, initListener and initData; initData fills the shared
 * queryMap and starts the first load. Every load goes through initwaitpatment, whose updateType
 * picks the path: 0 is the initial load, 1 pull-to-refresh, 2 load-more and 3 search. EventBus
 * messages from the list either open PendingPaymentActivity for one order item, or show a confirm
 * dialog that cancels an order and then reloads from page one.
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
import com.taltanor.model.bean.WaitPaymentBean;
import com.taltanor.ui.businessCircles.oder_management.activity.PendingPaymentActivity;
import com.taltanor.ui.businessCircles.oder_management.adapter.UnpaidAdapter;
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
public class UnpaidFragment extends BaseFragment {
    /**
     * Id of the order picked by the latest UNSUBSCRIBE event; the dialog's confirm button reads
     * this field when it posts the cancel.
     */
    private long orderId;
    /**
     * Session token read in initData and also passed to postCancelOrder, so cancel requests rely
     * on initData having run first.
     */
    private String token;
    private TextView uncancel, unsuer;
    private View emptyView;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvWaitpayment;
    private ImageView secarchIv;
    private EditText serchEditText;
    private Long tradeAreaId;
    private UnpaidAdapter unpaidAdapter;
    private CommonProtocol mProtocol = new CommonProtocol();
    private AlertDialog dialog;
    /**
     * List shared by reference with UnpaidAdapter; initwaitpatment changes it in place and then
     * calls notifyDataSetChanged, so it must not be reassigned.
     */
    private List<WaitPaymentBean.DataBean> dataList = new ArrayList<>();
    /**
     * 1-based page number for the next request; it is copied into queryMap as "pageNumber" just
     * before every request.
     */
    private int pageIndex = 1;
    /**
     * Request parameters reused across calls. token, tradeAreaId, pageNumber and status are set in
     * initData, and "sn" is added or removed only by search and the initial load, so a search
     * filter stays in force through refresh and load-more.
     */
    private Map<String, Object> queryMap = new HashMap<>();
    List<WaitPaymentBean.DataBean> beanList = new ArrayList<>();

    public UnpaidFragment() {
        // Required empty public constructor
    }


    /**
     * Registers with EventBus here and unregisters in onDestroy, so onEvent receives list events
     * only between these two callbacks.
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
     * Handles two event kinds and ignores all others: PENDING_PAYMENT carries an order-item bean,
     * and UNSUBSCRIBE carries a whole order bean.
     */
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent.waht == EventsConstant.PENDING_PAYMENT) {
            WaitPaymentBean.DataBean.OrderItemsBean orderItemsBean = (WaitPaymentBean.DataBean.OrderItemsBean) messageEvent.message;
            long orderId1 = orderItemsBean.getOrderId();
            Intent intent = new Intent(getContext(), PendingPaymentActivity.class);
            // The order id is sent as a String extra under "id", so the receiving activity must
            // read it as a String.
            intent.putExtra("id", orderId1 + "");
            startActivity(intent);
        }
        if (messageEvent.waht == EventsConstant.UNSUBSCRIBE) {
            WaitPaymentBean.DataBean dataBean = (WaitPaymentBean.DataBean) messageEvent.message;
            orderId = dataBean.getOrderId();
            // The dialog's window content is set after show(); the two buttons are then looked up
            // in that layout, so findViewById must follow setContentView.
            dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.setView(LayoutInflater.from(getActivity()).inflate(R.layout.all_unorder_dialog, null));
            dialog.show();
            dialog.getWindow().setContentView(R.layout.all_unorder_dialog);
            uncancel = dialog.findViewById(R.id.tv_unallorder_cancel);
            unsuer = dialog.findViewById(R.id.tv_unallorder_sure);
            uncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            unsuer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success the dialog closes and initwaitpatment(0) reloads page one with
                    // the "sn" filter removed and a progress dialog shown. On failure a toast
                    // appears and the dialog stays open.
                    mProtocol.postCancelOrder(new BaseProtocol.HttpCallback() {
                        @Override
                        public void onHttpSuccess(int what, Message msg) {
                            dialog.dismiss();
                            initwaitpatment(0);
                        }

                        @Override
                        public void onHttpError(int whatPid, String error) {
                            Toast.makeText(getContext(), "取消订单失败", Toast.LENGTH_SHORT).show();
                        }
                    }, token, orderId);
                }
            });
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_unpaid;
    }

    @Override
    public void initView() {
        serchEditText = findView(R.id.et_find);
        secarchIv = findView(R.id.iv_waitpayment);
        rvWaitpayment = findView(R.id.rv_wait_payment_order_lst);
        smartRefreshLayout = findView(R.id.srl_wait_payment_order_list);
        unpaidAdapter = new UnpaidAdapter(getContext(), R.layout.item_unpaid, dataList);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        unpaidAdapter.setEmptyView(emptyView);
        rvWaitpayment.setLayoutManager(new LinearLayoutManager(Global.mContext));
        rvWaitpayment.setAdapter(unpaidAdapter);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        smartRefreshLayout.setEnableLoadmore(false);

    }

    @Override
    public void initListener() {
        // The input method manager is fetched once so the scroll listener can hide the keyboard of
        // the search box on every scroll-state change.
        final InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                initwaitpatment(1);
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                initwaitpatment(2);
            }
        });

        rvWaitpayment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                imm.hideSoftInputFromWindow(serchEditText.getWindowToken(), 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Tapping the search icon runs a search (updateType 3) using the current text of the edit
        // box.
        secarchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initwaitpatment(3);
            }
        });


    }

    @Override
    public void initData() {
        // Reads the stored trade area id (-1 when absent) and the token, builds the base query
        // with status 1, and loads the first page.
        tradeAreaId = SharedPreUtil.getLong(getContext(), "id", -1L);
        token = SharedPreUtil.getString(getContext(), "token", "");
        queryMap.put("token", token);
        queryMap.put("tradeAreaId", tradeAreaId);
        queryMap.put("pageNumber", pageIndex);
        queryMap.put("status", 1);
        initwaitpatment(0);
    }

    /**
     * Sets the page and the "sn" filter for the chosen updateType, then sends the request; the
     * callback updates dataList and the refresh layout. For example, after the initial load on
     * page 1, two load-mores request pages 2 and 3. If page 3 fails, pageIndex goes back to 2, so
     * the next load-more asks for page 3 again.
     */
    private void initwaitpatment(final int updateType) {
        // Initial load: page 1, no search filter, and a blocking progress dialog.
        if (updateType == 0) {
            pageIndex = 1;
            queryMap.remove("sn");
            showProgressDialog("");
        }
        // Refresh goes back to page 1 but keeps any "sn" filter set by an earlier search.
        if (updateType == 1) {
            pageIndex = 1;
        }
        if (updateType == 2) {
            // Load-more moves to the next page before the request; onHttpError undoes this step.
            pageIndex++;
        }
        if (updateType == 3) {
            String s1 = serchEditText.getText().toString().trim();
            // Blank trimmed text removes the filter, so the search returns the unfiltered first
            // page.
            if (s1.isEmpty()) {
                queryMap.remove("sn");
            } else {
                queryMap.put("sn", s1);
            }
            pageIndex = 1;
            showProgressDialog("");
        }
        queryMap.put("pageNumber", pageIndex);
        mProtocol.getWaitPayment(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int what, Message msg) {
                // Only types 0 and 3 opened the progress dialog, so only they close it, and they
                // do so before the response code is checked.
                if (updateType == 0 || updateType == 3) {
                    dismissProgressDialog();
                }
                // response code of the wait-payment request
                if (what == HttpConsts.HTTP_WAITPAYMENT) {
                    WaitPaymentBean waitPaymentBean = (WaitPaymentBean) msg.obj;
                    // A local list that hides the beanList field; it holds just this page's
                    // orders.
                    List<WaitPaymentBean.DataBean> beanList = new ArrayList<>();
                    beanList.clear();
                    beanList.addAll(waitPaymentBean.getData());
                    // Initial load and search replace the whole list. resetNoMoreData clears an
                    // earlier end-of-list state, and load-more is enabled only when the first page
                    // has items.
                    if (updateType == 0 || updateType == 3) {
                        smartRefreshLayout.resetNoMoreData();
                        dataList.clear();
                        dataList.addAll(beanList);
                        if (dataList.isEmpty()) {
                            smartRefreshLayout.setEnableLoadmore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadmore(true);
                        }
                        unpaidAdapter.notifyDataSetChanged();
                    } else if (updateType == 1) {
                        // Refresh follows the same replace logic and also ends the header
                        // animation after a 300 ms delay.
                        smartRefreshLayout.finishRefresh(300);
                        smartRefreshLayout.resetNoMoreData();
                        dataList.clear();
                        dataList.addAll(beanList);
                        if (dataList.isEmpty()) {
                            smartRefreshLayout.setEnableLoadmore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadmore(true);
                        }
                        unpaidAdapter.notifyDataSetChanged();
                    } else if (updateType == 2) {
                        // An empty page marks the end of the list: the footer switches to its
                        // no-more-data state and dataList is left unchanged.
                        if (beanList.isEmpty()) {
                            smartRefreshLayout.finishLoadmoreWithNoMoreData();
                        } else {
                            dataList.addAll(beanList);
                            smartRefreshLayout.finishLoadmore(300);
                            unpaidAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onHttpError(int whatPid, String error) {
                // Each type closes only the indicator it started, and load-more gives back the
                // page it took. A failed page-2 request, for example, returns pageIndex to 1.
                if (updateType == 0 || updateType == 3) {
                    dismissProgressDialog();
                }
                if (updateType == 1) {
                    smartRefreshLayout.finishRefresh(200);

                }
                if (updateType == 2) {
                    smartRefreshLayout.finishLoadmore(200);
                    pageIndex = pageIndex - 1;
                }
                // Only the initial load (type 0) matches here and is reset to page 1.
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
