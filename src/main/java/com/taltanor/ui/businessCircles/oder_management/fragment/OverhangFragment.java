/*
 * Lists orders whose query carries status 2, pages through them with pull-to-refresh, load-more
 * and a search box, and records shipment for a single order. Every list request goes through
 * initOVerHang, which adjusts pageIndex and the shared queryMap for an update type and then hands
 * queryMap to CommonProtocol.getOverHang. Its callback replaces or extends datasList, the list the
 * adapter was built on. EventBus events either open BehalfOfActivity for an order item or show a
 * dialog that collects logistics details, posts them with postDeliverGoods and then reloads the
 * first page.
 */
package com.taltanor.ui.businessCircles.oder_management.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.taltanor.model.bean.OverhangBean;
import com.taltanor.ui.businessCircles.oder_management.activity.BehalfOfActivity;
import com.taltanor.ui.businessCircles.oder_management.adapter.OverhangAdapter;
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

//待发货

public class OverhangFragment extends BaseFragment {
    private EditText serchEditText;
    private ImageView secarchIv;
    private View emptyView;
    private RecyclerView rvHang;
    /**
     * One protocol instance serves both the list query and the deliver-goods post.
     */
    private CommonProtocol mProtocol = new CommonProtocol();
    /**
     * The adapter holds this exact list instance, so every update clears and refills it in place;
     * assigning a new list would leave the adapter showing stale rows.
     */
    private List<OverhangBean.DataBean> datasList = new ArrayList<>();
    private OverhangAdapter adapter;
    private Long tradeAreaId;
    private String token;
    /**
     * Page number sent as pageNumber; 1 is the first page, and only initOVerHang changes it.
     */
    private int pageIndex = 1;
    private SmartRefreshLayout smartRefreshLayout;
    private AlertDialog dialog;
    private EditText logisticsCompany;
    /**
     * Order id of the most recent IN_SHIPMENT event; the deliver button reads this field when it
     * is clicked, not the bean captured with its own event.
     */
    private long beanOrderId;
    private EditText elogisticsList;
    /**
     * Request parameters kept across calls: token, tradeAreaId and status are set once in
     * initData, pageNumber is rewritten before every request, and sn is present only while a
     * search term is active.
     */
    private Map<String, Object> queryMap = new HashMap<>();
    List<OverhangBean.DataBean> beanList = new ArrayList<>();


