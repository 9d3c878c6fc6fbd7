/*
 * Shows a paged list of goods fetched through CommonProtocol.getOnlineoods in a RecyclerView, with
 * pull-to-refresh, load-more and an empty view whose tap opens the add-commodity screen. Every
 * reload path goes through initOnline, which updates the shared onSaleGoodsList and pageIndex and
 * then notifies the adapter that holds that same list. EventBus messages from elsewhere trigger a
 * reload, open a detail screen, or start a take-off-shelf confirmation that posts the change and
 * then reloads. A per-item sort dialog sends the new sort value through Retrofit and reloads on
 * success. initListener uses the adapter and refresh layout built in initView, so it must run
 * after initView.
 */
package com.taltanor.ui.businessCircles.commodity_management.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import com.taltanor.common.utils.IntentUtil;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.Onlineoods;
import com.taltanor.model.response.BaseResponse;
import com.taltanor.ui.businessCircles.commodity_management.activity.OnlineGoodDetialsActivity;
import com.taltanor.ui.businessCircles.commodity_management.adapter.OnlineAdapter;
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

public class OnlineFragment  extends BaseFragment {
    private RecyclerView rvOnline;
    private SmartRefreshLayout onSaleGoodsSmartRefreshLayout;
    private OnlineAdapter adapter;
    /**
     * Backing list handed to the adapter by reference; it is only cleared and refilled in place,
     * so the adapter always sees the current contents.
     */
    private List<Onlineoods.DataBean> onSaleGoodsList = new ArrayList<>();
    /**
     * Static, so one protocol instance is shared by every instance of this fragment.
     */
    private static CommonProtocol mProtocol = new CommonProtocol();
    private Context mContext;
    /**
     * Static credentials loaded in initData and read by every request and share action; they stay
     * null until initData runs.
     */
    private static Long userId;
    private static String token;
    /**
     * One-based page number sent with each list request; initOnline sets it before the call, and
     * onHttpError rolls it back.
     */
    private int pageIndex = 1;

