/*
 * Shows a paged, searchable list of a fan's regular orders fetched by getRegularOrder, and opens
 * OrderdDetailsActivity for a tapped order item. initView reads the token and trade area id from
 * shared preferences, and initData then puts them into a query map along with the fan id and page
 * number; every later request reuses and edits that map. initOrdinaryData takes an update type (0
 * first load, 1 pull to refresh, 2 load more, 3 search) that sets the page number and search key
 * before the request and decides afterwards whether the results replace or extend beanList. Taps
 * on order items arrive as DETAILS_OF_REGULAR_ORDERS events on the default EventBus, the kind
 * AllRegularOrderFansHolder posts for its rows.
 */
package com.taltanor.ui.businessCircles.fans_managment.fragment;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;

import com.taltanor.R;
import com.taltanor.common.base.BaseFragment;
import com.taltanor.common.base.Global;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.RegularOrderFansBean;
import com.taltanor.ui.businessCircles.fans_managment.adapter.RegularOrderFansAdapter;
import com.taltanor.ui.businessCircles.oder_management.activity.OrderdDetailsActivity;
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
 * @description 常规订单的页面
 */

@SuppressLint({"NewApi", "ValidFragment"})
public class OrdinaryFragment extends BaseFragment {
    private EditText editText;
    private SmartRefreshLayout smlOrdinary;
    private View emptyView;
    private RecyclerView recyclerView;
    private RelativeLayout isNullflayout;
    private ImageView ivOrdinary;

    private RegularOrderFansAdapter adapter;
    private CommonProtocol mProtocol = new CommonProtocol();
    private String token;
    private Long userId;
    // Fan id sent as fansId. The constructor's fansId argument is stored here, and it stays 0 with
    // the no-argument constructor.
    private Long id = 0L;
    private Long fansId;
    private Map<String, Object> queryMap = new HashMap<>();
    // Backing list handed to the adapter. It is cleared and refilled in place, never replaced, so
    // the adapter keeps seeing it.
    List<RegularOrderFansBean.DataBean> beanList = new ArrayList<>();
    List<RegularOrderFansBean.DataBean> data;
    // 1-based number of the page most recently requested.
    private int pageIndex = 1;

    public OrdinaryFragment(long fansId) {
        this.id = fansId;
    }