    /**
     * Registers with EventBus here and unregisters in onDestroy; the two must stay paired, because
     * registering the same subscriber twice makes EventBus throw and a missing unregister keeps
     * delivering events to a destroyed fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);

    }
    //EventBus 接收代发订单信息
    @Subscribe
    public  void onEvent(MessageEvent event){
        // The payload type depends on the event code: BEHALFOF carries an order item and
        // IN_SHIPMENT a whole order, and a payload of any other type makes the cast throw
        // ClassCastException.
        if (event.waht == EventsConstant.BEHALFOF){
            long orderId = ((OverhangBean.DataBean.OrderItemsBean) event.message).getOrderId();
            Intent intent=new Intent(getContext(), BehalfOfActivity.class);
            // The id travels as a String, so an order id of 1024 arrives as "1024".
            intent.putExtra("id",orderId+"");
            startActivity(intent);
        }
        if (event.waht == EventsConstant.IN_SHIPMENT){
            final OverhangBean.DataBean bean = (OverhangBean.DataBean) event.message;
            // Kept in a field because the click listener below runs later, after this method has
            // returned.
            beanOrderId = bean.getOrderId();
            String name = bean.getConsignee();
            String address = bean.getAddress();
            String phone = bean.getPhone();


            // 自定义弹窗
            dialog = new AlertDialog.Builder(getActivity()).create();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.all_inshipment_dialog, null);
            dialog.setView(view);
            dialog.show();
            // The lookups below come after show() and setContentView so they search the dialog's
            // installed layout.
            dialog.getWindow().setContentView(R.layout.all_inshipment_dialog);
            TextView tv_whoinshipment_name = dialog.findViewById(R.id.tv_whoinshipment_name);
            tv_whoinshipment_name.setText(name);
            TextView tv_whoinshipment_phone = dialog.findViewById(R.id.tv_whoinshipment_phone);
            tv_whoinshipment_phone.setText(phone);
            TextView tv_whoinshipment_address = dialog.findViewById(R.id.tv_whoinshipment_address);
            tv_whoinshipment_address.setText(address);
            // Both inputs are kept in fields and read only when the button is pressed, so whatever
            // the user has typed by then is what gets posted.
            logisticsCompany = dialog.findViewById(R.id.et_inshipment_logistics_company);
            elogisticsList = dialog.findViewById(R.id.et_inshipment_logistics_list);
             final Button btn_deliver_goods = dialog.findViewById(R.id.btn_deliver_goods);

            btn_deliver_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts token, order id, logistics company and tracking number; the inputs are
                    // sent as typed, empty strings included.
                    mProtocol.postDeliverGoods(new BaseProtocol.HttpCallback() {
                        @Override
                        public void onHttpSuccess(int whatId, Message msg) {
                            //刷新 待发货
                            initOVerHang(0);
                            // The reload above uses type 0, so a successful shipment also drops
                            // any active search term before the dialog closes.
                            dialog.dismiss();
                        }

                        @Override
                        public void onHttpError(int whatId, String errorMsg) {
                            // On failure the dialog stays open with its inputs intact, so the user
                            // can press the button again.
                            Toast.makeText(getContext(), "发货失败", Toast.LENGTH_SHORT).show();
                        }
                    }, token, beanOrderId, logisticsCompany.getText().toString(), elogisticsList.getText().toString());
                }
            });
        }

    }



    /**
     * Unregisters the subscriber registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消事件注册
        EventBus.getDefault().unregister(this);
    }
    /**
     * Wires the list, search box and refresh layout; load-more stays off until a non-empty first
     * page arrives.
     */
    @Override
    public void initView() {
        rvHang = findView(R.id.rv_oder_list_over_fragment);
        smartRefreshLayout = findView(R.id.srl_oder_list_over_fragment);
        secarchIv = findView(R.id.iv_serch_over_hang_oder_list);
        serchEditText = findView(R.id.et_overhang);
        // Built over datasList itself, which later updates mutate in place.
        adapter = new OverhangAdapter(getContext(), R.layout.item_overhang, datasList);
        rvHang.setLayoutManager(new LinearLayoutManager(Global.mContext));
        //RecyclerView的emptyView
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        // The adapter shows this view while datasList has no rows.
        adapter.setEmptyView(emptyView);
        rvHang.setAdapter(adapter);

        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        smartRefreshLayout.setEnableLoadmore(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_overhang;
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Maps each gesture onto an update type of initOVerHang: pull-down is 1, load-more is 2 and
     * the search icon is 3.
     */
    @Override
    public void initListener() {
        final InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initOVerHang(1);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                initOVerHang(2);
            }
        });
        rvHang.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change in scroll state, including the start of a drag, hides the keyboard
                // opened by the search box.
                imm.hideSoftInputFromWindow(serchEditText.getWindowToken(), 0); //强制隐藏键盘
            }
        });
        //点击搜索请求网络
        secarchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initOVerHang(3);

            }
        });
    }

    /**
     * Reads the stored token and area id, puts the fixed query fields into queryMap and issues the
     * first load with type 0.
     */
    @Override
    public void initData() {
        tradeAreaId = SharedPreUtil.getLong(getContext(), "id", -1L);
        token = SharedPreUtil.getString(getContext(), "token", "");
        queryMap.put("token", token);
        queryMap.put("tradeAreaId", tradeAreaId);
        queryMap.put("pageNumber", pageIndex);
        // The status value is fixed for this screen; only sn and pageNumber vary afterwards.
        queryMap.put("status", 2);
        initOVerHang(0);
    }

    /**
     * updateType selects the mode: 0 resets to page 1 and drops any search term, 1 reloads page 1
     * keeping the current term, 2 asks for the next page, and 3 reads the search box and reloads
     * page 1. Types 0 and 3 show a progress dialog that both callbacks dismiss. Example: after the
     * first load and two load-mores pageIndex is 3; a search sets it back to 1 and adds sn.
     */
    private void initOVerHang(final int updateType) {
        if (updateType == 0) {
            pageIndex = 1;
            queryMap.remove("sn");
            showProgressDialog("");
        }
        if (updateType == 1) {  //下拉刷新
            pageIndex = 1;
        }
        if (updateType == 2) {//加载更多
            pageIndex++;
        }
        // An empty or blank box removes sn, so searching with nothing typed lists every order
        // again.
        if (updateType == 3) {//点击搜索
            String des = serchEditText.getText().toString().trim();
            if (des.isEmpty()) {
                queryMap.remove("sn");
            } else {
                queryMap.put("sn", des);
            }
            pageIndex = 1;
            showProgressDialog("");
        }
        // Must run after the branches above, since the request reads the page number from
        // queryMap.
        queryMap.put("pageNumber", pageIndex);
        mProtocol.getOverHang(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int whatId, Message msg) {
                if (updateType == 0 || updateType == 3) {
                    dismissProgressDialog();
                }
                // Responses with any other what id are ignored, leaving the list and refresh state
                // as they were.
                if (whatId == HttpConsts.HTTP_OVERHANG) {
                    OverhangBean beans = (OverhangBean) msg.obj;
                    List<OverhangBean.DataBean> list = new ArrayList<>();
                    list.clear();
                    list.addAll(beans.getData());
                    // Initial load and search replace the rows; an empty result turns load-more
                    // off so the footer cannot ask for a second page of nothing.
                    if (updateType == 0 || updateType == 3) {
                        smartRefreshLayout.resetNoMoreData();
                        datasList.clear();
                        datasList.addAll(list);
                        if (datasList.isEmpty()) {
                            smartRefreshLayout.setEnableLoadmore(false);//没有数据时，不允许加载更多
                        } else {
                            smartRefreshLayout.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 1) {
                        //下拉刷新 请求网络
                        smartRefreshLayout.finishRefresh(300);
                        smartRefreshLayout.resetNoMoreData();
                        datasList.clear();
                        datasList.addAll(list);
                        if (datasList.isEmpty()) {
                            smartRefreshLayout.setEnableLoadmore(false);//没有数据时，不允许加载更多
                        } else {
                            smartRefreshLayout.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 2) {
                        //加载更多
                        if (list.isEmpty()) {
                            // An empty next page marks the end of the data, so the footer stops
                            // offering more until resetNoMoreData runs on the next full reload.
                            smartRefreshLayout.finishLoadmoreWithNoMoreData();
                        } else {
                            // Appends in place so rows from earlier pages keep their positions.
                            datasList.addAll(list);
                            smartRefreshLayout.finishLoadmore(300);
                            adapter.notifyDataSetChanged();
                        }
                    }


                }
            }

            @Override
            public void onHttpError(int whatId, String errorMsg) {
                if (updateType == 0 || updateType == 3) {
                    dismissProgressDialog();
                }

                if (updateType == 1) {
                    smartRefreshLayout.finishRefresh(200);
                }
                // A failed load-more steps pageIndex back so the next attempt asks for the same
                // page: from 3 it returns to 2 and the retry requests 3 again.
                if (updateType == 2) {
                    smartRefreshLayout.finishLoadmore(200);
                    pageIndex--;
                }
                // Only type 0 reaches this, and it leaves pageIndex at 1; types 1 and 3 had
                // already set it to 1.
                if (updateType < 1){
                    pageIndex=1;
                }
                Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();

            }
        }, queryMap);
    }
}
