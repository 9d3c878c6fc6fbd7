/*
 * Shows a paged list of orders fetched through CommonProtocol.getNogroup and opens
 * ForGroupActivity for a tapped row. initView reads the stored user id and token and builds the
 * RecyclerView, adapter and SmartRefreshLayout. initListener then attaches refresh, load-more and
 * item-click handlers to those same objects, so it relies on initView having run first. Every load
 * goes through initNogroupData, where updateType picks initial load (0), pull refresh (1) or load
 * more (2), and pageIndex is the page state those paths share.
 */
package com.taltanor.ui.businessCircles.group_order_management.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanor.R;
import com.taltanor.common.base.BaseFragment;
import com.taltanor.common.base.Global;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.NogroupBean;
import com.taltanor.ui.businessCircles.group_order_management.activity.ForGroupActivity;
import com.taltanor.ui.businessCircles.group_order_management.adapter.NoGroupAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NoGroupFragment extends BaseFragment{


    private RecyclerView rvNogroup;
    private SmartRefreshLayout smlNogroup;
    /**
     * Static, so the protocol object, user id and token are shared by every instance of this
     * fragment; initView overwrites aLong and token each time it runs.
     */
    private static CommonProtocol mProtocol = new CommonProtocol();
    private NoGroupAdapter adapter;
    private View emptyView;
    private static Long aLong;
    private static String token;
    /**
     * Page sent with the next request: reset to 1 by initial load and refresh, raised by load
     * more, and stepped back when a load more fails.
     */
    private int pageIndex = 1;

    /**
     * List handed to the adapter; every change to it is followed by notifyDataSetChanged so the
     * rows match its contents.
     */
    List<NogroupBean.DataBean> dataList = new ArrayList<>();

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_nogroup;
    }

    @Override
    public void initView() {
        // A missing preference falls back to -1 for the id and an empty token, and both are sent
        // unchanged with every page request.
        aLong = SharedPreUtil.getLong(Global.mContext, "id", -1L);
        token = SharedPreUtil.getString(Global.mContext, "token", "");

        rvNogroup = findView(R.id.rv_nogroup);
        smlNogroup = findView(R.id.sml_nogroup);

        adapter = new NoGroupAdapter(getActivity(), R.layout.item_nogroup, dataList);

        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        adapter.setEmptyView(emptyView);
        rvNogroup.setLayoutManager(new LinearLayoutManager(Global.mContext));
        rvNogroup.setAdapter(adapter);

        smlNogroup.setRefreshHeader(new ClassicsHeader(getContext()));
        smlNogroup.setRefreshFooter(new ClassicsFooter(getContext()));
        // Load more stays off until an initial load or refresh returns at least one row, so an
        // empty screen cannot trigger paging.
        smlNogroup.setEnableLoadmore(false);//加载更多先关闭

    }

    @Override
    public void initListener() {
        smlNogroup.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initNogroupData(1);
            }
        });
        smlNogroup.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                initNogroupData(2);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes dataList directly, so it relies on the rows being shown in list
                // order; the order id travels to ForGroupActivity as a string extra under "id".
                long id=dataList.get(position).getOrderId();//订单ID
                Intent intent = new Intent(getActivity(), ForGroupActivity.class);
                intent.putExtra("id",""+id+"");
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        initNogroupData(0);
    }
    /**
     * The page is chosen before the request: 0 and 1 restart at page 1, and 2 moves one page on,
     * so with pageIndex at 1 a load more asks for page 2.
     */
    private void initNogroupData(final int updateType) {
        if (updateType == 0) {
            pageIndex=1;
            // Only the initial load shows the progress dialog, and both callbacks dismiss it for
            // that case.
            showProgressDialog("");
        }
        if (updateType == 1) {
            pageIndex=1;
        }
        if (updateType == 2) {
            pageIndex++;
        }
        mProtocol.getNogroup(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int what, Message msg) {
                if (updateType == 0) {
                    dismissProgressDialog();
                }
                // Any other what value only dismisses the progress dialog; the list stays as it
                // was and a running refresh or load-more animation is not finished here.
                if (what == HttpConsts.HTTP_NOGOUP) {
                    NogroupBean bean= (NogroupBean) msg.obj;
                    List<NogroupBean.DataBean> list = new ArrayList<>();
                    list.addAll( bean.getData());
                    if (updateType == 0) {
                        dataList.clear();
                        dataList.addAll(list);
                        if (dataList.isEmpty()) {
                            smlNogroup.setEnableLoadmore(false);
                        } else {
                            smlNogroup.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    }else if (updateType == 1) {
                        smlNogroup.finishRefresh(300);
                        // Clears a no-more-data footer left by an earlier empty load more, so
                        // paging can resume after the refresh.
                        smlNogroup.resetNoMoreData();
                        dataList.clear();
                        dataList.addAll(list);
                        if (dataList.isEmpty()) {
                            smlNogroup.setEnableLoadmore(false);
                        } else {
                            smlNogroup.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    }else if (updateType == 2) {
                        // An empty page marks the end of the data; pageIndex keeps its raised
                        // value.
                        if (list.isEmpty()) {
                            smlNogroup.finishLoadmoreWithNoMoreData();
                        } else {
                            dataList.addAll(list);
                            smlNogroup.finishLoadmore(300);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            }

            @Override
            public void onHttpError(int what, String error) {
                if (updateType == 0) {
                    dismissProgressDialog();
                }
                if (updateType == 1) {
                    smlNogroup.finishRefresh(200);
                }
                if (updateType == 2) {
                    smlNogroup.finishLoadmore(200);
                    // Example: a failed load more that asked for page 2 steps back to 1, so the
                    // next attempt asks for page 2 again.
                    pageIndex=pageIndex-1;
                }
                // Keeps the page at 1 or higher whatever the step back did.
                if(pageIndex<1){
                    pageIndex=1;
                }
                SingleToast.showShortToast(getContext(), "获取数据失败");

            }
        },token, aLong, pageIndex,2);
    }


}
