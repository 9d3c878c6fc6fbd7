/*
 * Shows a paged list of activities with pull-to-refresh and load-more, opens a detail screen
 * chosen by each item's state, and offers delete, publish and unpublish actions behind
 * confirmation dialogs. initData reads the token and starts the first load. initActivity fetches
 * one page through CommonProtocol and either replaces or extends a static list that the adapter
 * renders directly. A successful delete, publish or unpublish reloads page 1, and so does an
 * ACTIVTY_UPDATE event from EventBus. EventBus also delivers DETAILS, OKDETAILS and OVERDUE events
 * that open the matching detail screen, but only between the register in onCreate and the
 * unregister in onDestroy.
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
import android.widget.Toast;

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
import com.taltanor.model.bean.ActivityBean;
import com.taltanor.model.response.BaseResponse;
import com.taltanor.ui.businessCircles.preferential_management.activity.AddShopActivityActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.DetailsActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.DetailsOKActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.OverdueActivity;
import com.taltanor.ui.businessCircles.preferential_management.adapter.ActivityAdapter;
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

/**
 * @Description: 活动
 */
public class ActivityFragment extends BaseFragment {

    /**
     * Static, so one protocol instance serves every instance of this fragment; all list, delete
     * and publish requests go through it.
     */
    private static CommonProtocol mProtocol = new CommonProtocol();
    private RecyclerView recyclerView;
    private Button addActivity;
    private SmartRefreshLayout tradeAreaActivitiesSmartRefreshLayout;
    private ActivityAdapter adapter;
    /**
     * 1-based page number sent with each list request; initActivity resets it to 1 for a fresh
     * load and advances it for load-more.
     */
    private int pageIndex = 1;
    /**
     * Id of the activity whose detail screen was last opened; it is passed as a string extra under
     * "activityId".
     */
    private Long details;
    private ActivityBean.DataBean bean;
    /**
     * Static list that the adapter holds directly, so clearing or adding to it and then calling
     * notifyDataSetChanged is how the visible rows change. Click handlers index into this same
     * list by adapter position.
     */
    private static List<ActivityBean.DataBean> activitiesData = new ArrayList<>();
    private View emptyView;
    /**
     * Id of the row whose action button was tapped last; the delete and publish confirm handlers
     * read it at the moment the user confirms.
     */
    private static Long activityid;
    private TextView tvActivityCancel;//是否删除活动取消
    private TextView tvActivitySure;//是否删除活动确定
    /**
     * Read in initData and sent with every request; it stays empty until initData has run.
     */
    private static String token;
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_activity;
    }

    /**
     * Registering here pairs with the unregister in onDestroy, so events only reach this fragment
     * while it exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    //订阅方法
    //接收详情的数据
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // Each event carries an ActivityBean.DataBean in message; its id is appended to an empty
        // string, so an id of 42 travels as "42".
        if (messageEvent.waht == EventsConstant.DETAILS) {
            details = ((ActivityBean.DataBean) messageEvent.message).getId();
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            intent.putExtra("activityId", details + "");
            startActivity(intent);
        }
        //接收进行中活动详情参数
        if (messageEvent.waht == EventsConstant.OKDETAILS) {
            details = ((ActivityBean.DataBean) messageEvent.message).getId();
            Intent intent = new Intent(getActivity(), DetailsOKActivity.class);
            intent.putExtra("activityId", details + "");
            startActivity(intent);
        }
        //接收已过期或已取消的数据
        if (messageEvent.waht == EventsConstant.OVERDUE) {
            bean = (ActivityBean.DataBean) messageEvent.message;
            details = bean.getId();
            Intent intent = new Intent(getActivity(), OverdueActivity.class);
            intent.putExtra("activityId", details + "");
            startActivity(intent);
        }

        //接收返回过来的刷新指令
        if (messageEvent.waht == EventsConstant.ACTIVTY_UPDATE){
            // Reloads from page 1 with a progress dialog, so a screen that changes an activity can
            // refresh this list when the user returns.
            initActivity(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        recyclerView = findView(R.id.rv_activity);
        addActivity = findView(R.id.btn_add_activity);
        tradeAreaActivitiesSmartRefreshLayout = findView(R.id.srl_trade_area_activities);
        // Inflated with no parent so the adapter can show it in place of the rows whenever the
        // shared list is empty.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        // The adapter receives the static list itself rather than a copy, which is why later
        // changes to activitiesData only need notifyDataSetChanged.
        adapter = new ActivityAdapter(getContext(), R.layout.item_activity, activitiesData);
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(Global.mContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        addActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddShopActivityActivity.class);
                startActivity(intent);
            }
        });

        // Pull-down maps to updateType 1 and pull-up to updateType 2 in initActivity, which also
        // closes the matching header or footer animation.
        tradeAreaActivitiesSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        tradeAreaActivitiesSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        tradeAreaActivitiesSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initActivity(1);
            }
        });

        tradeAreaActivitiesSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                initActivity(2);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up in the shared list by adapter position, and its id is
                // stored in the static activityid before the dialog opens.
                ActivityBean.DataBean dataBean = ActivityFragment.activitiesData.get(position);
                activityid = dataBean.getId();
                switch (view.getId()) {
                    //活动删除
                    case R.id.btn_delete_shop_activity_item:
                        // The dialog is shown first, and then its window content is replaced with
                        // the layout; the cancel and confirm views are then looked up in that
                        // replaced content, so this order must be kept.
                        final AlertDialog deleteDialog = new AlertDialog.Builder(getActivity()).create();
                        LayoutInflater inflaterDl = LayoutInflater.from(getContext());
                        View view2 = inflaterDl.inflate(R.layout.activity_removedialog, null);
                        deleteDialog.setView(view2);
                        deleteDialog.show();
                        deleteDialog.getWindow().setContentView(R.layout.activity_removedialog);
                        tvActivityCancel = deleteDialog.findViewById(R.id.tv_activity_cancel);
                        tvActivitySure = deleteDialog.findViewById(R.id.tv_activity_sure);
                        tvActivityCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                            }
                        });
                        tvActivitySure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the stored token and the static activityid; the id is the
                                // one from the row tapped just before this dialog opened.
                                mProtocol.postRemoveActivity(new BaseProtocol.HttpCallback() {
                                    @Override
                                    public void onHttpSuccess(int what, Message msg) {
                                        // On success the list reloads from page 1 before the
                                        // dialog closes. On error a message is shown and the dialog
                                        // stays open.
                                        initActivity(0);
                                        deleteDialog.dismiss();
                                    }

                                    @Override
                                    public void onHttpError(int what, String message) {
                                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                    }
                                }, token, activityid);
                            }
                        });
                        break;

                    //活动下架
                    case R.id.btn_un_release_shop_activity_item:
                        // Unpublishing uses its own dialog and a Retrofit call instead of
                        // CommonProtocol; the id is passed as a parameter rather than read again
                        // later.
                        unReleaseShopActivity(activityid);
                        break;

                    //活动发布
                    case R.id.btn_have_published:
                        // Same show-then-setContentView sequence as the delete dialog, using the
                        // shared activity_dialog layout without changing its prompt text.
                        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        View inflate = inflater.inflate(R.layout.activity_dialog, null);
                        dialog.setView(inflate);
                        dialog.show();
                        dialog.getWindow().setContentView(R.layout.activity_dialog);
                        TextView releaseCancel = dialog.findViewById(R.id.tv_release_cancel);
                        TextView releaseSure = dialog.findViewById(R.id.tv_release_sure);
                        releaseCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        releaseSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On success the list reloads from page 1 and the dialog closes;
                                // on error the server message is shown in a toast and the dialog
                                // stays open for another try.
                                mProtocol.postActivityput(new BaseProtocol.HttpCallback() {
                                    @Override
                                    public void onHttpSuccess(int what, Message msg) {
                                        initActivity(0);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onHttpError(int what, String message) {
                                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                    }
                                }, token, activityid);
                            }
                        });
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActivityBean.DataBean dataBean = ActivityFragment.activitiesData.get(position);
                // State picks the screen: 0 opens DetailsActivity, 1 opens DetailsOKActivity and 2
                // opens OverdueActivity; any other value opens nothing.
                int state = dataBean.getState();
                if (state == 0) {
                    details = dataBean.getId();
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("activityId", details + "");
                    startActivity(intent);
                }

                if (state == 1) {
                    details = dataBean.getId();
                    Intent intent = new Intent(getActivity(), DetailsOKActivity.class);
                    intent.putExtra("activityId", details + "");
                    startActivity(intent);
                }

                if (state == 2) {
                    ActivityBean.DataBean overdue = (ActivityBean.DataBean) dataBean;
                    details = overdue.getId();
                    Intent intent = new Intent(getActivity(), OverdueActivity.class);
                    intent.putExtra("activityId", details + "");
                    startActivity(intent);
                }
            }
        });

    }

    // updateType: 0 = initial load, 1 = pull to refresh, 2 = load more
    public void initActivity(final int updateType) {
        if (0 == updateType) {
            pageIndex = 1;
            showProgressDialog("");
        }
        if (1 == updateType)
            pageIndex = 1;
        if (2 == updateType)
            pageIndex++;
        // The page number is taken when this call is made, so the callbacks change pageIndex only
        // for the next request.
        mProtocol.getActivityData(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int what, Message msg) {
                // The progress dialog is closed for type 0 whatever the response type, while only
                // an HTTP_GETACTIVITY result updates the list.
                if (0 == updateType) {
                    dismissProgressDialog();
                }
                switch (what) {
                    case HttpConsts.HTTP_GETACTIVITY://请求成功
                        ActivityBean activityData = (ActivityBean) msg.obj;
                        // The page is copied into a new list first, so the shared list can be
                        // cleared before the new items are added.
                        List<ActivityBean.DataBean> nearbyShopBeen = new ArrayList<>();
                        nearbyShopBeen.addAll(activityData.getData());
                        if (0 == updateType) {
                            // A full reload clears any earlier no-more-data state, and load-more
                            // stays off while the first page is empty.
                            tradeAreaActivitiesSmartRefreshLayout.resetNoMoreData();
                            activitiesData.clear();
                            activitiesData.addAll(nearbyShopBeen);
                            if (activitiesData.isEmpty()) {
                                tradeAreaActivitiesSmartRefreshLayout.setEnableLoadmore(false);//禁止上拉加载
                            } else {
                                tradeAreaActivitiesSmartRefreshLayout.setEnableLoadmore(true);//允许上拉加载
                            }
                            adapter.notifyDataSetChanged();
                        } else if (1 == updateType) {
                            tradeAreaActivitiesSmartRefreshLayout.finishRefresh(300);
                            tradeAreaActivitiesSmartRefreshLayout.resetNoMoreData();
                            activitiesData.clear();
                            activitiesData.addAll(nearbyShopBeen);
                            if (activitiesData.isEmpty()) {
                                tradeAreaActivitiesSmartRefreshLayout.setEnableLoadmore(false);//禁止上拉加载
                            } else {
                                tradeAreaActivitiesSmartRefreshLayout.setEnableLoadmore(true);//允许上拉加载
                            }
                            adapter.notifyDataSetChanged();
                        } else if (2 == updateType) {
                            // An empty page marks the end of the list in the footer, and the rows
                            // already shown stay as they are.
                            if (nearbyShopBeen.isEmpty()) {
                                tradeAreaActivitiesSmartRefreshLayout.finishLoadmoreWithNoMoreData();
                            } else {
                                activitiesData.addAll(nearbyShopBeen);
                                tradeAreaActivitiesSmartRefreshLayout.finishLoadmore(300);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onHttpError(int what, String message) {
                if (0 == updateType) {
                    dismissProgressDialog();
                }
                if (1 == updateType) {
                    tradeAreaActivitiesSmartRefreshLayout.finishRefresh(200);
                }
                // A failed load-more moves the counter back, so from page 4 the next pull-up asks
                // for page 4 again instead of page 5.
                if (2 == updateType) {
                    tradeAreaActivitiesSmartRefreshLayout.finishLoadmore(200);
                    pageIndex--;
                }
                // Keeps the page number at 1 or higher after any failure.
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
                Toast.makeText(mActivity, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }, token, pageIndex);
    }

    @Override
    public void initData() {
		// The token has to be set before the first request, because initActivity sends whatever
		// value the static field holds.
		token = SharedPreUtil.getString(Global.mContext, "token", "");
        initActivity(0);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Asks for confirmation, then calls the unpublish endpoint with the token and id. A response
     * with code 0 closes the dialog and reloads from page 1. Other codes and non-2xx responses go
     * to RetrofitErrorHandler, which needs the host activity to be a BaseActivity.
     */
    private void unReleaseShopActivity(final long id) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View inflate = inflater.inflate(R.layout.activity_dialog, null);
        dialog.setView(inflate);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.activity_dialog);
        TextView tvActivityRemover = dialog.findViewById(R.id.tv_activity_remove);
        // Reuses the publish dialog layout and replaces its prompt with the unpublish question.
        tvActivityRemover.setText("活动进行中，是否下架活动？");
        TextView releaseCancel = dialog.findViewById(R.id.tv_release_cancel);
        TextView releaseSure = dialog.findViewById(R.id.tv_release_sure);
        releaseCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        releaseSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetrofitManager.getInstance()
                        .getRetrofitAPI()
                        .unReleaseShopActivity(token, id)
                        .enqueue(new Callback<BaseResponse>() {

                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                // response.isSuccessful() only covers HTTP 2xx; the body's code
                                // field then decides whether the action itself succeeded.
                                if (response.isSuccessful()) {
                                    int code = response.body().getCode();
                                    if (code == 0) {
                                        dialog.dismiss();
                                        initActivity(0);
                                    } else {
                                        RetrofitErrorHandler.onHandMsgCode(code, response.body().getMessage(), (BaseActivity) getActivity());
                                    }
                                } else {
                                    RetrofitErrorHandler.onHandHttpCode(response, (BaseActivity) getActivity());
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                // Network or conversion failures end here; the dialog stays open
                                // so the user can confirm again or cancel.
                                RetrofitErrorHandler.handlerError(call, t);
                            }
                        });
            }
        });
    }

}
