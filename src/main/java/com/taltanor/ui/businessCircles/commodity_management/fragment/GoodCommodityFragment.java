/*
 * Shows the user's shelf goods as a paged list with pull-to-refresh and load-more, and lets each
 * row be removed or put up for sale in chosen business circles. Every listing request goes through
 * initGoodCommodity, whose updateType picks the mode: 0 is a full reload behind a progress dialog,
 * 1 is a pull refresh and 2 fetches the next page. EventBus events and a finished put-up both
 * trigger a type 0 reload. Removal runs from a confirm dialog to a Retrofit call, then drops the
 * row locally. Putting up runs from a circle lookup to a selection dialog, then to getPutwaya with
 * comma-joined ids. The token and userId read in initData are passed with these requests.
 */
package com.taltanor.ui.businessCircles.commodity_management.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.BaseFragment;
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
import com.taltanor.model.bean.GoodBuinessCircle;
import com.taltanor.model.bean.ShelfGoods;
import com.taltanor.model.response.BaseResponse;
import com.taltanor.model.response.GoodBuinessCirclesResponse;
import com.taltanor.ui.businessCircles.commodity_management.activity.ParticularsOfGoodsDetailsActivity;
import com.taltanor.ui.businessCircles.commodity_management.adapter.GoodCommodityAdapter;
import com.taltanor.ui.businessCircles.commodity_management.adapter.GoodReleaseBusinessCirclesAdapter;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * token, userId and mProtocol are static, so every instance of this fragment shares them and the
 * last one to initialise sets their values.
 */
public class GoodCommodityFragment extends BaseFragment {
    /**
     * Set in onAttach and used for toasts and the SharedPreUtil reads in initView and initData, so
     * those need the fragment to be attached first.
     */
    private Context mContext;
    private static String token;
    private static Long userId;
    private RecyclerView rvGoodcommodity;
    /**
     * Passed to GoodCommodityAdapter's constructor; this class changes it in place (clear, addAll,
     * remove) and then calls notifyDataSetChanged instead of giving the adapter a new list.
     */
    List<ShelfGoods.DataBean> hotGoodsList = new ArrayList<>();
    private GoodCommodityAdapter adapter;
    private SmartRefreshLayout hotGoodsSmartRefreshLayout;
    private TextView noGoodsToAddTv;
    private View emptyView;
    /**
     * One-based page number sent with each shelf request: types 0 and 1 reset it to 1, type 2
     * increments it, and a failed load-more decrements it again, never below 1.
     */
    private int pageIndex = 1;
    private static CommonProtocol mProtocol = new CommonProtocol();
    private TextView removePositive;
    private TextView removeNegative;
    /**
     * Holds the most recent removal dialog so the click handler and the network callbacks can
     * dismiss it.
     */
    private AlertDialog removedialog;
    /**
     * Query parameters for the business-circle lookup: "token" is put once in initData, and
     * "productId" is overwritten on each lookup, so the map always carries the last product asked
     * about.
     */
    private Map<String, Object> buinessCirclesMap = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, paired with unregister in onDestroy, is what lets the two @Subscribe
        // methods below receive events during that span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * A GOODSHOP event must carry a ShelfGoods.DataBean in message.message, because the cast below
     * throws otherwise; it opens the details screen with the same "goodId" extra as a row click.
     */
    @Subscribe
    public void onEvent(MessageEvent message) {
        if (message.waht == EventsConstant.GOODSHOP) {

            long id = ((ShelfGoods.DataBean) message.message).getId();
            Intent intent = new Intent(getActivity(), ParticularsOfGoodsDetailsActivity.class);
            intent.putExtra("goodId", id);
            startActivity(intent);
        }
        // These two codes, like UPDATE_GOOD_COMMODITY_LIST below, trigger a full reload from page 1 with a progress
        // dialog.
        if (message.waht == EventsConstant.EDIT_GOODS_UPDATE) {
            initGoodCommodity(0);
        }
        if (message.waht == EventsConstant.ADD_NEW_COMMODITY_SUCCED) {
            initGoodCommodity(0);
        }
    }

