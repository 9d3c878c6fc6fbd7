/*
 * Lists group-buying orders in pages and lets the user act on them through dialogs. Rows come from
 * CommonProtocol.getThegoup via initTheGroupData, where updateType selects initial load (0), pull
 * refresh (1) or load more (2), and pageIndex holds the shared page state. Tapping a row opens
 * AllGroupBuyingDetailsActivity, and EventBus messages, received between onCreate and onDestroy,
 * open the same screen or show dialogs to ship, confirm or cancel an order. Each action that
 * succeeds reloads the list from page 1. initView must run before initListener, which uses the
 * adapter and refresh layout that it creates.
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
import com.taltanor.model.bean.TheGroupBean;
import com.taltanor.ui.businessCircles.group_order_management.activity.AllGroupBuyingDetailsActivity;
import com.taltanor.ui.businessCircles.group_order_management.adapter.TheGroupAdapter;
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

public class TheGroupFragment extends BaseFragment {

    private RecyclerView rvAbulkOrder;
    private SmartRefreshLayout smlThegroup;
    private TheGroupAdapter adapter;
    private View emptyView;
    private CommonProtocol mProtocol = new CommonProtocol();
    private TextView theGroupCancel;
    private TextView theGroupsuer;
    /**
     * Order id used by both the confirmation and the cancel dialogs; their buttons send whatever
     * value the field holds when they are clicked.
     */
    private Long allGroupOrderId;//团购订单ID
    private Long aLong;
    private String token;
    private AlertDialog thegroup;//确认订单
    private EditText thrgroupcompany;//物流公司
    private EditText thrgrouplist;//物流单号
    /**
     * Order id for the delivery dialog, read when its send button is clicked rather than when the
     * dialog opens.
     */
    private long theGroupOrderId;//团购订单ID
    private TextView unTheGroupCancel;
    private TextView unTheGroupsuer;
    private AlertDialog unThegroup;//取消团购

    List<TheGroupBean.DataBean> theGroupList = new ArrayList<>();
    /**
     * Page sent with the next list request; initTheGroupData resets, raises and restores it.
     */
    private int pageIndex = 1;
    private AlertDialog dialog;
    private List<TheGroupBean.DataBean> data;
    List<TheGroupBean.DataBean> beanList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties event delivery to the fragment's
        // lifetime, not to whether its list is on screen.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event.waht == EventsConstant.ALL_GROUP_BUYING_DETAILS) {//点击整个条目进入全部团购详情页
            TheGroupBean.DataBean data = (TheGroupBean.DataBean) event.message;
            long orderId = data.getOrderId();//订单ID
            Intent intent = new Intent(getContext(), AllGroupBuyingDetailsActivity.class);
            // The order id is passed as a string extra under "id", the same way a row tap passes
            // it.
            intent.putExtra("id", orderId + "");
            startActivity(intent);
        }
        if (event.waht == EventsConstant.GROUP_PURCHASE_DELIVERY) {//确认发货
            TheGroupBean.DataBean data = (TheGroupBean.DataBean) event.message;
            // Kept in a field because the request below is sent later, from the button's click
            // handler.
            theGroupOrderId = data.getOrderId();
            String consignee = data.getConsignee();
            String address = data.getAddress();
            String phone = data.getPhone();
            //拿到订单ID传到接口
            dialog = new AlertDialog.Builder(getActivity()).create();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.all_thgroup_dialog, null);
            dialog.setView(view);
            dialog.show();
            // The window content is replaced after show(), and the lookups below read views from
            // that replaced layout, so they must follow this call.
            dialog.getWindow().setContentView(R.layout.all_thgroup_dialog);
            TextView consignee1 = dialog.findViewById(R.id.tv_whothegroup_name);//姓名
            consignee1.setText(consignee);
            TextView phone1 = dialog.findViewById(R.id.tv_whothegroup_phone);//电话
            phone1.setText(phone);
            TextView address1 = dialog.findViewById(R.id.tv_whothegroup_address);//地址
            address1.setText(address);
            // The courier and tracking fields are read at click time, and empty text is sent as
            // empty strings.
            thrgroupcompany = dialog.findViewById(R.id.et_thegroup_logistics_company);//物流公司
            thrgrouplist = dialog.findViewById(R.id.et_thegroup_logistics_list);//订单号
            Button theGroupGoods = dialog.findViewById(R.id.btn_thegroup_deliver_goods);//确认发货
            theGroupGoods.setOnClickListener(new View.OnClickListener() {//团购发货
                @Override
                public void onClick(View v) {
                    mProtocol.postGroupPurchaseDelivery(new BaseProtocol.HttpCallback() {
                        @Override
                        public void onHttpSuccess(int what, Message msg) {
                            // Success reloads from page 1 with the progress dialog before closing
                            // this dialog. An error leaves the dialog open and shows the message.
                            initTheGroupData(0);
                            dialog.dismiss();
                        }

                        @Override
                        public void onHttpError(int what, String error) {
                            Toast.makeText(mActivity, "" + error, Toast.LENGTH_SHORT).show();
                        }
                    }, token, theGroupOrderId, thrgroupcompany.getText().toString(), thrgrouplist.getText().toString());
                }
            });
        }
        if (event.waht == EventsConstant.ORDER_CONFIRMATION) {//确认订单
            TheGroupBean.DataBean data = (TheGroupBean.DataBean) event.message;//确认订单
            // Overwrites the id shared with the cancel dialog, so the latest confirmation or
            // cancel event decides which order a later click sends.
            allGroupOrderId = data.getOrderId();
            //拿到订单ID传到接口
            thegroup = new AlertDialog.Builder(getContext()).create();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.all_thegroup_dialog, null);
            thegroup.setView(view);
            thegroup.show();
            // As in the delivery dialog, the content is set after show() and the button lookups
            // that follow depend on it.
            thegroup.getWindow().setContentView(R.layout.all_thegroup_dialog);
            theGroupCancel = thegroup.findViewById(R.id.tv_allthegroup_cancel);//取消
            theGroupsuer = thegroup.findViewById(R.id.tv_allthegroup_sure);//确定
            theGroupCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    thegroup.dismiss();
                }
            });
            theGroupsuer.setOnClickListener(new View.OnClickListener() {//确认订单
                @Override
                public void onClick(View v) {
                    mProtocol.postOrderConfirmation(new BaseProtocol.HttpCallback() {
                        @Override
                        public void onHttpSuccess(int what, Message msg) {
                            // Success reloads from page 1 and then closes the dialog, while an
                            // error only shows the message and leaves the dialog open.
                            initTheGroupData(0);
                            thegroup.dismiss();
                        }

                        @Override
                        public void onHttpError(int what, String error) {
                            Toast.makeText(mActivity, "" + error, Toast.LENGTH_SHORT).show();
                        }
                    }, token, allGroupOrderId);
                }
            });
        }
        if (event.waht == EventsConstant.CANCEL_GROUP_BUYING) {//点击取消团购
            TheGroupBean.DataBean data = (TheGroupBean.DataBean) event.message;//取消团购
            // Same field as the confirmation branch; the cancel request reads it when the confirm
            // button is clicked.
            allGroupOrderId = data.getOrderId();

            unThegroup = new AlertDialog.Builder(getContext()).create();
            View unViews = LayoutInflater.from(getContext()).inflate(R.layout.all_unthegroup_dialog, null);
            unThegroup.setView(unViews);
            unThegroup.show();
            // Content is replaced after show() so the cancel and confirm views can be found in
            // this layout.
            unThegroup.getWindow().setContentView(R.layout.all_unthegroup_dialog);
            unTheGroupCancel = unThegroup.findViewById(R.id.tv_unallthegroup_cancel);//取消
            unTheGroupsuer = unThegroup.findViewById(R.id.tv_unallthegroup_sure);//确定

            unTheGroupCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unThegroup.dismiss();
                }
            });
            unTheGroupsuer.setOnClickListener(new View.OnClickListener() {//确定
                @Override
                public void onClick(View v) {
                    mProtocol.postCancelGroupBuying(new BaseProtocol.HttpCallback() {
                        @Override
                        public void onHttpSuccess(int what, Message msg) {
                            initTheGroupData(0);
                            unThegroup.dismiss();
                        }

                        @Override
                        public void onHttpError(int what, String error) {
                            Toast.makeText(mActivity, "" + error.toString(), Toast.LENGTH_SHORT).show();
                            // Unlike the delivery and confirmation dialogs, this one also closes
                            // on an error, after the message is shown.
                            unThegroup.dismiss();
                        }
                    }, token, allGroupOrderId);

                }
            });

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_thegroup;
    }

    @Override
    public void initView() {
        // A missing preference gives -1 for the id and an empty token, and both are sent with
        // every list request.
        aLong = SharedPreUtil.getLong(getContext(), "id", -1L);
        token = SharedPreUtil.getString(getContext(), "token", "");
        rvAbulkOrder = findView(R.id.rv_a_bulk_order);
        smlThegroup = findView(R.id.sml_thegroup);

        // theGroupList is the list handed to the adapter; every change to it is followed by
        // notifyDataSetChanged.
        adapter = new TheGroupAdapter(getActivity(), R.layout.item_thegroup, theGroupList);//适配器

        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        adapter.setEmptyView(emptyView);
        rvAbulkOrder.setLayoutManager(new LinearLayoutManager(Global.mContext));
        rvAbulkOrder.setAdapter(adapter);

        smlThegroup.setRefreshHeader(new ClassicsHeader(getContext()));
        smlThegroup.setRefreshFooter(new ClassicsFooter(getContext()));
        // Load more is enabled only once an initial load or refresh returns rows.
        smlThegroup.setEnableLoadmore(false);//加载更多先关闭

    }

    @Override
    public void initListener() {
        smlThegroup.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initTheGroupData(1);
            }
        });
        smlThegroup.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                initTheGroupData(2);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {//点击整个条目跳转
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes theGroupList directly, so it relies on the rows being shown in
                // list order.
                long id = theGroupList.get(position).getOrderId();
                Intent intent = new Intent(getContext(), AllGroupBuyingDetailsActivity.class);
                intent.putExtra("id", id + "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        initTheGroupData(0);
    }

    /**
     * The page is set before the request: 0 and 1 start again at 1, and 2 moves one page on.
     * Example: after an initial load at page 1 a load more asks for page 2, and a refresh brings
     * it back to 1.
     */
    private void initTheGroupData(final int updateType) {
        if (updateType == 0) {
            pageIndex = 1;
            // 首次加载，页数从1开始
            showProgressDialog("");
        }
        if (updateType == 1) {
            pageIndex = 1;
            //是刷新，页数从1开始
        }
        if (updateType == 2) {
            //是加载页数+1
            pageIndex++;
        }
        mProtocol.getThegoup(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int what, Message msg) {
                if (updateType == 0) {
                    dismissProgressDialog();
                }
                // Only what == HTTP_THEGOUP updates the list. Any other value leaves both the list and the
                // refresh animations untouched.
                if (what == HttpConsts.HTTP_THEGOUP) {
                    TheGroupBean bean = (TheGroupBean) msg.obj;
                    List<TheGroupBean.DataBean> list = new ArrayList<>();
                    list.addAll(bean.getData());
                    if (updateType == 0) {
                        // Clearing the no-more-data state here matters because each dialog action
                        // reloads with updateType 0, possibly after paging already reached the
                        // end.
                        smlThegroup.resetNoMoreData();
                        theGroupList.clear();
                        theGroupList.addAll(list);
                        // Load more is enabled only when the first page has rows, so an empty list
                        // shows the empty view without paging.
                        if (theGroupList.isEmpty()) {
                            smlThegroup.setEnableLoadmore(false);
                        } else {
                            smlThegroup.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 1) {
                        smlThegroup.finishRefresh(300);
                        smlThegroup.resetNoMoreData();
                        theGroupList.clear();
                        theGroupList.addAll(list);
                        if (theGroupList.isEmpty()) {
                            smlThegroup.setEnableLoadmore(false);
                        } else {
                            smlThegroup.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 2) {
                        // An empty page ends paging; pageIndex keeps its raised value and later
                        // load-more calls stay blocked until a reload resets the footer.
                        if (list.isEmpty()) {
                            smlThegroup.finishLoadmoreWithNoMoreData();
                        } else {
                            theGroupList.addAll(list);
                            smlThegroup.finishLoadmore(300);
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
                    smlThegroup.finishRefresh(200);
                }
                if (updateType == 2) {
                    smlThegroup.finishLoadmore(200);
                    // Steps back after a failed load more, so a failed request for page 3 leaves
                    // page 2 as current and the retry asks for page 3 again.
                    pageIndex = pageIndex - 1;
                }
                // Keeps the page at 1 or higher whatever the step back did.
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
                SingleToast.showShortToast(getContext(), "访问数据失败");
            }
        }, token, aLong, pageIndex);
    }
}
