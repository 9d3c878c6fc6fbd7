/*
 * Shows a paged, searchable list of a fan's group orders fetched by getFansThegoup, and opens
 * FanOrderActivity for a tapped order. initData fills a shared query map with the token, trade
 * area id, page number and the fan id from the constructor, and every later request reuses and
 * edits that same map. initGetFansThegoupData takes an update type (0 first load, 1 pull to
 * refresh, 2 load more, 3 search) that sets the page number and search key before the call and
 * decides how the results are merged into beanList afterwards. The fragment stays registered on
 * the default EventBus from onCreate to onDestroy, so posted events can also open order screens.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanor.R;
import com.taltanor.common.base.BaseFragment;
import com.taltanor.common.base.Global;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.model.bean.FansTenGroupBean;
import com.taltanor.ui.businessCircles.fans_managment.activity.FanOrderActivity;
import com.taltanor.ui.businessCircles.fans_managment.adapter.TherGroupFansAdapter;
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

@SuppressLint({"NewApi", "ValidFragment"})
public class GroupFansFragment extends BaseFragment {
    private SmartRefreshLayout smlGroupFans;
    private RecyclerView recyclerView;
    private TherGroupFansAdapter adapter;
    private String token;
    private Long userId;
    private ImageView ivGroupFans;
    private CommonProtocol mProtocol = new CommonProtocol();
    private EditText etGroupFans;
     // Fan id sent as fansId. It stays 0 when the no-argument constructor is used.
     private Long id = 0L;
    // Backing list shared with the adapter by reference, so it is edited in place and followed by
    // notifyDataSetChanged rather than replaced.
    List<FansTenGroupBean.DataBean> beanList = new ArrayList();
    // Request parameters kept across calls. The optional sn key holds the current search text.
    private Map<String, Object> queryMap = new HashMap<>();
    // 1-based number of the page most recently requested.
    private int pageIndex = 1;
    private View emptyView;

    public GroupFansFragment(long id) {
        this.id = id;
    }

    public GroupFansFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the whole life of
        // the fragment object.
        EventBus.getDefault().register(this);
    }
    @Subscribe
    public void onEvent(MessageEvent event) {
        // Only code DETAILS_OF_REGULAR_ORDERS_FANS is handled, and its payload must be a FansTenGroupBean.DataBean. The
        // order id goes to FanOrderActivity as a string extra.
        if (event.waht == EventsConstant.DETAILS_OF_REGULAR_ORDERS_FANS) {
             FansTenGroupBean.DataBean  data=(FansTenGroupBean.DataBean)event.message;
            long orderId = data.getOrderId();
            Intent intent = new Intent(getContext(), FanOrderActivity.class);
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
        return R.layout.fragment_group;
    }

    @Override
    public void initView() {
        smlGroupFans = findView(R.id.sml_group_fans);
        etGroupFans = findView(R.id.et_group_fans);
        ivGroupFans = findView(R.id.iv_group_fans);
        recyclerView = findView(R.id.rv_all_group_fanses);
        adapter = new TherGroupFansAdapter(Global.mContext, R.layout.item_thegroup_fans, beanList);
        // Inflated with no parent. The adapter shows it in place of rows while beanList is empty.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(Global.mContext));
        recyclerView.setAdapter(adapter);
        smlGroupFans.setRefreshHeader(new ClassicsHeader(getContext()));
        smlGroupFans.setRefreshFooter(new ClassicsFooter(getContext()));
        // Load more starts off and is turned on only after a first load, refresh or search returns
        // at least one row.
        smlGroupFans.setEnableLoadmore(false);

    }

    @Override
    public void initListener() {
        smlGroupFans.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initGetFansThegoupData(1);
            }
        });
        smlGroupFans.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                initGetFansThegoupData(2);
            }
        });
        ivGroupFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initGetFansThegoupData(3);
            }
        });
        // The tapped position indexes beanList directly, which matches the rows because the
        // adapter shows that same list. The order id is sent as a decimal string extra, so 1024
        // becomes "1024".
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                long orderId = beanList.get(position).getOrderId();
                Intent intent = new Intent(getContext(), FanOrderActivity.class);
                intent.putExtra("orderId", orderId + "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Credentials come from shared preferences. Missing values give an empty token and a trade
        // area id of -1.
        token = SharedPreUtil.getString(getContext(), "token", "");
        userId = SharedPreUtil.getLong(getContext(), "id", -1L);
        queryMap.put("token", token);
        queryMap.put("tradeAreaId", userId);
        queryMap.put("pageNumber", pageIndex);
        queryMap.put("fansId", id);
        // Type 0 is the first load and shows a progress dialog.
        initGetFansThegoupData(0);
    }

    // Types 0 and 3 rebuild the list from page 1 behind a progress dialog, type 1 rebuilds it from
    // page 1 under the pull-down header, and type 2 fetches the next page and appends it. Type 0
    // drops any search key and type 3 sets or clears it from the text box. Types 1 and 2 keep
    // whatever key the last search left, so refreshing and paging stay within the current search.
    private void initGetFansThegoupData(final int updateType) {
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
            String trim = etGroupFans.getText().toString().trim();
            if (!trim.isEmpty()) {
                queryMap.put("sn", trim);
            } else {
                queryMap.remove("sn");
            }
            pageIndex = 1;
            showProgressDialog("");
        }
        // Written on every call because the map is reused. After pages 1 and 2, for example, a
        // load more sends pageNumber 3.
        queryMap.put("pageNumber", pageIndex);
        mProtocol.getFansThegoup(new BaseProtocol.HttpCallback() {

            @Override
            public void onHttpSuccess(int waht, Message msg) {
                // Only the types that showed the progress dialog dismiss it.
                if (updateType == 0 || updateType == 3) {
                    dismissProgressDialog();
                }
                // Only response code HTTP_FANS_THEGOUP is applied. Any other success code leaves the list
                // unchanged.
                if (waht == HttpConsts.HTTP_FANS_THEGOUP) {
                    FansTenGroupBean obj = (FansTenGroupBean) msg.obj;
                    List<FansTenGroupBean.DataBean> datas = new ArrayList<>();
                    datas.clear();
                    datas.addAll(obj.getData());

                    if (updateType == 0 || updateType == 3) {
                        // Clears any no-more-data state left by earlier paging so the footer can
                        // load again.
                        smlGroupFans.resetNoMoreData();
                        beanList.clear();
                        beanList.addAll(datas);
                        // An empty first page disables load more, so the empty view shows with no
                        // paging footer.
                        if (beanList.isEmpty()){
                            smlGroupFans.setEnableLoadmore(false);
                        }else {
                            smlGroupFans.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        /*
                      下拉刷新
                       */
                        if (updateType == 1) {
                            // Ends the pull-down animation after a 300 ms delay.
                            smlGroupFans.finishRefresh(300);
                            smlGroupFans.resetNoMoreData();
                            beanList.clear();
                            beanList.addAll(datas);
                            if (beanList.isEmpty()){
                                smlGroupFans.setEnableLoadmore(false);
                            }else {
                                smlGroupFans.setEnableLoadmore(true);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (updateType == 2) {
                            /*
                      加载更多
                       */
                            if (datas.isEmpty()) {
                                // An empty page marks the end of the data. The footer then stays
                                // in no-more-data state until a refresh or search resets it.
                                smlGroupFans.finishLoadmoreWithNoMoreData();
                            } else {
                                beanList.addAll(datas);
                                smlGroupFans.finishLoadmore(300);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }


                }

            }

            // On failure beanList is left as it was, and only the indicators opened for this
            // update type are closed.
            @Override
            public void onHttpError(int errorNo, final String strMsg) {
                if (updateType == 0 || updateType == 3) {
                    dismissProgressDialog();
                }
                if (updateType == 1) {
                    smlGroupFans.finishRefresh(200);
                }
                if (updateType == 2) {
                    smlGroupFans.finishLoadmore(200);
                    // Undoes the increment made before the request, so a retry asks for the same
                    // page again. A failed request for page 4 leaves pageIndex at 3.
                    pageIndex--;
                }
                // Of the update types used here, only 0 matches.
                if (updateType < 1) {
                   pageIndex = 1;
                }
                Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }, queryMap);
    }

    // Clicks are handled by the listeners set in initListener, so this does nothing.
    @Override
    public void onClick(View view) {

    }

}
