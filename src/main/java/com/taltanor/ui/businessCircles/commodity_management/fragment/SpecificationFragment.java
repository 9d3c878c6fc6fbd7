/*
 * Shows a paged list of a shop's goods specifications, with search, pull-to-refresh and load-more,
 * and turns per-item actions received over EventBus into screen launches or a delete confirmation.
 * initData puts the stored token into queryMap and loads page 1. The search icon, the refresh
 * header and the load-more footer call initspecification with modes 4, 1 and 2. Each Retrofit
 * response changes the shared shopGoodsSpecifications list in place and tells the adapter to
 * redraw. currentPage and queryMap persist between requests. The views that initView looks up are
 * used by the listeners and callbacks, so initView must run before those calls.
 */
package com.taltanor.ui.businessCircles.commodity_management.fragment;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.taltanor.model.bean.ShopGoodsSpecification;
import com.taltanor.model.response.ShopSpecificationResponse;
import com.taltanor.ui.businessCircles.commodity_management.activity.AdditionalActivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.CloneActivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.EditCommoditySpecificationsActivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.RemoveWebviewActivity;
import com.taltanor.ui.businessCircles.commodity_management.adapter.ShopSpecificationsListAdapter;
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

public class SpecificationFragment extends BaseFragment {
    private CommonProtocol mProtocol=new CommonProtocol();
    private RecyclerView rvSpecification;
    private View emptyView;
    private ShopSpecificationsListAdapter adapter;
    private SmartRefreshLayout specificationsSrl;
    private EditText searchEt;
    private ImageView specificationFind;
    private Button addSpecification;
    private  String token;
    private AlertDialog dialog;
    /**
     * The adapter is built over this same list instance, so every update clears it and refills it
     * in place. Putting a new list in this field would leave the adapter showing the old one.
     */
    private List<ShopGoodsSpecification> shopGoodsSpecifications=new ArrayList<>();
    /**
     * One-based page number sent as "pageNumber". Load-more advances it, every other mode resets
     * it to 1, and a failed load-more moves it back.
     */
    private int currentPage =1;
    /**
     * Request parameters reused by every list request. "token" is set once in initData,
     * "pageNumber" is set on each call, and "name" is present only after a search with non-blank
     * text.
     */
    private Map<String, Object> queryMap = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so item events reach this fragment for as long
        // as it is alive.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent){

        if(messageEvent.waht== EventsConstant.ADDSPECIFICATIONS){

        }
        if(messageEvent.waht==EventsConstant.EDITSPECIFICATION){

            // These event types must carry a ShopGoodsSpecification in message, otherwise the cast
            // throws ClassCastException.
            long id=(((ShopGoodsSpecification) messageEvent.message).getId());

            Intent intent=new Intent(getActivity(),EditCommoditySpecificationsActivity.class);

            // The long id travels as a decimal string extra, for example 42 becomes "42". The
            // receiving screens read it under the key "specificationId".
            intent.putExtra("specificationId", "" + id);

            startActivity(intent);
        }
        if(messageEvent.waht==EventsConstant.CLONE){
            long id=(((ShopGoodsSpecification) messageEvent.message).getId());

            Intent intent=new Intent(getActivity(),CloneActivity.class);

            intent.putExtra("specificationId", "" + id);

            startActivity(intent);
        }
        if(messageEvent.waht==EventsConstant.ADDITIONAL){
            long id=(((ShopGoodsSpecification) messageEvent.message).getId());

            Intent intent=new Intent(getActivity(),AdditionalActivity.class);

            intent.putExtra("specificationId", "" + id);

            startActivity(intent);
        }
        if(messageEvent.waht==EventsConstant.REMOVE_WEBVIEW){
            long id=(((ShopGoodsSpecification) messageEvent.message).getId());

            Intent intent=new Intent(getActivity(),RemoveWebviewActivity.class);

            intent.putExtra("specificationId", "" + id);

            startActivity(intent);
        }
        if(messageEvent.waht==EventsConstant.REMOVE_SPECIFICATIONS){
            long id=(((ShopGoodsSpecification) messageEvent.message).getId());
            // A delete opens a confirmation dialog here instead of starting another screen.
            showRemove(id);
        }
        // Events that require the list to be reloaded
        if(messageEvent.waht== EventsConstant.CLONE_UPDATE){
            // Mode 0 restarts from page 1, drops any search name and shows the progress dialog, so
            // the reloaded list is unfiltered.
            initspecification(0);
        }

        if(messageEvent.waht== EventsConstant.ADDITIONAL_UPDATE){
            initspecification(0);

        }

