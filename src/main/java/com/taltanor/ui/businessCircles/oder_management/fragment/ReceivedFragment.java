/*
 * Lists orders whose query carries status 5 with pull-to-refresh, load-more and search by sn, and
 * opens ReceivedGoodsActivity for an order item when a RECEIVED_GOODS event arrives over EventBus.
 * Every request passes through initreceivedData, which sets pageIndex and the shared queryMap for
 * one of four update types before calling CommonProtocol.getReceived. Its callback either replaces
 * or extends dataList, the list instance the adapter renders, and drives the refresh layout's
 * header, footer and no-more-data state.
 */
package com.taltanor.ui.businessCircles.oder_management.fragment;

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
import com.taltanor.model.bean.ReceivedBean;
import com.taltanor.ui.businessCircles.oder_management.activity.ReceivedGoodsActivity;
import com.taltanor.ui.businessCircles.oder_management.adapter.ReceivedAdapter;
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

//已收货
public class ReceivedFragment extends BaseFragment {

    private SmartRefreshLayout smlReceived;
    private RecyclerView rvReceived;
    private ImageView ivReceived;
    private EditText editText;
    private CommonProtocol mProtocol = new CommonProtocol();
    /**
     * Shared request parameters: token, tradeAreaId and status are set once in initData,
     * pageNumber before each request, and sn only while a search term is active.
     */
    private Map<String, Object> queryMap = new HashMap<>();
    /**
     * Current page, starting at 1; only initreceivedData changes it.
     */
    private int pageIndex = 1;
    private Long tradeAreaId;
    private String token;
    private View emptyView;
    private ReceivedAdapter receivedAdapter;
    private List<ReceivedBean.DataBean> data;
    /**
     * The adapter renders this very instance, so updates must clear and refill it rather than
     * replace it.
     */
    List<ReceivedBean.DataBean> dataList =new ArrayList<>();
    List<ReceivedBean.DataBean> beanList =new ArrayList<ReceivedBean.DataBean>();