    public OrdinaryFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so order item taps are received for the
        // whole life of the fragment object.
        EventBus.getDefault().register(this);
    }
    @Subscribe
    public void onEvent(MessageEvent event) {
        // Only DETAILS_OF_REGULAR_ORDERS is handled, and its payload must be an order item. That
        // item's order id goes to OrderdDetailsActivity as a string extra, so 1024 is sent as
        // "1024".
        if (event.waht == EventsConstant.DETAILS_OF_REGULAR_ORDERS) {
            RegularOrderFansBean.DataBean.OrderItemsBean data = (RegularOrderFansBean.DataBean.OrderItemsBean) event.message;
            long orderId = data.getOrderId();
            Intent intent = new Intent(getContext(), OrderdDetailsActivity.class);
            intent.putExtra("orderId", orderId + "");
            startActivity(intent);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_ordinary;
    }


    @Override
    public void initView() {
        // initData copies these into the query map, so they must be read before it runs. With no
        // stored values the id is -1 and the token is empty.
        userId = SharedPreUtil.getLong(getContext(), "id", -1L);
        token = SharedPreUtil.getString(getContext(), "token", "");

        recyclerView = findView(R.id.rv_all_fanses);
        ivOrdinary = findView(R.id.iv_ordinary);
        smlOrdinary = findView(R.id.sml_ordinary);
        editText = findView(R.id.et_fanes);
        adapter = new RegularOrderFansAdapter(Global.mContext, R.layout.item_regular_order_fans, beanList);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        // The adapter shows this view in place of rows while beanList is empty.
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(Global.mContext));
        recyclerView.setAdapter(adapter);
        smlOrdinary.setRefreshHeader(new ClassicsHeader(getContext()));
        smlOrdinary.setRefreshFooter(new ClassicsFooter(getContext()));
        // Load more starts off and is turned on only once a load, refresh or search returns at
        // least one row.
        smlOrdinary.setEnableLoadmore(false);
    }

    @Override
    public void initListener() {
        // The keyboard manager is fetched once and captured by the scroll listener below.
        final InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
        smlOrdinary.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initOrdinaryData(1);
            }
        });
        smlOrdinary.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                initOrdinaryData(2);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state, including the start of a drag, hides the soft
                // keyboard opened by the search box.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        ivOrdinary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 3 runs a search with the text in the search box.
                initOrdinaryData(3);
            }
        });

    }

    @Override
    public void initData() {
        queryMap.put("token", token);
        queryMap.put("tradeAreaId", userId);
        queryMap.put("pageNumber", pageIndex);
        queryMap.put("fansId", id);
        // Type 0 is the first load, shown behind a progress dialog.
        initOrdinaryData(0);

    }

    // Types 0 and 3 reload page 1 behind a progress dialog, type 1 reloads page 1 under the
    // pull-down header, and type 2 asks for the next page and appends it. Type 0 removes the
    // search key sn and type 3 sets it from the trimmed box text, or removes it when that text is
    // blank. Types 1 and 2 leave sn as the last search set it, so refreshing and paging keep the
    // current filter.
    private void initOrdinaryData(final int updateType) {

        if (updateType == 0) {
            pageIndex = 1;
            queryMap.remove("sn");
            showProgressDialog("");
        }
        /*
        下拉刷新
         */
        if (updateType == 1) {
            pageIndex = 1;
        }
        /*
        加载更多
         */
        if (updateType == 2) {
            pageIndex++;
        }
        if (updateType == 3) {
            String trim = editText.getText().toString().trim();
            if (!trim.isEmpty()) {
                queryMap.put("sn", trim);
            } else {
                queryMap.remove("sn");
            }
            pageIndex = 1;
            showProgressDialog("");
        }
        // The shared map needs the page number on every call. After pages 1 and 2, for example,
        // load more sends 3, and a refresh sends 1 again.
        queryMap.put("pageNumber", pageIndex);

        mProtocol.getRegularOrder(new BaseProtocol.HttpCallback() {

            @Override
            public void onHttpSuccess(int waht, Message msg) {
                // Only the types that opened the progress dialog close it.
                if (updateType == 0 || updateType == 3) {
                    dismissProgressDialog();
                }
                // Only response code HTTP_FENS_REGULAR_ORDER updates the list. Other success codes change nothing
                // on screen.
                if (waht == HttpConsts.HTTP_FENS_REGULAR_ORDER) {
                    RegularOrderFansBean obj = (RegularOrderFansBean) msg.obj;
                    List<RegularOrderFansBean.DataBean> datas = new ArrayList<>();
                    datas.clear();
                    datas.addAll(obj.getData());


                    if (updateType == 0 || updateType == 3) {
                        // Resets the footer's no-more-data state, which earlier paging may have
                        // set, before the list is rebuilt.
                        smlOrdinary.resetNoMoreData();
                        beanList.clear();
                        beanList.addAll(datas);
                        if (beanList.isEmpty()){
                            // An empty result disables load more, so only the empty view shows.
                            smlOrdinary.setEnableLoadmore(false);
                        }else {
                            smlOrdinary.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        /*
                下拉刷新
                 */
                        if (updateType == 1) {
                            // Ends the pull-down animation after a 300 ms delay, with the same
                            // reset and rebuild as a first load.
                            smlOrdinary.finishRefresh(300);
                            smlOrdinary.resetNoMoreData();
                            beanList.clear();
                            beanList.addAll(datas);
                            if (beanList.isEmpty()){
                                smlOrdinary.setEnableLoadmore(false);
                            }else {
                                smlOrdinary.setEnableLoadmore(true);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (updateType == 2) {
                    /*
                 加载更多
                  */
                            if (datas.isEmpty()) {
                                // An empty next page means the end of the data, and the footer
                                // then refuses further loads until a refresh or search resets it.
                                smlOrdinary.finishLoadmoreWithNoMoreData();
                            } else {
                                beanList.addAll(datas);
                                smlOrdinary.finishLoadmore(300);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }


                }

            }

            // On failure beanList is left unchanged, and only the indicators opened for this
            // update type are closed.
            @Override
            public void onHttpError(int errorNo, final String strMsg) {
                if (updateType == 0 || updateType == 3) {
                    dismissProgressDialog();
                }
                if (updateType == 1) {
                    smlOrdinary.finishRefresh(200);
                }
                if (updateType == 2) {
                    smlOrdinary.finishLoadmore(200);
                    // Takes back the increment made before the request, so the next load more asks
                    // for the same page. If page 5 fails, pageIndex returns to 4.
                    pageIndex--;
                }
                // Of the update types used here, only 0 matches, and it already set the page to 1
                // before the request.
                if (updateType < 1) {
                       pageIndex = 1;
                }
                SingleToast.showShortToast(getContext(), "获取数据失败");
            }
        }, queryMap);
    }

    // Clicks are handled by the listeners set in initListener, so this does nothing.
    @Override
    public void onClick(View view) {

    }
}
