/*
 * Shows the paged list of cancelled orders (status 4) for the trade area and token stored in
 * shared preferences, with pull-to-refresh, load-more and search by order number. All four load
 * paths go through initcancelData. It adjusts pageIndex and the shared queryMap, then calls
 * CommonProtocol.getCancel; the callback either replaces or appends to dataList, the list
 * CancelAdapter displays. initView must run before initListener and initData, since both use the
 * views and adapter it creates. Separately, the fragment stays registered on EventBus from
 * onCreate to onDestroy to open CancellationOfOrderActivity for a CANCELLATION_OF_ORDER event.
 */
package com.taltanor.ui.businessCircles.oder_management.adapter;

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
import android.widget.EditText;
import android.widget.ImageView;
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
import com.taltanor.model.bean.CanceBean;
import com.taltanor.ui.businessCircles.oder_management.activity.CancellationOfOrderActivity;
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

public class CancelFragment extends BaseFragment {

    private ImageView imageView;
    private EditText editText;
    /**
     * Read from shared preferences under "id"; it is -1 when nothing is stored.
     */
    private Long tradeAreaId;
    private String token;
    private CommonProtocol mProtocol = new CommonProtocol();
    /**
     * Request parameters reused by every call: token, tradeAreaId, pageNumber and status, plus sn
     * only while a search term is active.
     */
    private Map<String, Object> queryMap = new HashMap<>();//公用参数
    /**
     * The backing list of cancelAdapter. It is only cleared and refilled in place, then the
     * adapter is notified, because the adapter holds this same reference.
     */
    List<CanceBean.DataBean> dataList = new ArrayList<>();
    /**
     * Sent as pageNumber. First load, refresh and search reset it to 1, and load-more advances it
     * by one.
     */
    private int pageIndex = 1;
    List<CanceBean.DataBean> beanList = new ArrayList<>();
    private List<CanceBean.DataBean> data;
    private CancelAdapter cancelAdapter;
    private View emptyView;


    private SmartRefreshLayout smlCancel;
    private RecyclerView rvCancel;
    private boolean isClean;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy ties the subscription to the
        // fragment's lifetime rather than to its view.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent.waht == EventsConstant.CANCELLATION_OF_ORDER) {
            // The payload must be a CanceBean.DataBean.OrderItemsBean, or this cast throws.
            CanceBean.DataBean.OrderItemsBean canbean = (CanceBean.DataBean.OrderItemsBean) messageEvent.message;
            long orderId = canbean.getOrderId();
            Intent intent = new Intent(getContext(), CancellationOfOrderActivity.class);
            // The order id is sent as a string extra under "id"; for example, 42 becomes "42".
            intent.putExtra("id", orderId + "");
            startActivity(intent);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        editText = findView(R.id.et_cancel);
        imageView = findView(R.id.iv_cancel);
        rvCancel = findView(R.id.rv_cancel);
        smlCancel = findView(R.id.sml_cancel);