    /**
     * Paired with the unregister in onDestroy; EventBus throws if the same subscriber registers
     * twice, and a missing unregister keeps events flowing to a destroyed fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);

    }

    @Subscribe
    public  void onEvent(MessageEvent event){
        // Events with any other code are ignored here.
        if (event.waht==EventsConstant.RECEIVED_GOODS){

            // The payload must be an order item, or the cast throws. The id is sent as a String,
            // so 1024 arrives as "1024".
            long orderId = ((ReceivedBean.DataBean.OrderItemsBean) event.message).getOrderId();
            Intent intent=new Intent(getContext(), ReceivedGoodsActivity.class);
            intent.putExtra("id",orderId+"");
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消事件注册
        EventBus.getDefault().unregister(this);
    }
    /**
     * Binds the list, search box and refresh layout; load-more starts disabled and is switched on
     * only after a non-empty first page.
     */
    @Override
    public void initView() {
        rvReceived = findView(R.id.rv_received);
        smlReceived = findView(R.id.sml_received);
        ivReceived = findView(R.id.iv_received);
        editText = findView(R.id.et_received);
        receivedAdapter = new ReceivedAdapter(getContext(), R.layout.item_received, dataList);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        // The adapter shows this view while dataList is empty.
        receivedAdapter.setEmptyView(emptyView);
        rvReceived.setLayoutManager(new LinearLayoutManager(Global.mContext));
        rvReceived.setAdapter(receivedAdapter);

        smlReceived.setRefreshHeader(new ClassicsHeader(getContext()));
        smlReceived.setRefreshFooter(new ClassicsFooter(getContext()));
        smlReceived.setEnableLoadmore(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_received;
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Pull-down triggers update type 1, load-more type 2 and the search icon type 3.
     */
    @Override
    public void initListener() {
        final InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        smlReceived.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initreceivedData(1);
            }
        });
        smlReceived.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                initreceivedData(2);
            }
        });
        rvReceived.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the search box's keyboard whenever the scroll state changes.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
            }
        });
        //点击搜索请求网络
        ivReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initreceivedData(3);

            }
        });
    }

    /**
     * Loads the stored token and area id into queryMap with the fixed status and page 1, then runs
     * the initial load with type 0.
     */
    @Override
    public void initData() {
        tradeAreaId = SharedPreUtil.getLong(getContext(), "id", -1L);
        token = SharedPreUtil.getString(getContext(), "token", "");
        queryMap.put("token", token);
        queryMap.put("tradeAreaId", tradeAreaId);
        queryMap.put("pageNumber", pageIndex);
        queryMap.put("status", 5);
        initreceivedData(0);
    }

    /**
     * Type 0 resets to page 1 without a search term, 1 reloads page 1 keeping any term, 2 moves to
     * the next page and 3 reloads page 1 with the search box text. Only types 0 and 3 show the
     * progress dialog, and both callbacks dismiss it for those types. Example: a search for "A1"
     * after two load-mores turns pageIndex 3 into 1 and sends sn=A1.
     */
    private void initreceivedData(final int updateType) {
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
        if (updateType == 3) {//点击搜索
            String des = editText.getText().toString().trim();
            // Blank input removes sn, so an empty search lists all orders again.
            if (des.isEmpty()) {
                queryMap.remove("sn");
            } else {
                queryMap.put("sn", des);
            }
            pageIndex = 1;
            showProgressDialog("");
        }
        // Runs after the branches so the request carries the adjusted page.
        queryMap.put("pageNumber", pageIndex);
        mProtocol.getReceived(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int whatId, Message msg) {
                if (updateType == 0 || updateType == 3) {
                    dismissProgressDialog();
                }
                // A response for any other what id leaves the list untouched.
                if (whatId == HttpConsts.HTTP_RECEIVED) {
                    ReceivedBean beans = (ReceivedBean) msg.obj;
                    List<ReceivedBean.DataBean> list = new ArrayList<>();
                    list.clear();
                    list.addAll(beans.getData());
                    // Full reloads replace the rows and reset the no-more-data footer; an empty
                    // result disables load-more.
                    if (updateType == 0 || updateType == 3) {
                        smlReceived.resetNoMoreData();
                        dataList.clear();
                        dataList.addAll(list);
                        if (dataList.isEmpty()) {
                            smlReceived.setEnableLoadmore(false);//没有数据时，不允许加载更多
                        } else {
                            smlReceived.setEnableLoadmore(true);
                        }
                        receivedAdapter.notifyDataSetChanged();
                    } else if (updateType == 1) {
                        //下拉刷新 请求网络
                        smlReceived.finishRefresh(300);
                        smlReceived.resetNoMoreData();
                        dataList.clear();
                        dataList.addAll(list);
                        if (dataList.isEmpty()) {
                            smlReceived.setEnableLoadmore(false);//没有数据时，不允许加载更多
                        } else {
                            smlReceived.setEnableLoadmore(true);
                        }
                        receivedAdapter.notifyDataSetChanged();
                    } else if (updateType == 2) {
                        //加载更多
                        if (list.isEmpty()) {
                            // An empty page ends paging until a later full reload calls
                            // resetNoMoreData.
                            smlReceived.finishLoadmoreWithNoMoreData();
                        } else {
                            // Appended in place so rows from earlier pages keep their positions.
                            dataList.addAll(list);
                            smlReceived.finishLoadmore(300);
                            receivedAdapter.notifyDataSetChanged();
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
                    smlReceived.finishRefresh(200);
                }
                // Undoes the increment so the retry requests the same page again; a failed page 3
                // leaves pageIndex at 2.
                if (updateType == 2) {
                    smlReceived.finishLoadmore(200);
                    pageIndex--;
                }
                // Reached only for type 0, where pageIndex is already 1.
                if (updateType < 1) {
                    pageIndex = 1;
                }
                Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();

            }
        }, queryMap);
    }
}
