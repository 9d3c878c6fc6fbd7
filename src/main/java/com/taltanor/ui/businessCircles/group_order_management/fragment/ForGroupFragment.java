/*
 * Shows a paged list of orders still waiting to form a group. The orders are loaded through
 * CommonProtocol.getForgoup and shown in a RecyclerView inside a SmartRefreshLayout. initView
 * wires the views, initListener hooks up pull-to-refresh, load-more and item clicks, and initData
 * runs the first load. All three loads go through initFroupData, which keeps pageIndex in step
 * with the rows already shown. Tapping a row, or receiving a FORGROUP event on EventBus, opens
 * ForGroupActivity with the order id as a string extra named "id".
 */
package com.taltanor.ui.businessCircles.group_order_management.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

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
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.ForgoupBean;
import com.taltanor.ui.businessCircles.group_order_management.activity.ForGroupActivity;
import com.taltanor.ui.businessCircles.group_order_management.adapter.ForGroupAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：  待成团的碎片
 */

public class ForGroupFragment extends BaseFragment {
    /**
     * Static, so the protocol object, userId and token are shared by every instance of this
     * fragment. initView overwrites userId and token from SharedPreUtil each time a view is built.
     */
    private static CommonProtocol mProtocol = new CommonProtocol();
    private static Long userId;
    private static String token;
    private RecyclerView rvForgroup;
    private ForGroupAdapter adapter;
    /**
     * Rows handed to the adapter and read by position on item click. initFroupData refills this
     * list in place with clear and addAll rather than assigning a new list.
     */
    List<ForgoupBean.DataBean> forGoupList = new ArrayList<>();
    private SmartRefreshLayout smlForgroup;
    /**
     * 1-based page number sent with every request. The first load and refresh set it to 1, load
     * more increments it, and a failed load more steps it back.
     */
    private int pageIndex = 1;
    private static List<ForgoupBean.DataBean> data;
    private View emptyView;
    List<ForgoupBean.DataBean> beanList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // Events with other codes are ignored. For FORGROUP the payload must be a
        // ForgoupBean.DataBean, or the cast throws.
        if (messageEvent.waht == EventsConstant.FORGROUP) {
            ForgoupBean.DataBean message = (ForgoupBean.DataBean) messageEvent.message;
            long orderId = message.getOrderId();
            Intent intent = new Intent(getContext(), ForGroupActivity.class);
            // The long id is sent as a String, so 1024 becomes "1024", the same as in the
            // item-click path.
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
    public int getLayoutRes() {
        return R.layout.fragment_forgroup;
    }

    @Override
    public void initView() {
        // Falls back to -1 when no user id is saved. Both the id and the token go with every list
        // request.
        userId = SharedPreUtil.getLong(Global.mContext, "id", -1L);
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        rvForgroup = findView(R.id.rv_forgroup);
        smlForgroup = findView(R.id.sml_forgroup);
        adapter = new ForGroupAdapter(getContext(), R.layout.item_forgroup, forGoupList);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        rvForgroup.setLayoutManager(new LinearLayoutManager(Global.mContext));
        adapter.setEmptyView(emptyView);
        rvForgroup.setAdapter(adapter);
        smlForgroup.setRefreshHeader(new ClassicsHeader(getContext()));
        smlForgroup.setRefreshFooter(new ClassicsFooter(getContext()));
        // Load more stays off until a first load or refresh returns at least one row.
        smlForgroup.setEnableLoadmore(false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initListener() {
        smlForgroup.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Mode 1 is pull-to-refresh: it reloads page 1 and ends the header animation when
                // the reply arrives.
                initFroupData(1);
            }
        });
        smlForgroup.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Mode 2 asks for the next page.
                initFroupData(2);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads forGoupList by adapter position, so the list must stay in the same order
                // as the rows on screen.
                long orderId = forGoupList.get(position).getOrderId();
                Intent intent = new Intent(getContext(), ForGroupActivity.class);
                intent.putExtra("id", orderId + "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Mode 0 is the first load, and it is the only mode that shows the blocking progress
        // dialog.
        initFroupData(0);
    }

    /**
     * updateType 0 is the first load with a progress dialog, 1 is a refresh and 2 loads the next
     * page. pageIndex changes before the request, so the call sends the page being asked for. If
     * mode 2 fails, onHttpError rolls the page number back.
     */
    private void initFroupData(final int updateType) {
        if (updateType == 0) {
            pageIndex = 1;
            showProgressDialog("");
        }
        if (updateType == 1) {
            pageIndex = 1;
        }
        if (updateType == 2) {
            pageIndex++;
        }
        mProtocol.getForgoup(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int code, Message message) {
                if (updateType == 0) {
                    dismissProgressDialog();
                }
                // Only code HTTP_FORGOUP is treated as a page of results. Any other success code leaves the
                // list unchanged.
                if (code == HttpConsts.HTTP_FORGOUP) {
                    ForgoupBean obj = (ForgoupBean) message.obj;
                    List<ForgoupBean.DataBean> list = new ArrayList<>();
                    // Copies the reply's data into a new list, which is then checked for emptiness
                    // and merged into forGoupList.
                    list.addAll(obj.getData());
                    if (updateType == 0) {
                        forGoupList.clear();
                        forGoupList.addAll(list);
                        if (forGoupList.isEmpty()) {
                            smlForgroup.setEnableLoadmore(false);
                        } else {
                            smlForgroup.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 1) {
                        // Ends the refresh header after a 300 ms delay. resetNoMoreData lets load
                        // more work again after an earlier no-more-data end.
                        smlForgroup.finishRefresh(300);
                        smlForgroup.resetNoMoreData();
                        forGoupList.clear();
                        forGoupList.addAll(list);
                        if (forGoupList.isEmpty()) {
                            smlForgroup.setEnableLoadmore(false);
                        } else {
                            smlForgroup.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 2) {
                        // An empty page means the end was reached. The footer switches to
                        // no-more-data, and pageIndex keeps the number of the page that came back
                        // empty.
                        if (list.isEmpty()) {
                            smlForgroup.finishLoadmoreWithNoMoreData();
                        } else {
                            forGoupList.addAll(list);
                            smlForgroup.finishLoadmore(300);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onHttpError(int code, String msg) {
                if (updateType == 0) {
                    dismissProgressDialog();
                }
                if (updateType == 1) {
                    smlForgroup.finishRefresh(200);
                }
                if (updateType == 2) {
                    smlForgroup.finishLoadmore(200);
                    // Undoes the increment made before the request. For example, with page 3
                    // loaded, load more asks for 4; on failure pageIndex goes back to 3, so the
                    // next try asks for 4 again.
                    pageIndex = pageIndex - 1;
                }
                // Keeps the page number at least 1 in every mode.
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
                SingleToast.showShortToast(getContext(), "访问数据失败");
            }
        }, token, userId, pageIndex, 0);
    }
}
