/*
 * Shows a trade area's orders in a pull-to-refresh list with paging and search by order number,
 * and reacts to EventBus messages about single orders by opening the order's details or by showing
 * a dialog to approve, ship or cancel it. Every list load goes through initAllOrder(updateType).
 * The mode decides whether the page resets, which filters stay, whether a progress dialog shows,
 * and how results merge into the shared datas list behind the adapter. The dialog buttons post the
 * action with token and okAllOrder, then reload page 1 in mode 0. The EventBus subscription lasts
 * from onCreate to onDestroy.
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
import android.widget.Button;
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
import com.taltanor.model.bean.AllOrderBean;
import com.taltanor.ui.businessCircles.oder_management.activity.OrderdDetailsActivity;
import com.taltanor.ui.businessCircles.oder_management.adapter.AllOrderAdapter;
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

public class AllOrderFragment extends BaseFragment {
    /**
     * Order id the dialog buttons send. Each approve, ship or cancel event overwrites it, and the
     * buttons read it at click time.
     */
    private Long okAllOrder;
    /**
     * Holds only the most recently built dialog, and every success callback dismisses whatever
     * this field holds then.
     */
    private AlertDialog dialog;
    private EditText et_logistics_company;
    private EditText et_logistics_list;
    private RecyclerView rvAllorder;
    private SmartRefreshLayout allOrdersSmartRefreshLayout;

    private CommonProtocol mProtocol = new CommonProtocol();
    /**
     * Backing list for the adapter. It is cleared and refilled in place, never reassigned, and
     * each change is followed by adapter.notifyDataSetChanged().
     */
    private List<AllOrderBean.DataBean> datas = new ArrayList<>();
    private AllOrderAdapter adapter;
    private View emptyView;
    /**
     * One-based page number, copied into queryMap as "pageNumber" on every request.
     */
    private int pageIndex = 1;
    /**
     * Request parameters kept across loads: token and tradeAreaId from initData, pageNumber from
     * initAllOrder, and an optional "sn" search filter.
     */
    private Map<String, Object> queryMap = new HashMap<>();
    private EditText searchEeditText;
    private ImageView serchIv;
    /**
     * Trade area id read from shared preferences, or -1 when no "id" is stored.
     */
    private Long aLong;
    private String token;

    private TextView tvcancel;
    private TextView tvsuer;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. With no threadMode given, onEvent runs on whichever
        // thread posts the event, and the dialogs are built on that thread.
        EventBus.getDefault().register(this);
    }


    /**
     * Dispatches on event.waht. An ORDER event must carry an OrderItemsBean and the other three
     * must carry a DataBean, otherwise a cast throws ClassCastException.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        //查看
        if (event.waht == EventsConstant.ORDER) {
            AllOrderBean.DataBean.OrderItemsBean orderItemsBean = (AllOrderBean.DataBean.OrderItemsBean) event.message;
            long orderId = orderItemsBean.getOrderId();
            Intent intent = new Intent(getContext(), OrderdDetailsActivity.class);
            // The id travels as a String extra, built by concatenating the long with "".
            intent.putExtra("orderId", orderId + "");
            startActivity(intent);

        }
        //审核
        if (event.waht == EventsConstant.OK) {
            AllOrderBean.DataBean message = (AllOrderBean.DataBean) event.message;

            okAllOrder = message.getOrderId();

            // The dialog is shown first and its window content is then set to the layout again.
            // The findViewById calls therefore resolve views from that window content, not from
            // the view inflated just above.
            dialog = new AlertDialog.Builder(getActivity()).create();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.all_order_dialog, null);
            dialog.setView(view);
            dialog.show();

            dialog.getWindow().setContentView(R.layout.all_order_dialog);

            // Looked up after setContentView, because before it the ids would not be present in
            // the window.
            tvcancel = dialog.findViewById(R.id.tv_allorder_cancel);
            tvsuer = dialog.findViewById(R.id.tv_allorder_sure);

            tvcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                }
            });

            tvsuer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On error a toast shows and the dialog stays open. On success page 1 is
                    // reloaded with filters cleared, then the dialog closes.
                    mProtocol.postOkallorder(new BaseProtocol.HttpCallback() {
                        @Override
                        public void onHttpSuccess(int code, Message message) {
                            initAllOrder(0);

                            dialog.dismiss();
                        }

                        @Override
                        public void onHttpError(int code, String errorText) {
                            Toast.makeText(getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }, token, okAllOrder);

                }
            });
        }
        //待出库
        if (event.waht == EventsConstant.WAIT) {
            AllOrderBean.DataBean message = (AllOrderBean.DataBean) event.message;
            // Consignee, phone and address are shown read-only so the user can check who the
            // shipment goes to.
            okAllOrder = message.getOrderId();
            String consignee = message.getConsignee();
            String address = message.getAddress();
            String phone = message.getPhone();


            dialog = new AlertDialog.Builder(getActivity()).create();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.all_wait_dialog, null);
            dialog.setView(view);
            dialog.show();
            dialog.getWindow().setContentView(R.layout.all_wait_dialog);
            TextView tvWhoName = dialog.findViewById(R.id.tv_who_name);
            tvWhoName.setText(consignee);
            TextView tvWhoPhone = dialog.findViewById(R.id.tv_who_phone);
            tvWhoPhone.setText(phone);
            TextView tvWhoAddress = dialog.findViewById(R.id.tv_who_address);
            tvWhoAddress.setText(address);

            // Kept as fields so the click handler reads their text when the button is pressed, not
            // when the dialog opens.
            et_logistics_company = dialog.findViewById(R.id.et_logistics_company);
            et_logistics_list = dialog.findViewById(R.id.et_logistics_list);
            Button btnDeliverGoods = dialog.findViewById(R.id.btn_deliver_goods);
            btnDeliverGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Company and tracking number are sent exactly as typed. Empty text is passed
                    // through because no check is made here.
                    mProtocol.postDeliverGoods(new BaseProtocol.HttpCallback() {
                        @Override
                        public void onHttpSuccess(int code, Message message) {
                            initAllOrder(0);

                            dialog.dismiss();
                        }

                        @Override
                        public void onHttpError(int code, String errorText) {
                            Toast.makeText(getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }, token, okAllOrder, et_logistics_company.getText().toString(), et_logistics_list.getText().toString());

                }
            });

        }
        //取消
        if (event.waht == EventsConstant.ALLCANCEL) {
            AllOrderBean.DataBean message = (AllOrderBean.DataBean) event.message;

            okAllOrder = message.getOrderId();


            dialog = new AlertDialog.Builder(getActivity()).create();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.all_cancel_dialog, null);
            dialog.setView(view);
            dialog.show();
            dialog.getWindow().setContentView(R.layout.all_cancel_dialog);

            TextView tvcancel=dialog.findViewById(R.id.tv_orderhair_cancel);
            TextView tvsuer=dialog.findViewById(R.id.tv_orderhair_sure);

            tvcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                  dialog.dismiss();

                }
            });

            tvsuer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This handler dismisses before reloading, while the approve and ship handlers
                    // reload first. Either way a failure only shows a toast and leaves the dialog
                    // open.
                    mProtocol.postCancelOrder(new BaseProtocol.HttpCallback() {
                        @Override
                        public void onHttpSuccess(int code, Message message) {

                            dialog.dismiss();

                            initAllOrder(0);

                        }

                        @Override
                        public void onHttpError(int code, String errorText) {
                            Toast.makeText(getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }, token, okAllOrder);
                }
            });
        }



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {

        rvAllorder = findView(R.id.rv_allorder);
        allOrdersSmartRefreshLayout=findView(R.id.srl_allorder);

        searchEeditText=findView(R.id.lookup);
        adapter = new AllOrderAdapter(getContext(), R.layout.item_allorder, datas);
        // Inflated without a parent. The adapter displays it in place of rows whenever datas is
        // empty.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        adapter.setEmptyView(emptyView);
        rvAllorder.setLayoutManager(new LinearLayoutManager(Global.mContext));
        rvAllorder.setAdapter(adapter);



        serchIv=findView(R.id.iv_look_up__order_by_number);
        allOrdersSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        allOrdersSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));

        // Load-more stays off until a mode 0, 1 or 3 load returns at least one order, which turns
        // it on.
        allOrdersSmartRefreshLayout.setEnableLoadmore(false);


    }

    @Override
    public void initListener() {
        // Declared final so the anonymous scroll listener below can capture it.
        final InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        allOrdersSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Mode 1 restarts at page 1 but keeps any "sn" search filter already in queryMap.
                initAllOrder(1);
            }
        });
        allOrdersSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {

                // Mode 2 asks for the page after the last one loaded.
                initAllOrder(2);

            }
        });
        rvAllorder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change hides the keyboard opened by the search field.
                imm.hideSoftInputFromWindow(searchEeditText.getWindowToken(), 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });




        serchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 3 rereads the search box and restarts at page 1.
                initAllOrder(3);
            }
        });
    }

    @Override
    public void initData() {

        // Both values go into queryMap once here and are reused by every later request.
        aLong = SharedPreUtil.getLong(getContext(), "id", -1L);
        token = SharedPreUtil.getString(getContext(), "token", "");

        queryMap.put("token", token);
        queryMap.put("tradeAreaId", aLong);
        initAllOrder(0);

    }

    /**
     * updateType selects the load mode: 0 reloads page 1 with filters cleared and a progress
     * dialog, 1 is pull-to-refresh on page 1, 2 loads the next page, and 3 searches by the typed
     * number. Example: pageIndex is 2 and the user pulls to refresh, so mode 1 sets it to 1 and
     * the returned list replaces datas.
     */
    private void initAllOrder(final int updateType){
        if (updateType == 0) {
            pageIndex = 1;
            // Drops both "sn" and "hangye" so the full list comes back after an action or on first
            // load.
            queryMap.remove("sn");
            queryMap.remove("hangye");
            showProgressDialog("");

        }
        if (updateType == 1) {
            pageIndex = 1;
        }
        if (updateType == 2) {
            pageIndex++;
        }

        if (updateType == 3) {
            String s = searchEeditText.getText().toString().trim();

            // An empty or blank search removes the filter, so the search button then lists every
            // order.
            if (s.isEmpty()) {
                queryMap.remove("sn");
            } else {
                queryMap.put("sn", s);
            }


            pageIndex = 1;
            showProgressDialog("");
        }
        queryMap.put("pageNumber",pageIndex);
        mProtocol.getAllorder(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int code, Message message) {
                // Only modes 0 and 3 opened the progress dialog, so only they close it, and they
                // do so before the code check.
                if (updateType == 0 || updateType == 3) {
                    dismissProgressDialog();
                }
                // request succeeded
                if (code == HttpConsts.HTTP_ALLORDER) {
                    AllOrderBean data = (AllOrderBean) message.obj;
                    List<AllOrderBean.DataBean> dataBeen = new ArrayList<AllOrderBean.DataBean>();

                    dataBeen.addAll(data.getData());

                    if (updateType == 0 || updateType == 3) {
                        // Clears an earlier "no more data" state so paging works again on the new
                        // result set.
                        allOrdersSmartRefreshLayout.resetNoMoreData();
                        datas.clear();
                        datas.addAll(dataBeen);
                        // An empty first page leaves nothing to page from, so load-more is
                        // switched off.
                        if (datas.isEmpty()) {
                            allOrdersSmartRefreshLayout.setEnableLoadmore(false);
                        } else {
                            allOrdersSmartRefreshLayout.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    if (updateType == 1) {
                        // The 300 ms delay lets the refresh header finish its animation before the
                        // list content is swapped.
                        allOrdersSmartRefreshLayout.finishRefresh(300);
                        allOrdersSmartRefreshLayout.resetNoMoreData();
                        datas.clear();
                        datas.addAll(dataBeen);
                        if (datas.isEmpty()) {
                            allOrdersSmartRefreshLayout.setEnableLoadmore(false);
                        } else {
                            allOrdersSmartRefreshLayout.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 2) {
                        // An empty page marks the end of the data and leaves pageIndex raised.
                        // Example: page 3 comes back empty, pageIndex stays 3, and load-more stays
                        // blocked until a reload calls resetNoMoreData.
                        if (dataBeen.isEmpty()) {
                            allOrdersSmartRefreshLayout.finishLoadmoreWithNoMoreData();

                        } else {

                            datas.addAll(dataBeen);
                            allOrdersSmartRefreshLayout.finishLoadmore(300);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            }
            @Override
            public void onHttpError(int code, String errorText) {
                if (updateType == 0 || updateType == 3) {
                    dismissProgressDialog();
                }
                if (updateType == 1) {
                    allOrdersSmartRefreshLayout.finishRefresh(200);

                }
                if (updateType == 2) {
                    allOrdersSmartRefreshLayout.finishLoadmore(200);
                    // Undoes the increment from mode 2. Example: loading page 3 fails, pageIndex
                    // drops back to 2, and the next load-more asks for page 3 again.
                    pageIndex--;
                }
                // Keeps the page number at 1 or above whatever mode failed.
                if (pageIndex < 1 ) {

                    pageIndex = 1;
                }


                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(getContext(),"获取数据失败",0).show();

            }
        },queryMap);
    }



    @Override
    public int getLayoutRes() {
        return R.layout.fragment_allorder;
    }

    @Override
    public void onClick(View v) {

    }
}
