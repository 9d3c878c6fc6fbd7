/*
 * Shows a paged list of group-buying offers for the trade area and token read from shared
 * preferences, and lets the user open, publish or take down an offer. All loading goes through
 * initbuyingUpData, which asks the static CommonProtocol for a page. Its updateType decides
 * whether the result replaces or extends dataBeanList, the list the adapter displays. Row taps and
 * EventBus events both open detail screens by offer id. Publish and take-down actions open a
 * confirmation dialog whose confirm button sends a request and, on success, reloads page one.
 * EventBus delivery is bounded by the register call in onCreate and the unregister call in
 * onDestroy, and initData depends on srlBuying and adapter, which initView sets up.
 */
package com.taltanor.ui.businessCircles.preferential_management.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.BaseFragment;
import com.taltanor.common.base.Global;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.GroupBuying;
import com.taltanor.model.bean.GroupBuyingBean;
import com.taltanor.model.response.BaseResponse;
import com.taltanor.ui.businessCircles.preferential_management.activity.AddGroupActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.ExpiredGroupBuyingActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.GroupBuyingActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.PublishedDetailsActivity;
import com.taltanor.ui.businessCircles.preferential_management.adapter.BuyingAdapter;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyingFragment extends BaseFragment {

    /**
     * The protocol is static and shared by every instance of this fragment; each initView call
     * sets the views of its own instance.
     */
    private static CommonProtocol mProtocol = new CommonProtocol();
    /**
     * Handed to the adapter in initView and then changed only in place with clear and addAll, so
     * the adapter keeps showing this same list object.
     */
    List<GroupBuying.DataBean> dataBeanList = new ArrayList<>();
    private RecyclerView rvbuying;
    private Button addGroup;
    private BuyingAdapter adapter;
    /**
     * Read in initData from the "id" preference with -1 as the default. It is sent with each page
     * request and passed as a string extra to every detail screen.
     */
    private Long tradeAreaId;
    /**
     * Read in initData with an empty-string default and sent with every protocol and Retrofit
     * request.
     */
    private String token;
    /**
     * Holds the offer last chosen by an event or a row tap. The GROUPOUT dialog's confirm listener
     * reads this field at click time rather than a captured copy.
     */
    private long groudId;
    /**
     * Set from a GROUPPUT event and sent by the publish confirmation in showbuyingIssue.
     */
    private long id;
    /**
     * One-based page number for getGroupBuying. Types 0 and 1 reset it to 1, type 2 increments it,
     * and a failed type 2 load rolls the increment back.
     */
    private int pageIndex = 1;
    /**
     * Kept in a field so the anonymous listeners below can dismiss it. A new dialog replaces it on
     * every GROUPOUT event.
     */
    private AlertDialog dialog; // 取消团购
    private TextView groupOk;
    private SmartRefreshLayout srlBuying;
    private View emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in a view callback means events can arrive before initView
        // or after the view is gone.
        EventBus.getDefault().register(this);
    }

    /**
     * Dispatches on messageEvent.waht. Every branch except GROUPBUYING_UPDATE casts message to
     * GroupBuying.DataBean, so events with those codes must carry one.
     */
    @Subscribe
    public void onEvent(final MessageEvent messageEvent) {
        if (messageEvent.waht == EventsConstant.GROUPPUT) { //发布团购
            id = ((GroupBuying.DataBean) messageEvent.message).getId();
            showbuyingIssue();
        }
        if (messageEvent.waht == EventsConstant.GROUPOUT) { //下架
            groudId = ((GroupBuying.DataBean) messageEvent.message).getId();
            // The layout is set as the dialog view before show and again as the window content
            // after it. The findViewById calls below look up the buttons in that window content.
            dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.setView(LayoutInflater.from(getActivity()).inflate(R.layout.all_buyingremove_dialog, null));
            dialog.show();
            dialog.getWindow().setContentView(R.layout.all_buyingremove_dialog);
            TextView cancel = dialog.findViewById(R.id.tv_buyingremove__cancel);
            groupOk = dialog.findViewById(R.id.tv_buyingremove_sure);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            groupOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the take-down request with the current token and groudId. Success
                    // reloads page one with a progress dialog, while an error only closes the
                    // dialog.
                    mProtocol.groupOut(new BaseProtocol.HttpCallback() {
                        @Override
                        public void onHttpSuccess(int reqId, Message value) {
                            dialog.dismiss();
                            initbuyingUpData(0);
                        }

                        @Override
                        public void onHttpError(int reqId, String error) {
                            dialog.dismiss();
                        }
                    }, token, groudId);
                }
            });
        }
        if (messageEvent.waht == EventsConstant.GROUPBUYING) { // 进行中
            groudId = ((GroupBuying.DataBean) messageEvent.message).getId();
            Intent intent = new Intent(getActivity(), GroupBuyingActivity.class);
            // Both ids travel as String extras built by concatenating with an empty string, so the
            // receiving screens must read them as strings.
            intent.putExtra("groupbuyId", "" + groudId);
            intent.putExtra("tradeAreaId", "" + tradeAreaId);
            startActivity(intent);
        }
        if (messageEvent.waht == EventsConstant.PUBLISHEDDETAILS) { //已发布详情
            groudId = ((GroupBuying.DataBean) messageEvent.message).getId();
            Intent intent = new Intent(getActivity(), PublishedDetailsActivity.class);
            intent.putExtra("groupbuyId", "" + groudId);
            intent.putExtra("tradeAreaId", "" + tradeAreaId);
            startActivity(intent);
        }
        if (messageEvent.waht == EventsConstant.EXPIREDGROUPBUYING) { //已失效详情
            groudId = ((GroupBuying.DataBean) messageEvent.message).getId();
            Intent intent = new Intent(getActivity(), ExpiredGroupBuyingActivity.class);
            intent.putExtra("groupbuyId", "" + groudId);
            intent.putExtra("tradeAreaId", "" + tradeAreaId);
            startActivity(intent);
        }
        if (messageEvent.waht == EventsConstant.GROUPBUYING_UPDATE) {  //刷新列表
            // Lets other screens make this list reload from page one with the progress dialog.
            initbuyingUpData(0);
        }
    }

    /**
     * Asks for confirmation before publishing the offer held in the id field. The dialog is a
     * final local so that the anonymous listeners can dismiss it.
     */
    private void showbuyingIssue() {
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setView(LayoutInflater.from(getContext()).inflate(R.layout.all_buyingissue_dialog, null));
        dialog.show();
        dialog.getWindow().setContentView(R.layout.all_buyingissue_dialog);
        TextView cancel = dialog.findViewById(R.id.tv_buying__cancel);
        TextView sure = dialog.findViewById(R.id.tv_buying_sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProtocol.postGroupbuying(new BaseProtocol.HttpCallback() {
                    @Override
                    public void onHttpSuccess(int reqId, Message value) {
                        // Only the publish response is handled. It shows the server's message from
                        // GroupBuyingBean, closes the dialog and reloads. For any other reqId the
                        // dialog stays open.
                        if (reqId == HttpConsts.HTTP_GROUPBUYING_PUT) {
                            String msg = ((GroupBuyingBean) value.obj).getMessage();
                            SingleToast.showShortToast(getContext(), msg);
                            dialog.dismiss();
                            initbuyingUpData(0);
                        }
                    }

                    @Override
                    public void onHttpError(int reqId, String error) {
                        dialog.dismiss();
                    }
                }, token, id);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_buying;
    }

    /**
     * Binds the adapter to dataBeanList and gives it an empty-data image, which BaseQuickAdapter
     * shows while the list has no items.
     */
    @Override
    public void initView() {
        rvbuying = findView(R.id.rv_buying);
        addGroup = findView(R.id.btn_add_group);
        srlBuying = findView(R.id.srl_buying);

        adapter = new BuyingAdapter(getContext(), R.layout.item_buying, dataBeanList);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        adapter.setEmptyView(emptyView);
        rvbuying.setLayoutManager(new LinearLayoutManager(getContext()));
        rvbuying.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        addGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AddGroupActivity.class);
                startActivity(intent);
            }
        });

        // Type 1 requests page one without the progress dialog; the callback ends the header
        // animation.
        srlBuying.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initbuyingUpData(1);
            }
        });
        // Type 2 requests the next page and appends it; the callback ends the footer animation.
        srlBuying.setOnLoadmoreListener(new OnLoadmoreListener() {//加载更多
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                initbuyingUpData(2);
            }
        });

        // Uses the same routing as the GROUPBUYING, PUBLISHEDDETAILS and EXPIREDGROUPBUYING
        // events, but chooses by the row's status. Statuses 0, 1 and 2 each open one screen, and
        // any other value does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupBuying.DataBean dataBean = dataBeanList.get(position);
                int status = dataBean.getStatus();
                if (status == 0) {  //进行中
                    groudId = dataBean.getId();
                    Intent intent = new Intent(getActivity(), GroupBuyingActivity.class);
                    intent.putExtra("groupbuyId", "" + groudId);
                    intent.putExtra("tradeAreaId", "" + tradeAreaId);
                    startActivity(intent);
                }
                if (status == 1) { //已发布
                    groudId = dataBean.getId();
                    Intent intent = new Intent(getActivity(), PublishedDetailsActivity.class);
                    intent.putExtra("groupbuyId", "" + groudId);
                    intent.putExtra("tradeAreaId", "" + tradeAreaId);
                    startActivity(intent);
                }
                if (status == 2) { //已失效
                    groudId = dataBean.getId();
                    Intent intent = new Intent(getActivity(), ExpiredGroupBuyingActivity.class);
                    intent.putExtra("groupbuyId", "" + groudId);
                    intent.putExtra("tradeAreaId", "" + tradeAreaId);
                    startActivity(intent);
                }
            }
        });

        // Only the take-down button inside a row is handled. It goes through unReleaseGroupBuy,
        // which calls the Retrofit API directly instead of CommonProtocol.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_buying_un_release:    // 下架
                        GroupBuying.DataBean dataBean = dataBeanList.get(position);
                        if (dataBean != null) {
                            unReleaseGroupBuy(dataBean.getId());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void initData() {
        tradeAreaId = SharedPreUtil.getLong(Global.mContext, "id", -1L);
        token = SharedPreUtil.getString(Global.mContext, "token", "");

        srlBuying.setRefreshHeader(new ClassicsHeader(getContext()));   //设置 Header 样式
        srlBuying.setRefreshFooter(new ClassicsFooter(getContext()));   //设置 footer 样式
        // Load more starts disabled and is turned on only after a type 0 or type 1 load returns a
        // non-empty first page.
        srlBuying.setEnableLoadmore(false);
        initbuyingUpData(0);
    }

    /**
     * Type 0 is the first or forced load: it resets to page one, shows a progress dialog and
     * replaces the list. Type 1 is pull-to-refresh: it resets to page one and replaces the list.
     * Type 2 advances pageIndex and appends. The request always uses the pageIndex value as it
     * stands after these adjustments.
     */
    private void initbuyingUpData(final int updateType) {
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
        mProtocol.getGroupBuying(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int reqId, Message value) {
                if (updateType == 0) {
                    dismissProgressDialog();
                }
                // Responses for any other request id are ignored, although the progress dialog for
                // type 0 has already been dismissed above.
                if (reqId == HttpConsts.HTTP_GROUPBUYING) {
                    GroupBuying dataBeanGroup = (GroupBuying) value.obj;
                    // Copies the returned page into a new list before merging it into
                    // dataBeanList.
                    List<GroupBuying.DataBean> dataBeen = new ArrayList<>();
                    dataBeen.clear();
                    dataBeen.addAll(dataBeanGroup.getData());
                    // Types 0 and 1 replace the list and clear the footer's no-more-data state. An
                    // empty first page keeps load more off, so an area with no offers shows only
                    // the empty view.
                    if (updateType == 0) {
                        srlBuying.resetNoMoreData();
                        dataBeanList.clear();
                        dataBeanList.addAll(dataBeen);
                        if (dataBeanList.isEmpty()) {
                            srlBuying.setEnableLoadmore(false);
                        } else {
                            srlBuying.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 1) {
                        srlBuying.finishRefresh(300);
                        srlBuying.resetNoMoreData();
                        dataBeanList.clear();
                        dataBeanList.addAll(dataBeen);
                        if (dataBeanList.isEmpty()) {
                            srlBuying.setEnableLoadmore(false);
                        } else {
                            srlBuying.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 2) {
                        // An empty page marks the end of the data. The footer switches to its
                        // no-more-data state, the list is left unchanged, and pageIndex stays at
                        // the empty page's number.
                        if (dataBeen.isEmpty()) {
                            srlBuying.finishLoadmoreWithNoMoreData();
                        } else {
                            dataBeanList.addAll(dataBeen);
                            srlBuying.finishLoadmore(300);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onHttpError(int reqId, String error) {
                if (updateType == 0) {
                    dismissProgressDialog();
                }
                if (updateType == 1) {
                    srlBuying.finishRefresh(200);
                }
                // A failed load more undoes its increment. For example, after pages 2 and 3 were
                // requested, a failure on page 3 sets pageIndex back to 2, so the next load more
                // asks for page 3 again. The check below keeps pageIndex at least 1.
                if (updateType == 2) {
                    srlBuying.finishLoadmore(200);
                    pageIndex = pageIndex - 1;
                }
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
                // Every failure mode ends with the same toast, in addition to the spinner cleanup
                // above.
                SingleToast.showShortToast(getContext(), "获取数据失败");
            }
        }, token, tradeAreaId, pageIndex);
    }

    /**
     * 下架团购
     *
     * @param groupBuyId
     */
    private void unReleaseGroupBuy(final long groupBuyId) {
        // Sets the confirmation text in code on the activity_dialog layout, then closes the dialog
        // in both callbacks whether the request succeeds or fails.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(LayoutInflater.from(getContext()).inflate(R.layout.activity_dialog, null));
        dialog.show();
        dialog.getWindow().setContentView(R.layout.activity_dialog);
        TextView dialogRemove = dialog.findViewById(R.id.tv_activity_remove);
        dialogRemove.setText("团购进行中，是否下架该团购？");
        TextView cancel = dialog.findViewById(R.id.tv_release_cancel);
        TextView sure = dialog.findViewById(R.id.tv_release_sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrofit runs the call asynchronously. A body code of 0 reloads page one. Other
                // codes and non-2xx responses go to RetrofitErrorHandler with the host cast to
                // BaseActivity, so the fragment must sit in one.
                RetrofitManager.getInstance().getRetrofitAPI().unReleasGroupBuy(token, groupBuyId).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        dialog.dismiss();
                        if (response.isSuccessful()) {
                            int code = response.body().getCode();
                            if (code == 0) {
                                initbuyingUpData(0);
                            } else {
                                RetrofitErrorHandler.onHandMsgCode(code, response.body().getMessage(), (BaseActivity) getActivity());
                            }
                        } else {
                            RetrofitErrorHandler.onHandHttpCode(response, (BaseActivity) getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        dialog.dismiss();
                        // Handles network failures and response conversion errors that never
                        // produced an HTTP response.
                        RetrofitErrorHandler.handlerError(call, t);
                    }
                });
            }
        });
    }

    /**
     * Overrides BaseFragment's click hook. Every click in this fragment uses its own listener, so
     * the hook is left empty.
     */
    @Override
    public void onClick(View v) {

    }
}
