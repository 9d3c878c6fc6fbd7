/*
 * Shows the user's businesses in a paged list with pull-to-refresh and load-more, and opens
 * TheStoreActivity for a tapped business. initView builds the adapter over BusinessData.
 * initListener uses that adapter and initData uses the refresh layout found there, so both must
 * run after initView. Every load goes through initBusines, which moves pageIndex, sends the
 * request and merges the returned page into BusinessData on success, or rolls the page back on
 * failure. A DETAILS_OF_BUSINESS_CIRCLE event received over EventBus opens the same screen as a
 * tap.
 */
package com.taltanor.ui.businessCircles.businsee_mangment.fragment;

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
import com.taltanor.model.bean.BusinessBean;
import com.taltanor.ui.businessCircles.businsee_mangment.activity.TheStoreActivity;
import com.taltanor.ui.businessCircles.businsee_mangment.adapter.BusinessAdapter;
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

public class BusinessManagement extends BaseFragment {

    private RecyclerView rvBusinessManagement;
    private SmartRefreshLayout srlBusinessmanagement;
    private View emptyView;
    private CommonProtocol mProtocol = new CommonProtocol();
    private BusinessAdapter adapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place, never
     * replaced.
     */
    List<BusinessBean.DataBean>  BusinessData = new ArrayList<>();
    private String token;
    /**
     * The page number sent with each request, starting at 1. Only initBusines changes it.
     */
    private int pageIndex = 1;
    /**
     * The id of the business opened most recently, set just before TheStoreActivity starts.
     */
    private Long id;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events arrive for the whole
        // life of the fragment, not just while its view exists.
        EventBus.getDefault().register(this);

    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent){
        // Any other event type is ignored.
        if (messageEvent.waht== EventsConstant.DETAILS_OF_BUSINESS_CIRCLE){
            BusinessBean.DataBean bean = (BusinessBean.DataBean) messageEvent.message;
            Intent intent = new Intent(getContext(), TheStoreActivity.class);
            id=bean.getId();
            // Both extras are sent as strings. The leader flag becomes "true" or "false", and the
            // id becomes its decimal text, for example 42 gives "42" and a null id gives "null".
            intent.putExtra("isDefault",""+bean.isIsLeader());
            intent.putExtra("storeId",""+id);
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
        return R.layout.fragment_businessmanagement;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        // Read once per initView call, and every later request sends this value.
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        rvBusinessManagement = findView(R.id.rv_businessmanagement);
        srlBusinessmanagement = findView(R.id.srl_businessmanagement);
        // Inflated without a parent. The adapter shows it while BusinessData is empty.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        adapter = new BusinessAdapter(getContext(),R.layout.item_business,BusinessData);
        rvBusinessManagement.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setEmptyView(emptyView);
        rvBusinessManagement.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        srlBusinessmanagement.setRefreshHeader(new ClassicsHeader(getContext()));
        srlBusinessmanagement.setRefreshFooter(new ClassicsFooter(getContext()));
        srlBusinessmanagement.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initBusines(1);
            }
        });
        srlBusinessmanagement.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                initBusines(2);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes BusinessData directly, because the adapter was built over
                // this same list.
                final BusinessBean.DataBean bean = BusinessData.get(position);
                Intent intent = new Intent(getContext(), TheStoreActivity.class);
                id=bean.getId();
                intent.putExtra("isDefault",""+bean.isIsLeader());
                // String.valueOf already yields text, so this extra matches the event path: an id
                // of 42 gives "42".
                intent.putExtra("storeId",""+String.valueOf(id));
                startActivity(intent);

            }
        });
    }



    @Override
    public void initData() {
        // Load-more stays off until the first page arrives, and the success path turns it on only
        // if that page is non-empty.
        srlBusinessmanagement.setEnableLoadmore(false);
        initBusines(0);
    }

    // updateType: 0 = first load, 1 = pull to refresh, 2 = load more
    private void initBusines(final int updateType) {
            // pageIndex changes before the request is sent, so the request carries the new value.
            // For example, a first load asks for page 1, two load-mores then ask for pages 2 and
            // 3, and a refresh goes back to 1.
            if(updateType == 0){
                pageIndex =1;
            }
            if(updateType == 1){
                pageIndex =1;
            }
            if(updateType == 2){
                pageIndex++;
            }
            mProtocol.getBusiness(new BaseProtocol.HttpCallback() {
                @Override
                public void onHttpSuccess(int what, Message message) {
                    // Responses with any other what code leave the list and the refresh state
                    // untouched.
                    if (what == HttpConsts.HTTP_BUSINESS) {
                        BusinessBean list = (BusinessBean) message.obj;
                        List<BusinessBean.DataBean> data = new ArrayList<>();
                        data.addAll(list.getData());
                        if(updateType == 0){
                            // Clearing the no-more-data flag lets load-more fire again after an
                            // earlier page came back empty.
                            srlBusinessmanagement.resetNoMoreData();
                            BusinessData.clear();
                            BusinessData.addAll(data);
                            if(BusinessData.isEmpty()){
                                srlBusinessmanagement.setEnableLoadmore(false);
                            }else {
                                srlBusinessmanagement.setEnableLoadmore(true);
                            }
                            adapter.notifyDataSetChanged();
                        }else if(updateType == 1){
                            // Only a pull gesture has a header animation to end, so type 0 skips
                            // this call. Here the header closes after 300 ms.
                            srlBusinessmanagement.finishRefresh(300);
                            srlBusinessmanagement.resetNoMoreData();
                            BusinessData.clear();
                            BusinessData.addAll(data);
                            if(BusinessData.isEmpty()){
                                srlBusinessmanagement.setEnableLoadmore(false);
                            }else {
                                srlBusinessmanagement.setEnableLoadmore(true);
                            }
                            adapter.notifyDataSetChanged();
                        }else if(updateType == 2){
                            // An empty page marks the end of the list. pageIndex keeps that page's
                            // number until a refresh or first load sets it back to 1.
                            if(data.isEmpty()){
                                srlBusinessmanagement.finishLoadmoreWithNoMoreData();
                            }else {
                                BusinessData.addAll(data);
                                srlBusinessmanagement.finishLoadmore(300);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }

                }

                @Override
                public void onHttpError(int what, String error) {

                    // A failed load-more undoes its increment, so the same page is requested next
                    // time. For example, page 3 fails, pageIndex drops to 2, and the next
                    // load-more asks for 3 again. The floor of 1 keeps the number positive.
                    if(updateType == 1){
                        srlBusinessmanagement.finishRefresh(200);
                    }
                    if(updateType == 2){
                        srlBusinessmanagement.finishLoadmore(200);
                        pageIndex-=1;
                    }
                    if(pageIndex <1){
                        pageIndex=1;
                    }
                    // Shown for every update type, including the first load.
                    SingleToast.showShortToast(getContext(),"获取数据失败");
                }
            },token,pageIndex);
        }
}
