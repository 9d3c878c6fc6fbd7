/*
 * Shows a paged list of orders that have formed a group, loaded through
 * CommonProtocol.getHavegoup. Three EventBus events let the user act on an order through a dialog:
 * ship it with a logistics company and tracking number, cancel the group purchase, or confirm the
 * order. Each dialog stores the chosen order in haveGroupOrderId. After a successful request, the
 * list reloads from page 1 through inithavegroupData(0). Refresh and load more share that method,
 * which keeps pageIndex in step with beanList. Tapping a row opens HaveGroupActivity with the
 * order id as a string extra named "id".
 */
package com.taltanor.ui.businessCircles.group_order_management.fragment;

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
import android.widget.EditText;
import android.widget.TextView;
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
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.HaveGroupBean;
import com.taltanor.ui.businessCircles.group_order_management.activity.HaveGroupActivity;
import com.taltanor.ui.businessCircles.group_order_management.adapter.HaveGroupAdapter;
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

public class HaveGroupFragment extends BaseFragment {
    /**
     * Static, so the protocol, userId and token are shared across instances of this fragment.
     * initView reloads userId and token each time the view is built.
     */
    private static CommonProtocol mProtocol = new CommonProtocol();
    private HaveGroupAdapter adapter;
    private RecyclerView rvhaveGroup;
    private static Long userId;
    private static String token;
    private SmartRefreshLayout smlHavegroup;
    private List<HaveGroupBean.DataBean> data;
    private View emptyView;
    /**
     * Rows handed to the adapter. inithavegroupData fills this list in place, and the item click
     * reads it by position.
     */
    List<HaveGroupBean.DataBean> beanList = new ArrayList<>();
    /**
     * 1-based page number sent with each list request. It is reset to 1 by the first load and by
     * refresh, incremented by load more, and stepped back when a load more fails.
     */
    private int pageIndex = 1;
    private AlertDialog havedialog;
    private AlertDialog unThegroup;
    private AlertDialog okthegroup;
    private boolean isClean;
    private Button button;
    private EditText haveGroupcompany;
    private EditText haveGrouplist;
    /**
     * Order chosen by the latest dialog event, and all three dialogs write it. Each sure or
     * deliver button sends the value this field holds at the moment of the click.
     */
    private Long haveGroupOrderId;
    private TextView unTheGroupCancel;
    private TextView unTheGroupsuer;
    private TextView okTheGroupCancel;
    private TextView okTheGroupsuer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // GROUP_DELIVERY carries a HaveGroupBean.DataBean. Its consignee, phone and address fill
        // the text fields at the top of the shipping dialog.
        if (messageEvent.waht == EventsConstant.GROUP_DELIVERY) {
            HaveGroupBean.DataBean message = (HaveGroupBean.DataBean) messageEvent.message;
            haveGroupOrderId = message.getOrderId();
            String consignee = message.getConsignee();
            String address = message.getAddress();
            String phone = message.getPhone();
            // A new dialog is built for each event. The havedialog field points to the latest one,
            // and that is the dialog the success callback dismisses.
            havedialog = new AlertDialog.Builder(getActivity()).create();
            havedialog.setView(LayoutInflater.from(getActivity()).inflate(R.layout.all_havegroup_dialog, null));
            havedialog.show();
            // The views are looked up only after show() and setContentView, so they are found in
            // the layout now set on the dialog's window.
            havedialog.getWindow().setContentView(R.layout.all_havegroup_dialog);
            TextView tvhaveGroupname = havedialog.findViewById(R.id.tv_whohavegroup_name);
            TextView tvhaveGroupphone = havedialog.findViewById(R.id.tv_whohavegroup_phone);
            TextView tvhaveGroupAddress = havedialog.findViewById(R.id.tv_whohavegroup_address);
            tvhaveGroupname.setText(consignee);
            tvhaveGroupphone.setText(phone);
            tvhaveGroupAddress.setText(address);
            haveGroupcompany = havedialog.findViewById(R.id.et_havegroup_logistics_company);
            haveGrouplist = havedialog.findViewById(R.id.et_havegroup_logistics_list);
            button = havedialog.findViewById(R.id.btn_havegroup_deliver_goods);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The company and tracking number are read from the two EditTexts when the
                    // button is pressed and sent exactly as typed.
                    mProtocol.postGroupPurchaseDelivery(new BaseProtocol.HttpCallback() {
                        @Override
                        public void onHttpSuccess(int code, Message message) {
                            // On success the list reloads from page 1 behind the progress dialog,
                            // and then the delivery dialog closes. On error the message shows and
                            // the dialog stays open for another try.
                            inithavegroupData(0);
                            havedialog.dismiss();
                        }

                        @Override
                        public void onHttpError(int code, String msg) {
                            Toast.makeText(mActivity, "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    }, token, haveGroupOrderId, haveGroupcompany.getText().toString(), haveGrouplist.getText().toString());
                }
            });
        }
        // HAVEGROUPCANCEL opens a confirm dialog for cancelling the group purchase. The cancel
        // text only closes it; the sure text sends postCancelGroupBuying for haveGroupOrderId.
        if (messageEvent.waht == EventsConstant.HAVEGROUPCANCEL) {
            haveGroupOrderId = ((HaveGroupBean.DataBean) messageEvent.message).getOrderId();
            unThegroup = new AlertDialog.Builder(getContext()).create();
            unThegroup.setView(LayoutInflater.from(getContext()).inflate(R.layout.all_unthegroup_dialog, null));
            unThegroup.show();
            unThegroup.getWindow().setContentView(R.layout.all_unthegroup_dialog);
            unTheGroupCancel = unThegroup.findViewById(R.id.tv_unallthegroup_cancel);
            unTheGroupsuer = unThegroup.findViewById(R.id.tv_unallthegroup_sure);
            unTheGroupCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unThegroup.dismiss();
                }
            });
            unTheGroupsuer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProtocol.postCancelGroupBuying(new BaseProtocol.HttpCallback() {
                        @Override
                        public void onHttpSuccess(int code, Message message) {
                            // Reloads from page 1 with the progress dialog, so the cancelled
                            // order's new state shows, and then closes the dialog.
                            inithavegroupData(0);
                            unThegroup.dismiss();
                        }
                        @Override
                        public void onHttpError(int code, String msg) {
                            // On failure the message is shown and the dialog closes anyway. The
                            // delivery and confirmation dialogs stay open instead.
                            Toast.makeText(mActivity, ""+msg.toString(), Toast.LENGTH_SHORT).show();
                            unThegroup.dismiss();
                        }
                    }, token, haveGroupOrderId);
                }
            });
        }
        // OK_HAVEGROUPCANCEL opens the order-confirmation dialog. It is built the same way as the
        // cancel dialog but sends postOrderConfirmation.
        if (messageEvent.waht == EventsConstant.OK_HAVEGROUPCANCEL) {
            haveGroupOrderId = ((HaveGroupBean.DataBean) messageEvent.message).getOrderId();
            okthegroup = new AlertDialog.Builder(getContext()).create();
            okthegroup.setView(LayoutInflater.from(getContext()).inflate(R.layout.all_thegroup_dialog, null));
            okthegroup.show();
            okthegroup.getWindow().setContentView(R.layout.all_thegroup_dialog);
            okTheGroupCancel = okthegroup.findViewById(R.id.tv_allthegroup_cancel);
            okTheGroupsuer = okthegroup.findViewById(R.id.tv_allthegroup_sure);
            okTheGroupCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    okthegroup.dismiss();
                }
            });
            okTheGroupsuer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProtocol.postOrderConfirmation(new BaseProtocol.HttpCallback() {
                        @Override
                        public void onHttpSuccess(int code, Message message) {
                            // After a confirmation, the list is reloaded from page 1 and the
                            // dialog is closed.
                            inithavegroupData(0);
                            okthegroup.dismiss();
                        }
                        @Override
                        public void onHttpError(int code, String msg) {
                            // On failure the dialog stays open, so sure can be pressed again.
                            Toast.makeText(mActivity, "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    }, token, haveGroupOrderId);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_havegroup;
    }

    @Override
    public void initView() {
        // Falls back to -1 when no user id is saved. Both the id and the token are read again each
        // time the view is created.
        userId = SharedPreUtil.getLong(Global.mContext, "id", -1L);
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        rvhaveGroup = findView(R.id.rv_hanvegroup);
        smlHavegroup = findView(R.id.sml_havegroup);
        adapter = new HaveGroupAdapter(getContext(), R.layout.item_havegroup, beanList);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        adapter.setEmptyView(emptyView);
        rvhaveGroup.setLayoutManager(new LinearLayoutManager(Global.mContext));
        rvhaveGroup.setAdapter(adapter);
        smlHavegroup.setRefreshHeader(new ClassicsHeader(getContext()));
        smlHavegroup.setRefreshFooter(new ClassicsFooter(getContext()));
        // Load more stays off until a first load or refresh brings back at least one row.
        smlHavegroup.setEnableLoadmore(false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initListener() {
        smlHavegroup.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Mode 1 is pull-to-refresh from page 1.
                inithavegroupData(1);
            }
        });
        smlHavegroup.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Mode 2 asks for the next page.
                inithavegroupData(2);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads beanList by adapter position, so the list must keep the order of the rows
                // on screen.
                long orderId = beanList.get(position).getOrderId();
                Intent intent = new Intent(getContext(), HaveGroupActivity.class);
                intent.putExtra("id", orderId + "");
                startActivity(intent);

            }
        });
    }


    private void upMore() {
        pageIndex++;
    }

    @Override
    public void initData() {
        // Mode 0 is the first load, and it is the only mode that shows the progress dialog.
        inithavegroupData(0);
    }

    /**
     * updateType 0 is a full reload with a progress dialog, 1 is a refresh and 2 loads the next
     * page. The three dialog success paths also call this method with 0. pageIndex is set before
     * the request so the call sends the wanted page.
     */
    private void inithavegroupData(final int updateType) {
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
        mProtocol.getHavegoup(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int code, Message message) {
                if (updateType == 0) {
                    dismissProgressDialog();
                }
                // Only code HTTP_HAVEGOUP is treated as a page of results. Other success codes leave
                // beanList unchanged.
                if (code == HttpConsts.HTTP_HAVEGOUP) {
                    HaveGroupBean obj = (HaveGroupBean) message.obj;
                    List<HaveGroupBean.DataBean> list = new ArrayList<>();
                    // Copies the reply's data into a new list, which is then checked for emptiness
                    // and merged into beanList.
                    list.addAll(obj.getData());
                    if (updateType == 0) {
                        // The first load also clears any earlier no-more-data state. This matters
                        // when a dialog action reloads the list after paging reached the end,
                        // because otherwise the footer would stay stuck.
                        smlHavegroup.resetNoMoreData();
                        beanList.clear();
                        beanList.addAll(list);
                        if (beanList.isEmpty()) {
                            smlHavegroup.setEnableLoadmore(false);
                        } else {
                            smlHavegroup.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 1) {
                        // Ends the refresh header after a 300 ms delay, then clears the
                        // no-more-data state so load more works again.
                        smlHavegroup.finishRefresh(300);
                        smlHavegroup.resetNoMoreData();
                        beanList.clear();
                        beanList.addAll(list);
                        if (beanList.isEmpty()) {
                            smlHavegroup.setEnableLoadmore(false);
                        } else {
                            smlHavegroup.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 2) {
                        // An empty page marks the end: the footer switches to no-more-data, and
                        // pageIndex stays at the page that came back empty.
                        if (list.isEmpty()) {
                            smlHavegroup.finishLoadmoreWithNoMoreData();
                        } else {
                            beanList.addAll(list);
                            smlHavegroup.finishLoadmore(300);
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
                    smlHavegroup.finishRefresh(200);
                }
                if (updateType == 2) {
                    smlHavegroup.finishLoadmore(200);
                    // Rolls back the increment from the request. For example, with page 2 loaded,
                    // load more asks for 3; on failure pageIndex returns to 2, so the next try
                    // asks for 3 again.
                    pageIndex = pageIndex - 1;
                }
                // Keeps the page number at least 1 whatever mode failed.
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
                // The same short failure toast is shown for every mode.
                SingleToast.showShortToast(getContext(), "访问数据失败");
            }
        }, token, userId, pageIndex, 1);
    }
}