    private View emptyView;
    private TextView noGoodsToAddTv;
    /**
     * Kept as a field so the Retrofit callback can dismiss the dialog after the sort update
     * succeeds.
     */
    private AlertDialog sortDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events arrive for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Context used to build the adapter, the layout manager, the refresh header and footer,
        // and the toasts.
        mContext=context;
    }
    @Subscribe
    public void onEvent(Message message) {
        //刷新上架商品列表
        if(message.what==0X302){
            // Message code 0X302 reloads the list from page 1 with a progress dialog.
            initOnline(0);

        }

    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        if(event.waht== EventsConstant.ONLINESHOP){//跳转详情
            // The event payload is cast to the list item type; its id is passed to the detail
            // screen as a string extra named goodId.
            long goodId=((Onlineoods.DataBean)event.message).getId();
            Intent intent =new Intent(getActivity(), OnlineGoodDetialsActivity.class);
            intent.putExtra("goodId",goodId+"");
            startActivity(intent);

        }
        //刷新列表
        if(event.waht==EventsConstant.EDIT_GOODS_UPDATE){
            initOnline(0);
        }
        //下架商品
        if(event.waht==EventsConstant.OUT_ONLINE){
            long  goodId=((Onlineoods.DataBean)event.message).getId();

            AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.all_out_dialog, null);
            dialog.setView(view);
            // The dialog is shown before its window content is replaced, and the buttons are
            // looked up only after that replacement, because they exist only in the new content
            // view.
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.all_out_dialog);
            TextView tv_out_cancel = dialog.findViewById(R.id.tv_out_cancel);
            TextView tv_out_sure = dialog.findViewById(R.id.tv_out_sure);
            tv_out_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success this shows a toast, reloads page 1, broadcasts message 0X604 and
                    // closes the dialog. Errors are ignored, so the dialog stays open.
                    mProtocol.postShopout(new BaseProtocol.HttpCallback() {
                        @Override
                        public void onHttpSuccess(int code, Message msg) {
                            SingleToast.showShortToast(mContext,"商品下架成功");
                            initOnline(0);
                            Message message=new Message();
                            message.what=0X604;
                            EventBus.getDefault().post(message);
                            dialog.dismiss();
                        }

                        @Override
                        public void onHttpError(int code, String msg) {

                        }
                    },token,goodId,userId);
                }
            });
            tv_out_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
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
        return R.layout.fragment_online;
    }

    @Override
    public void initView() {
        rvOnline = findView(R.id.rv_online);
        onSaleGoodsSmartRefreshLayout = findView(R.id.srl_on_sale_srl);
        // The adapter reads onSaleGoodsList directly, so later changes only need
        // notifyDataSetChanged.
        adapter = new OnlineAdapter(mContext,R.layout.item_onlineadapter, onSaleGoodsList);

        // 无商品空布局初始化
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_list_no_data_add_action, null, false);
        noGoodsToAddTv = emptyView.findViewById(R.id.tv_list_no_data_to_action);
        noGoodsToAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.goAddNewCommodity(getActivity());
            }
        });
        // The adapter shows this view when the list is empty, for example after a reload returns
        // no goods.
        adapter.setEmptyView(emptyView);

        rvOnline.setLayoutManager(new LinearLayoutManager(mContext));
        rvOnline.setAdapter(adapter);

        onSaleGoodsSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        onSaleGoodsSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));


    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void initListener() {
        // Load-more fetches the next page (type 2), and pull-to-refresh replaces the list from
        // page 1 (type 1) without the progress dialog.
        onSaleGoodsSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                initOnline(2);
            }
        });
        onSaleGoodsSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initOnline(1);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes onSaleGoodsList directly, since it is the same list
                // the adapter displays.
                long   goodId=onSaleGoodsList.get(position).getId();
                Intent intent =new Intent(mContext, OnlineGoodDetialsActivity.class);
                intent.putExtra("goodId",goodId+"");
                startActivity(intent);
            }

        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final Onlineoods.DataBean commodityDataWrapper = onSaleGoodsList.get(position);

                switch (view.getId()) {

                    case R.id.tv_commodity_online_serial_number:
                        // 可修改排序
                        if(commodityDataWrapper != null){
                            // The item's sortId is passed as the id to update and sortNum as the
                            // value shown first in the dialog.
                            showSotrDialog(commodityDataWrapper.getSortId(),commodityDataWrapper.getSortNum());
                        }else{
                            SingleToast.showShortToast(getContext(),"数据异常，请重新打开页面");
                        }
                        break;
                    case R.id.btn_item_online_goods_share:
                        // 可分享二维码
                        if (commodityDataWrapper != null) {
                            long commodityId = commodityDataWrapper.getId();
                            long storeId = commodityDataWrapper.getStoreId();
                            // The QR screen receives the item's store id and commodity id together
                            // with the logged-in user id.
                            IntentUtil.goGoodsQrCodeActivity(getContext(), storeId, userId, commodityId);
                        } else {
                            SingleToast.showShortToast(getContext(), "数据异常，请重新打开页面");
                        }
                        break;

                    default:
                        break;
                }
            }
        });

    }


    /**
     * 初始化上架商品列表
     */
    public void initOnline(final int  updateType) {
        if (updateType == 0) {
            pageIndex = 1;
             showProgressDialog("");
        }
        if (updateType == 1) {
            pageIndex = 1;
        }
        if (updateType == 2) {
            // The page number is increased before the request. For example, loading from page 2
            // requests page 3, and on failure onHttpError moves it back to 2.
            pageIndex++;
        }

        // The fixed argument 1 is sent with every request, next to the user id and the current
        // page.
        mProtocol.getOnlineoods(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int code, Message msg) {
                if (updateType == 0) {
                    dismissProgressDialog();
                }
                // Only the HTTP_ONLINEOODS result code is handled; any other code leaves the list
                // unchanged.
                switch (code) {
                    case HttpConsts.HTTP_ONLINEOODS://查询上架商品列表
                        Onlineoods  datas = (Onlineoods) msg.obj;
                        List<Onlineoods.DataBean> list=new ArrayList<>();
                        list.addAll(datas.getData());
                        if(updateType==0){
                            // Clears the no-more-data state from an earlier load-more that reached
                            // the end, so the footer can load again after a reload.
                            onSaleGoodsSmartRefreshLayout.resetNoMoreData();
                            onSaleGoodsList.clear();
                            onSaleGoodsList.addAll(list);
                            if (onSaleGoodsList.isEmpty()) {
                                // Load-more is switched off when the first page is empty, so the
                                // empty view is not followed by requests for page 2.
                                onSaleGoodsSmartRefreshLayout.setEnableLoadmore(false);
                            } else {
                                onSaleGoodsSmartRefreshLayout.setEnableLoadmore(true);
                            }
                            adapter.notifyDataSetChanged();
                        }else if(updateType==1){
                            // Ends the pull-to-refresh animation after a 300 ms delay before the
                            // list is replaced.
                            onSaleGoodsSmartRefreshLayout.finishRefresh(300);
                            onSaleGoodsSmartRefreshLayout.resetNoMoreData();
                            onSaleGoodsList.clear();
                            onSaleGoodsList.addAll(list);
                            if (onSaleGoodsList.isEmpty()) {
                                onSaleGoodsSmartRefreshLayout.setEnableLoadmore(false);
                            } else {
                                onSaleGoodsSmartRefreshLayout.setEnableLoadmore(true);
                            }
                            adapter.notifyDataSetChanged();
                        }else if(updateType==2){
                            if (list.isEmpty()) {
                                // An empty page ends paging. pageIndex keeps that page's number,
                                // but load-more stays blocked until a reload resets both the
                                // footer and pageIndex.
                                onSaleGoodsSmartRefreshLayout.finishLoadmoreWithNoMoreData();
                            } else {
                                onSaleGoodsList.addAll(list);
                                onSaleGoodsSmartRefreshLayout.finishLoadmore(300);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onHttpError(int code, String msg) {
                if (updateType == 0) {
                    dismissProgressDialog();
                }
                if (updateType == 1) {
                    onSaleGoodsSmartRefreshLayout.finishRefresh(200);
                }
                if (updateType == 2) {
                    onSaleGoodsSmartRefreshLayout.finishLoadmore(200);
                    // Rolls back the increment made before the request, so the next load-more asks
                    // for the same page again.
                    pageIndex--;
                }
                // Keeps the page number at 1 or above whatever the earlier adjustments did.
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
                // Every failure type ends with the same toast, shown through mActivity.
                Toast.makeText(mActivity,"获取数据失败",Toast.LENGTH_SHORT).show();

            }
        }, token,userId,1,pageIndex);

    }

    @Override
    public void initData() {
        // Falls back to -1 and an empty token when nothing is stored; the values are stored in the
        // static fields shared by all instances.
        userId = SharedPreUtil.getLong(Global.mContext,"id",-1L);
        token = SharedPreUtil.getString(Global.mContext,"token","");
        // The first load uses type 0, so it shows the progress dialog and resets paging.
        initOnline(0);
    }
    /**
     * 修改商品排序
     * @param spuId 排序id
     * @param sort 当前排序值
     */
    private void showSotrDialog(final long spuId, int sort) {

        // Replaces any earlier sort dialog stored in the field; the views are looked up only after
        // show(), once the dialog has built its content.
        sortDialog = new AlertDialog.Builder(getActivity()).create();
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_sort_online_commodity, null);
        sortDialog.setView(view);
        sortDialog.show();
        final EditText  sortEditText =   sortDialog.findViewById(R.id.et_input_commodity_sort_dialog);
        // Prefills the input with the item's current sort value.
        sortEditText.setText(String.valueOf(sort));
        Button  surSortButton =   sortDialog.findViewById(R.id.btn_sure_commodity_sort_dialog);
        surSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //确定修改排序
                String  sort = sortEditText.getText().toString().trim();
                if(TextUtils.isEmpty(sort)){
                    SingleToast.showShortToast(getContext(),"请输入排序");
                    return;
                }
                int  strt;
                try {
                    // Text that is not an integer, such as "12a", or that falls outside the int
                    // range throws NumberFormatException and shows the same prompt as empty input.
                    strt =Integer.valueOf(sort);
                } catch (NumberFormatException e) {
                    SingleToast.showShortToast(getContext(),"请输入排序");
                    return;
                }
                RetrofitManager.getInstance().getRetrofitAPI().updateProductSort(
                        token, spuId, strt)
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                               // A 2xx reply with code 0 closes the dialog and reloads page 1. Any
                               // other code leaves the dialog open with no message. Non-2xx
                               // replies go to the shared handler, which receives the host
                               // activity cast to BaseActivity.
                               if(response.isSuccessful()){
                                   BaseResponse baseResponse = response.body();
                                   if (baseResponse.getCode() == 0) {
                                       sortDialog.dismiss();
                                       initOnline(0);
                                   }
                               }else {
                                   RetrofitErrorHandler.onHandHttpCode(response,(BaseActivity) getActivity());
                               }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                    // Network or conversion failures go to the shared error
                                    // handler, and the dialog stays open.
                                    RetrofitErrorHandler.handlerError(call,t);
                            }
                        });


            }
        });

    }


}