    /**
     * EventBus dispatches by parameter type, so posted android.os.Message objects reach this
     * method and not the MessageEvent handler above.
     */
    @Subscribe
    public void onEvent(Message mes) {
        if (mes.what == EventsConstant.UPDATE_GOOD_COMMODITY_LIST) {
            initGoodCommodity(0);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_goodcommodity;
    }

    /**
     * 商品下架
     */
    private void showgoodOut(final int position) {
        // The good's id is read when the dialog opens, and the confirm handler sends that id; the
        // row removed on success is chosen by the same position.
        final long removeGoodId = hotGoodsList.get(position).getId();
        removedialog = new AlertDialog.Builder(getActivity()).create();
        removedialog.setView(LayoutInflater.from(getActivity()).inflate(R.layout.outdialog, null));
        removedialog.show();
        // The button lookups below run after show() and setContentView, so they resolve against
        // the layout installed on the dialog's window.
        removedialog.getWindow().setContentView(R.layout.outdialog);
        // As the ids show, removePositive holds the cancel view and removeNegative holds the
        // confirm view.
        removePositive = removedialog.findViewById(R.id.tv_remove_cancel_dialog);
        removeNegative = removedialog.findViewById(R.id.tv_remove_sure_dialog);
        /**
         * 删除商品的点击事件
         */
        removeNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the removal with the shared static token and the id captured when the
                // dialog opened.
                RetrofitManager.getInstance().getRetrofitAPI().postRemoveShopGood(token, removeGoodId)
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                // The dialog is dismissed first in both callbacks, whatever the
                                // outcome of the request.
                                removedialog.dismiss();
                                if (response.isSuccessful()) {
                                    int code = response.body().getCode();
                                    String message = response.body().getMessage();
                                    // Code 0 means success: the row at the captured position is
                                    // dropped from hotGoodsList and the whole adapter is redrawn.
                                    // Any other code goes to RetrofitErrorHandler, which needs the
                                    // host activity to be a BaseActivity for the cast.
                                    if (code == 0) {
                                        SingleToast.showShortToast(mContext, "商品删除成功");
                                        hotGoodsList.remove(position);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        RetrofitErrorHandler.onHandMsgCode(code, message, (BaseActivity) getActivity());
                                    }
                                } else {
                                    RetrofitErrorHandler.onHandHttpCode(response, (BaseActivity) getActivity());
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                removedialog.dismiss();
                                RetrofitErrorHandler.handlerError(call, t);
                            }
                        });

            }
        });


        /**
         * 点击取消dialog消失
         */
        removePositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removedialog.dismiss();
            }
        });
    }

    /**
     * 上架商品真实网络请求
     */
    private void showgoodPut(long putGoodsId, String businessCirclesIds) {
        // businessCirclesIds arrives comma-joined from the selection dialog, for example "3,7",
        // and is passed on unchanged with the token and the good's id.
        showProgressDialog("");
        // 调接口
        mProtocol.getPutwaya(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int what, Message msg) {
                dismissProgressDialog();
                SingleToast.showShortToast(mContext, "商品上架成功");
                // Posted for other subscribers. This fragment's own Message handler reacts only to
                // UPDATE_GOOD_COMMODITY_LIST, so this post does not reload this list a second time.
                Message m = new Message();
                m.what = EventsConstant.UPDATE_ONLINE_GOODS_LIST;
                EventBus.getDefault().post(m);
                // After a successful put-up the list is reloaded from page 1; type 0 shows a fresh
                // progress dialog for that request.
                initGoodCommodity(0);
            }

            @Override
            public void onHttpError(int what, String error) {
                dismissProgressDialog();
                SingleToast.showShortToast(getActivity(), error);
            }
        }, token, putGoodsId, businessCirclesIds);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        rvGoodcommodity = findView(R.id.good_commodity);
        hotGoodsSmartRefreshLayout = findView(R.id.srl_hot_goods_goods_handle_fragment);
        // Inflated without a parent and handed to the adapter as its empty view, so this prompt
        // with its add-commodity action appears whenever hotGoodsList has no rows.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_list_no_data_add_action, null, false);
        noGoodsToAddTv = emptyView.findViewById(R.id.tv_list_no_data_to_action);
        noGoodsToAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.goAddNewCommodity(getActivity());
            }
        });
        adapter = new GoodCommodityAdapter(getContext(), R.layout.item_goodcommodity, hotGoodsList);

        rvGoodcommodity.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setEmptyView(emptyView);
        rvGoodcommodity.setAdapter(adapter);
        // Falls back to -1L when no "id" is stored; initData reads the same value again.
        userId = SharedPreUtil.getLong(mContext, "id", -1L);
    }

    @Override
    public void initListener() {
        // Uses the adapter created in initView, so initView has to run before this method.
        hotGoodsSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        hotGoodsSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        hotGoodsSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refresh asks for page 1 again without a progress dialog; the header is
                // closed in the callback.
                initGoodCommodity(1);
            }
        });
        hotGoodsSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page; the footer is closed or marked as having no
                // more data in the callback.
                initGoodCommodity(2);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                long id = hotGoodsList.get(position).getId();
                Intent intent = new Intent(getActivity(), ParticularsOfGoodsDetailsActivity.class);
                intent.putExtra("goodId", id);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child buttons in a row: btn_goodout opens the removal dialog, and btn_goodput
                // starts the circle lookup for that good's id.
                switch (view.getId()){
                    case R.id.btn_goodout:
                        showgoodOut(position);
                        break;
                    case R.id.btn_goodput:
                        final long putGoodsId = hotGoodsList.get(position).getId();

                    getGoodsBuinessCircles(putGoodsId);
                        break;
                    default:
                        break;
                }

            }
        });

    }

    /**
     * 初始化数据
     */
    public void initGoodCommodity(final int updateType) {
        // Types 0 and 1 both restart at page 1, and only type 0 shows a progress dialog. Any other
        // value leaves pageIndex as it is, and its result is ignored on success.
        if (updateType == 0) {
            pageIndex = 1;
            showProgressDialog("");
        }
        if (updateType == 1) {
            pageIndex = 1;
        } else if (updateType == 2) {
            pageIndex++;
        }
        // The callback keeps updateType from this call, so a response is handled in the mode that
        // sent it even if another request has changed pageIndex since.
        mProtocol.getShelfgoods(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int what, Message msg) {
                // For type 0 the progress dialog is dismissed before the what check, so it closes
                // even when the result is not applied.
                if (updateType == 0) {
                    dismissProgressDialog();
                }
                // Only a result with what HTTP_SHELFGOODS is applied. For type 0 the progress dialog has
                // already been dismissed above either way.
                if (what == HttpConsts.HTTP_SHELFGOODS) {
                    ShelfGoods shelfGoods = (ShelfGoods) msg.obj;
                    List<ShelfGoods.DataBean> datas = new ArrayList<>();
                    // shelfGoods.getData() must be non-null here, since ArrayList.addAll throws on
                    // a null collection.
                    datas.addAll(shelfGoods.getData());
                    if (updateType == 0) {
                        // resetNoMoreData clears a no-more-data state left by an earlier
                        // load-more. Disabling load-more when the first page is empty keeps an
                        // empty list from firing a type 2 request.
                        hotGoodsSmartRefreshLayout.resetNoMoreData();
                        hotGoodsList.clear();
                        hotGoodsList.addAll(datas);
                        if (hotGoodsList.isEmpty()) {
                            hotGoodsSmartRefreshLayout.setEnableLoadmore(false);
                        } else {
                            hotGoodsSmartRefreshLayout.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 1) {
                        // The header closes after a short delay, and the list is then replaced
                        // exactly as in a type 0 reload.
                        hotGoodsSmartRefreshLayout.finishRefresh(300);
                        hotGoodsSmartRefreshLayout.resetNoMoreData();
                        hotGoodsList.clear();
                        hotGoodsList.addAll(datas);
                        if (hotGoodsList.isEmpty()) {
                            hotGoodsSmartRefreshLayout.setEnableLoadmore(false);
                        } else {
                            hotGoodsSmartRefreshLayout.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 2) {
                        // An empty page marks the footer as having no more data and leaves
                        // pageIndex at its incremented value. For example, after pages 1 and 2 an
                        // empty page 3 leaves pageIndex at 3 until the next reload resets it.
                        if (datas.isEmpty()) {
                            hotGoodsSmartRefreshLayout.finishLoadmoreWithNoMoreData();
                        } else {
                            hotGoodsList.addAll(datas);
                            hotGoodsSmartRefreshLayout.finishLoadmore(300);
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
                    hotGoodsSmartRefreshLayout.finishRefresh(200);
                }
                if (updateType == 2) {
                    hotGoodsSmartRefreshLayout.finishLoadmore(200);
                    // Undoing the increment lets a retry ask for the same page: if page 3 fails,
                    // pageIndex returns to 2, so the next load-more requests 3 again.
                    pageIndex--;
                }
                // Keeps the page number at 1 or more whatever the update type.
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
                SingleToast.showShortToast(getContext(), error);
            }
        }, token, userId, 0, pageIndex);
    }

    @Override
    public void initData() {
        // Both values have defaults when nothing is stored (-1L and an empty token), and the token
        // goes into buinessCirclesMap before the first list request.
        userId = SharedPreUtil.getLong(mContext, "id", -1L);
        token = SharedPreUtil.getString(mContext, "token", "");
        buinessCirclesMap.put("token",token);
        initGoodCommodity(0);

    }

    @Override
    public void onClick(View v) {
    }


    /**
     * 获取添加商品的商圈
     *
     * @param productId 商品id
     */
    private void getGoodsBuinessCircles(final long productId) {
        // Overwrites the previous product id in the shared map before each lookup.
        buinessCirclesMap.put("productId", productId);
        RetrofitManager.getInstance().getRetrofitAPI().getReleeaseGoodsBusinessCircles(buinessCirclesMap)
                .enqueue(new Callback<GoodBuinessCirclesResponse>() {
                    @Override
                    public void onResponse(Call<GoodBuinessCirclesResponse> call, Response<GoodBuinessCirclesResponse> response) {
                        if (response.isSuccessful()) {
                            int code = response.body().getCode();
                            // On code 0 the returned tradeAreaList is copied into a fresh list and
                            // shown for selection; other codes and HTTP failures go to
                            // RetrofitErrorHandler.
                            if (code == 0) {
                                final List<GoodBuinessCircle> goodBuinessCircles = new ArrayList<>();
                                goodBuinessCircles.clear();
                                goodBuinessCircles.addAll(response.body().getTradeAreaList());
                                int size = goodBuinessCircles.size();
                                showChooseGoodsReleaseDialog(goodBuinessCircles, productId);
                            } else {
                                RetrofitErrorHandler.onHandMsgCode(code, response.body().getMessage(), (BaseActivity) getActivity());
                            }

                        } else {
                            RetrofitErrorHandler.onHandHttpCode(response, (BaseActivity) getActivity());
                        }

                    }

                    @Override
                    public void onFailure(Call<GoodBuinessCirclesResponse> call, Throwable t) {
                        RetrofitErrorHandler.handlerError(call, t);
                    }
                });
    }

    /**
     * 显示选择商圈dialog
     *
     * @param goodBuinessCircles 商圈集合
     */
    private void showChooseGoodsReleaseDialog(final List<GoodBuinessCircle> goodBuinessCircles, final long productId) {

        // The dialog changes the newAdd flags on the list it is given, and the confirm button
        // reads those flags back, so the list must stay the same instance for the dialog's whole
        // life.
        final AlertDialog chooseDialog = new AlertDialog.Builder(getActivity()).create();
        View chooseDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_show_good_buiness_circle, null);
        RecyclerView rvBusinessCircles = chooseDialogView.findViewById(R.id.rv_good_business_circles_dialog);
        rvBusinessCircles.setLayoutManager(new LinearLayoutManager(getActivity()));
        final GoodReleaseBusinessCirclesAdapter goodReleaseBusinessCirclesAdapter = new GoodReleaseBusinessCirclesAdapter(getActivity(), R.layout.item_show_goods_buiness_circle, goodBuinessCircles);
        rvBusinessCircles.setAdapter(goodReleaseBusinessCirclesAdapter);
        goodReleaseBusinessCirclesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodBuinessCircle goodBuinessCircle = goodBuinessCircles.get(position);
                boolean existence = goodBuinessCircle.isExistence();
                boolean newAdd = goodBuinessCircle.isNewAdd();
                // Only circles not yet holding the good (existence false) can be toggled; rows
                // already present ignore taps.
                if (!existence) {
                    goodBuinessCircles.get(position).setNewAdd(!newAdd);
                    goodReleaseBusinessCirclesAdapter.notifyDataSetChanged();
                }
            }
        });
        goodReleaseBusinessCirclesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                }
            }
        });
        ImageView ivClose = chooseDialogView.findViewById(R.id.iv_close_dialog);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseDialog.dismiss();
            }
        });
        Button btnSure = chooseDialogView.findViewById(R.id.btn_sure_form_dialog);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selected ids are joined with a trailing comma. For example, if the selected
                // circles have ids "3" and "7", this builds "3,7,", which is cut to "3,7" below.
                String selectedIds = "";
                int size = goodBuinessCircles.size();
                for (int i = 0; i < size; i++) {
                    GoodBuinessCircle goodBuinessCircle = goodBuinessCircles.get(i);
                    boolean newAdd = goodBuinessCircle.isNewAdd();
                    if (newAdd) {
                        String id = goodBuinessCircle.getId();
                        selectedIds += (id + ",");
                    }
                }
                // With nothing selected a toast asks for a new circle and the dialog stays open;
                // otherwise the dialog closes and the put-up request is sent.
                if (selectedIds.isEmpty()) {
                    Toast.makeText(getActivity(), "请选择新上架的商圈", Toast.LENGTH_LONG).show();
                } else {
                    chooseDialog.dismiss();
                    // The string cannot be empty in this branch, so dropping its last character
                    // only removes the final comma.
                    String ids = selectedIds.substring(0, selectedIds.length() - 1);
                    showgoodPut(productId,ids);
                }

            }
        });
        // The view is set before show(), unlike the removal dialog, which swaps its content after
        // showing.
        chooseDialog.setView(chooseDialogView);
        chooseDialog.show();
    }
}