        if(messageEvent.waht== EventsConstant.ADD_NEW_COMMODITY_SPECIFICATION_SUCCED){
            initspecification(0);
        }
    }

    /**
     * The dialog is kept in a field so the button listeners and HTTP callbacks can dismiss it. Its
     * window content is replaced only after show(), because AlertDialog installs its own content
     * when first shown.
     */
    private void showRemove(long ids) {
        dialog = new AlertDialog.Builder(getContext())
                    .create(); // 创建AlertDialog对象

            dialog.setView(LayoutInflater.from(getContext()).inflate(R.layout.remove_specification_dialog, null));

            dialog.show(); // 显示对话框

            dialog.getWindow().setContentView(R.layout.remove_specification_dialog); // 为确认框设置内容


        // 获取对话框上的相应控件（按钮，文本），设置单击事件
        final TextView cancelView =dialog.findViewById(R.id.tv_specification_cancel_dialog);
        // The two views are looked up after setContentView, so they come from the layout that is
        // actually displayed.
        final TextView sureView =dialog.findViewById(R.id.tv_specification_sure_dialog);

        cancelView.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {

              dialog.dismiss();

            }
        });
        sureView.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {

            // Sends the stored token and the specification id. Only a success reloads the list,
            // using mode 0.
            mProtocol.postDeletespecification(new BaseProtocol.HttpCallback() {
                @Override
                public void onHttpSuccess(int key, Message msg) {
                    // Only a success with key HTTP_DELETESPECIFICATION reloads the list and closes the dialog; any
                    // other success key leaves the dialog open.
                    if(key== HttpConsts.HTTP_DELETESPECIFICATION){

                        initspecification(0);
                        dialog.dismiss();

                    }

                }

                @Override
                public void onHttpError(int key, String desc) {

                    // On error the message is shown and the dialog closes, and the list is left
                    // unchanged.
                    Toast.makeText(mActivity,""+desc.toString(),Toast.LENGTH_SHORT).show();
                    dialog.dismiss();


                }
            },token,ids);



            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed fragment and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {

        rvSpecification=findView(R.id.rv_specification);
        specificationsSrl=findView(R.id.srl_goods_specification);
        searchEt=findView(R.id.et_goods_specification);
        specificationFind=findView(R.id.iv_find_specification);
        addSpecification=findView(R.id.btn_add_specification);
        // Inflated with no parent. The adapter shows it in place of rows whenever
        // shopGoodsSpecifications is empty.
        emptyView= LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image
                ,null,false);
        adapter = new ShopSpecificationsListAdapter(R.layout.item_specification, shopGoodsSpecifications);
        adapter.setEmptyView(emptyView);
        rvSpecification.setLayoutManager(new LinearLayoutManager(Global.mContext));
        rvSpecification.setAdapter(adapter);


    }

    @Override
    public void initListener() {

        specificationFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 4 is a search: it reads the text box and restarts from page 1.
                initspecification(4);

            }
        });

        addSpecification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IntentUtil.goAddNewCommoditySpecifications(getActivity());

            }
        });
        specificationsSrl.setRefreshHeader(new ClassicsHeader(getContext()));
        specificationsSrl.setRefreshFooter(new ClassicsFooter(getContext()));
        specificationsSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Mode 1 restarts from page 1 but keeps any "name" filter from an earlier search.
                initspecification(1);
            }
        });
        specificationsSrl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Mode 2 asks for the page after the current one and appends the results.
                initspecification(2);
            }
        });



    }

    @Override
    public void initData() {
        // Read from the "token" preference, defaulting to "". The same value is used for list
        // requests and for deletes.
        token= SharedPreUtil.getString(getContext(), "token", "");

        queryMap.put("token",token);

        initspecification(0);

    }

    /**
     * upDateType picks the mode: 0 full reload, 1 pull refresh, 2 next page, 4 search. Any other
     * value leaves queryMap as it is and still sends the request, but a successful response then
     * changes no list state.
     */
    private void initspecification(int upDateType){
        if (upDateType == 0) {
            currentPage = 1;
            queryMap.remove("name");
            queryMap.put("pageNumber",currentPage);
            showProgressDialog("");
        } else if (upDateType == 1) {
            currentPage = 1;
            queryMap.put("pageNumber",currentPage);

        } else if (upDateType == 2) {
            // Incremented before the request is sent. Each failure path decrements it again, so a
            // retry asks for the same page.
            ++currentPage;
            queryMap.put("pageNumber",currentPage);

        }else if (upDateType == 4) {
            currentPage = 1;
            // The text is trimmed, so a box holding only spaces counts as empty. An empty box
            // removes the name filter and returns the unfiltered first page.
            String finonostring = searchEt.getText().toString().trim();
            queryMap.put("pageNumber",currentPage);

            if (finonostring.isEmpty()) {
                queryMap.remove("name");
            }else {
                queryMap.put("name",finonostring);

            }

        }

        // Only modes 0 and 4 show the progress dialog. The callbacks dismiss it only for those
        // same two modes.
        if (upDateType == 4) {
            showProgressDialog("");
        }

        // The request runs asynchronously. Each callback branches on the captured mode so it
        // finishes only the indicator that mode started.
        RetrofitManager.getInstance().getRetrofitAPI().getGoodsSpecifications(queryMap).enqueue(new Callback<ShopSpecificationResponse>() {
            @Override
            public void onResponse(Call<ShopSpecificationResponse> call, Response<ShopSpecificationResponse> response) {
                if (upDateType == 0) {
                    dismissProgressDialog();
                }

                if (upDateType == 1) {
                    // Ends the refresh animation after a 400 ms delay.
                    specificationsSrl.finishRefresh(400);
                }

                if (upDateType == 4) {
                    dismissProgressDialog();
                }
                if (response.isSuccessful()) {
                    // On a successful HTTP status the body is assumed non-null. A code of 0 means
                    // the server accepted the request.
                    int code = response.body().getCode();
                    String message = response.body().getMessage();

                    if (code == 0) {
                        List<ShopGoodsSpecification> list = new ArrayList<>();
                        list.clear();
                        list.addAll(response.body().getData());
                        if (upDateType == 0) {
                            // Clears any "no more data" state left by an earlier load-more so the
                            // footer works again. Load-more is turned off when the first page
                            // comes back empty.
                            specificationsSrl.resetNoMoreData();
                            shopGoodsSpecifications.clear();
                            shopGoodsSpecifications.addAll(list);

                            if (shopGoodsSpecifications.isEmpty()) {
                                specificationsSrl.setEnableLoadmore(false);
                            } else {
                                specificationsSrl.setEnableLoadmore(true);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (upDateType == 1) {
                            specificationsSrl.resetNoMoreData();
                            shopGoodsSpecifications.clear();
                            shopGoodsSpecifications.addAll(list);
                            if (shopGoodsSpecifications.isEmpty()) {
                                specificationsSrl.setEnableLoadmore(false);
                            } else {
                                specificationsSrl.setEnableLoadmore(true);
                            }
                            adapter.notifyDataSetChanged();

                        } else if (upDateType == 2) {
                            // An empty page marks the end of the list, and the footer switches to
                            // its no-more-data state. currentPage keeps the number of that empty
                            // page.
                            if (list.isEmpty()) {
                                specificationsSrl.finishLoadmoreWithNoMoreData();
                            } else {
                                // Rows are appended after the footer is told to finish, and the
                                // adapter redraws the whole list.
                                specificationsSrl.finishLoadmore(300);
                                shopGoodsSpecifications.addAll(list);
                                adapter.notifyDataSetChanged();

                            }
                        } else if (upDateType == 4) {
                            specificationsSrl.resetNoMoreData();
                            shopGoodsSpecifications.clear();
                            shopGoodsSpecifications.addAll(list);

                            if (shopGoodsSpecifications.isEmpty()) {
                                specificationsSrl.setEnableLoadmore(false);
                            } else {
                                specificationsSrl.setEnableLoadmore(true);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // For a load-more, the server's rejection rolls the page back. For
                        // example, currentPage goes from 3 to 2, so the next load-more asks for
                        // page 3 again.
                        if (upDateType == 2) {
                            specificationsSrl.finishLoadmore(200);
                            --currentPage;
                        }
                        // Keeps the page at 1 or more, so a request never asks for page 0.
                        if (currentPage < 1) {
                            currentPage = 1;
                        }
                        // The server's code and message go to the shared handler. The host
                        // activity must be a BaseActivity or the cast throws.
                        RetrofitErrorHandler.onHandMsgCode(code, message, (BaseActivity) getActivity());

                    }

                } else {
                    // An HTTP-level error gets the same load-more rollback as a rejected code.
                    if (upDateType == 2) {
                        specificationsSrl.finishLoadmore(200);

                        --currentPage;
                    }
                    if (currentPage < 1) {
                        currentPage = 1;
                    }
                    // Hands the raw response to the shared handler for HTTP status errors.
                    RetrofitErrorHandler.onHandHttpCode(response, (BaseActivity) getActivity());

                }
            }

            @Override
            public void onFailure(Call<ShopSpecificationResponse> call, Throwable t) {

                // On a network failure each mode ends its own indicator. Load-more rolls the page
                // back just as in onResponse.
                if (upDateType == 0) {
                    dismissProgressDialog();
                }
                if (upDateType == 1) {
                    specificationsSrl.finishRefresh(200);
                }
                if (upDateType == 2) {
                    specificationsSrl.finishLoadmore(200);
                    --currentPage;
                }
                if (upDateType == 4) {
                    dismissProgressDialog();
                }
                if (currentPage < 1) {
                    currentPage = 1;
                }
                // The failed call and its cause go to the shared handler, and the list is left
                // unchanged.
                RetrofitErrorHandler.handlerError(call, t);

            }
        });



    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_specification;
    }

    @Override
    public void onClick(View v) {

    }
}
