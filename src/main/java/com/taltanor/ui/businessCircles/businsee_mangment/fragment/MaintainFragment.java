/*
 * Shows a paged list of stores for the current user, with pull-to-refresh and load-more, and
 * handles store removal. initView reads the user id and token and builds MaintainAdapter over
 * DataList. initListener and initData then drive initMaintainData, which pages the same way as the
 * business list fragment and sends the token, user id and page number. When MaintainAdapter posts
 * REMOVESTORE, onEvent records the store id and opens a dialog asking for a remark. Confirming
 * sends the removal request, and a successful removal reloads the list from page 1 and closes the
 * dialog.
 */
package com.taltanor.ui.businessCircles.businsee_mangment.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import com.taltanor.model.bean.MaintainBean;
import com.taltanor.model.bean.RemoveStoreBean;
import com.taltanor.ui.businessCircles.businsee_mangment.adapter.MaintainAdapter;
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

public class MaintainFragment extends BaseFragment {

    private RecyclerView rvMaintain;
    private SmartRefreshLayout srlMaintain;
    private View emptyView;
    private CommonProtocol mProtocol = new CommonProtocol();
    private MaintainAdapter adapter;
    /**
     * The adapter holds this same list object, so it is always cleared or appended in place.
     */
    List<MaintainBean.DataBean>  DataList = new ArrayList<>();
    private String token;
    private int pageIndex = 1;
    /**
     * Read from preferences with -1 as the default when no id is stored. It is sent with both the
     * list request and the removal request.
     */
    private Long userId;
    /**
     * The remark field of the dialog opened most recently. Each REMOVESTORE event replaces it.
     */
    private EditText shopContent;
    /**
     * Holds this instance's attached context. It is set in both onAttach
     * and initView.
     */
    private Context mContext;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    /**
     * The id of the store chosen for removal, overwritten by each REMOVESTORE event. The OK
     * handler reads it when tapped, so it always refers to the last event received.
     */
    private long removeId;
    List<MaintainBean.DataBean> beanList = new ArrayList<>();
    private List<MaintainBean.DataBean> data;

    @Subscribe
    public void onEvent(MessageEvent messageEvent){

        // Posted by MaintainAdapter when a store's action button is tapped
        if (messageEvent.waht == EventsConstant.REMOVESTORE) {
            // The message must be a MaintainBean.DataBean, as MaintainAdapter posts it, or this
            // cast throws.
            removeId = ((MaintainBean.DataBean) messageEvent.message).getId();
            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            final View view = inflater.inflate(R.layout.removestore_dialog,null);
            dialog.setView(view);
            dialog.show();
            Window window = dialog.getWindow();
            // After show, the window's content is replaced with a fresh copy of the layout. The
            // lookups below therefore find the buttons and field in that copy, not in the view
            // passed to setView.
            window.setContentView(R.layout.removestore_dialog);
            shopContent = dialog.findViewById(R.id.et_shop_content);
            Button cancel = window.findViewById(R.id.shop_content_cancel);
            Button ok = window.findViewById(R.id.btn_shop_ok);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an exactly empty remark blocks the request. Text made only of spaces is
                    // sent as it is.
                    if (shopContent.getText().toString().equals("")) {
                        Toast.makeText(mActivity, "请填写备注", Toast.LENGTH_SHORT).show();
                    }else {
                        mProtocol.postRemoveStore(new BaseProtocol.HttpCallback() {
                            @Override
                            public void onHttpSuccess(int what, Message message) {
                                ((RemoveStoreBean)(message.obj)).getMessage();
                                // Any success reloads with type 0, which resets pageIndex to 1,
                                // clears DataList and the no-more-data state, and only then closes
                                // the dialog.
                                initMaintainData(0);
                                dialog.dismiss();
                            }

                            @Override
                            public void onHttpError(int what, String error) {
                                // The dialog stays open on failure, so the remark can be sent
                                // again.
                                Toast.makeText(mActivity, "获取数据异常", Toast.LENGTH_SHORT).show();
                            }
                        },token,userId,removeId,shopContent.getText().toString());

                    }
                }
            });

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that a context is available before initView sets it again.
        mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_maintain;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        rvMaintain = findView(R.id.rv_maintain);
        userId = SharedPreUtil.getLong(getContext(), "id", -1L);
        token = SharedPreUtil.getString(getContext(), "token", "");
        srlMaintain = findView(R.id.srl_maintain);
        mContext=getContext();
        // Inflated without a parent. The adapter shows it while DataList is empty.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        adapter = new MaintainAdapter(getContext(),R.layout.item_maintain,DataList);
        adapter.setEmptyView(emptyView);
        rvMaintain.setLayoutManager(new LinearLayoutManager(Global.mContext));
        rvMaintain.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        srlMaintain.setRefreshHeader(new ClassicsHeader(getContext()));
        srlMaintain.setRefreshFooter(new ClassicsFooter(getContext()));
        srlMaintain. setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initMaintainData(1);
            }
        });
        srlMaintain.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                initMaintainData(2);
            }
        });
    }

    @Override
    public void initData() {
        initMaintainData(0);
    }

    // updateType: 0 = first load, 1 = pull to refresh, 2 = load more
    private void initMaintainData(final int updateType) {
        // pageIndex changes before the request is sent. Types 0 and 1 restart at page 1, and type
        // 2 asks for the next page, for example 1 to 2.
        if(updateType == 0){
            pageIndex =1;
        }
        if(updateType == 1){
            pageIndex =1;
        }
        if(updateType == 2){
            pageIndex++;
        }

        mProtocol.getMaintain(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int what, Message message) {
                // Responses with any other what code leave the list and the refresh state
                // untouched.
                if (what == HttpConsts.HTTP_MAINTAIN) {
                    MaintainBean list = (MaintainBean) message.obj;
                    List<MaintainBean.DataBean> data = new ArrayList<>();
                    data.addAll(list.getData());
                    if(updateType == 0){
                        srlMaintain.resetNoMoreData();
                        DataList.clear();
                        DataList.addAll(data);
                        if(DataList.isEmpty()){
                            srlMaintain.setEnableLoadmore(false);
                        }else {
                            srlMaintain.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    }else if(updateType == 1){
                        // A pull-to-refresh clears the no-more-data state here, as a first load
                        // (type 0) does.
                        srlMaintain.finishRefresh(300);
                        srlMaintain.resetNoMoreData();
                        DataList.clear();
                        DataList.addAll(data);
                        if(DataList.isEmpty()){
                            srlMaintain.setEnableLoadmore(false);
                        }else {
                            srlMaintain.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    }else if(updateType == 2){
                        // An empty page marks the end of the list, so load-more stops until a
                        // refresh or first load resets the flag.
                        if(data.isEmpty()){
                            srlMaintain.finishLoadmoreWithNoMoreData();
                        }else {
                            DataList.addAll(data);
                            srlMaintain.finishLoadmore(300);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }

            }

            @Override
            public void onHttpError(int what, String error) {

                // Failures show no message here. They only end the spinners and undo a load-more
                // increment, so pageIndex 3 falls back to 2 and the same page is retried next
                // time.
                if(updateType == 1){
                    srlMaintain.finishRefresh(200);
                }
                if(updateType == 2){
                    srlMaintain.finishLoadmore(200);
                    pageIndex-=1;
                }
                if(pageIndex <1){
                    pageIndex=1;
                }
            }
        },token,userId,pageIndex);
    }
}