        // Because the adapter wraps dataList itself, later in-place changes plus
        // notifyDataSetChanged are enough to update the screen.
        cancelAdapter = new CancelAdapter(Global.mContext, R.layout.item_cancel, dataList);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        // The adapter shows this image view whenever dataList is empty.
        cancelAdapter.setEmptyView(emptyView);
        rvCancel.setLayoutManager(new LinearLayoutManager(Global.mContext));
        rvCancel.setAdapter(cancelAdapter);
        smlCancel.setRefreshHeader(new ClassicsHeader(getContext()));
        smlCancel.setRefreshFooter(new ClassicsFooter(getContext()));
        // Load-more stays off until a first load, refresh or search returns at least one order.
        smlCancel.setEnableLoadmore(false);
    }

    @Override
    public void initListener() {
        // Fetched once and captured by the scroll listener below.
        final InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        smlCancel.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads from page 1 and keeps any active search term.
                initcancelData(1);
            }
        });
        smlCancel.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Pull-up requests the next page and appends it.
                initcancelData(2);
            }
        });
        rvCancel.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state hides the keyboard opened by the search box.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon runs a search on the current box text.
                initcancelData(3);
            }
        });
    }

    private void upMore() {
        pageIndex++;
    }

    @Override
    public void initData() {
        // First load starts only after the token, trade area and status 4 have been put into
        // queryMap.
        tradeAreaId = SharedPreUtil.getLong(getContext(), "id", -1L);
        //用token和tradeAreaId请求数据
        token = SharedPreUtil.getString(getContext(), "token", "");
        queryMap.put("token", token);
        queryMap.put("tradeAreaId", tradeAreaId);
        queryMap.put("pageNumber", pageIndex);
        queryMap.put("status", 4);
        initcancelData(0);

    }

    /**
     * updateType: 0 首次加载, 1 下拉刷新, 2 加载更多, 3 按单号搜索
     */
    private void initcancelData(final int updateType) {
        // The first load starts from page 1 and drops any sn, so an old search term cannot filter
        // the list.
        if (updateType == 0) {
            pageIndex = 1;
            queryMap.remove("sn");
            showProgressDialog("");
        }
        if (updateType == 1) {
            pageIndex = 1;

        }
        if (updateType == 2) {
            // For example, with page 1 shown, the request asks for page 2.
            pageIndex++;

        }
        if (updateType == 3) {
            String trim = editText.getText().toString().trim();
            // An empty trimmed box removes the filter, so searching with nothing typed reloads all
            // cancelled orders.
            if (trim.isEmpty()) {
                queryMap.remove("sn");
            } else {
                queryMap.put("sn", trim);
            }
            pageIndex = 1;
            showProgressDialog("");
        }
        // This must come after the branches above, because queryMap is the only thing sent with
        // the request.
        queryMap.put("pageNumber", pageIndex);

        mProtocol.getCancel(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int code, Message msg) {
                // Only first load and search opened the progress dialog, so only they close it.
                if (updateType == 0 | updateType == 3) {
                    dismissProgressDialog();
                }
                // Any other success code leaves the list and the refresh animations as they are.
                if (code == HttpConsts.HTTP_CANCEL) {
                    CanceBean cancelResult = (CanceBean) msg.obj;
                    List<CanceBean.DataBean> data = new ArrayList<>();
                    data.clear();
                    data.addAll(cancelResult.getData());
                    // First load and search replace the list. resetNoMoreData clears an earlier
                    // end-of-data state, and load-more is switched on only if this page had
                    // results.
                    if (updateType == 0 | updateType == 3) {
                        smlCancel.resetNoMoreData();
                        dataList.clear();
                        dataList.addAll(data);
                        if (dataList.isEmpty()) {
                            smlCancel.setEnableLoadmore(false);
                        } else {
                            smlCancel.setEnableLoadmore(true);
                        }
                        cancelAdapter.notifyDataSetChanged();
                    } else if (updateType == 1) {
                        // Refresh replaces the list the same way and also ends the header
                        // animation after 300 ms.
                        smlCancel.finishRefresh(300);
                        smlCancel.resetNoMoreData();
                        dataList.clear();
                        dataList.addAll(data);
                        if (dataList.isEmpty()) {
                            smlCancel.setEnableLoadmore(false);
                        } else {
                            smlCancel.setEnableLoadmore(true);
                        }
                        cancelAdapter.notifyDataSetChanged();
                    } else if (updateType == 2) {
                        // An empty page marks the end of the data, and the footer then stops
                        // offering more.
                        if (data.isEmpty()) {
                            smlCancel.finishLoadmoreWithNoMoreData();
                        } else {
                            dataList.addAll(data);
                            smlCancel.finishLoadmore(300);
                            cancelAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onHttpError(int errorCode, String msg) {
                if (updateType == 0 | updateType == 3) {
                    dismissProgressDialog();
                }
                // Each failure closes whichever dialog or animation its load type started.
                if (updateType == 1) smlCancel.finishRefresh(200);
                if (updateType == 2) {
                    smlCancel.finishLoadmore(200);
                    // A failed load-more undoes the increment, so a retry asks for the same page;
                    // for example, a failed request for page 3 sets pageIndex back to 2, and the
                    // next load-more asks for 3 again.
                    pageIndex--;
                }
                // Only the first load (type 0) passes this test; refresh and search already set
                // page 1 before the request.
                if (updateType < 1) {
                    pageIndex = 1;
                }
                Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }, queryMap);


    }
    /**
     * 点击事件的处理
     * @param v
     */
    @Override
    public void onClick(View v) {

    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_cancel;
    }
}
