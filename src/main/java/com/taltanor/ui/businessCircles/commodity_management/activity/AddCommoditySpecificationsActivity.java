/*
 * Collects a specification group's name, an optional sort value and a list of value rows, then
 * uploads them in one request. The rows live in addSpecificationValues, which the adapter renders.
 * The adapter's edit callbacks write typed text back into that list by position, and the add and
 * delete buttons grow or shrink it. On submit, onClick checks the group name and puts name and
 * orders into postMap, which already holds the token from initData. sureUploadSpecifications then
 * validates every row, serialises the rows into the "content" string and posts postMap through
 * Retrofit, showing a progress dialog until the callback runs.
 */
package com.taltanor.ui.businessCircles.commodity_management.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.CommonInterface;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.model.bean.AddSpecificationValue;
import com.taltanor.model.response.BaseResponse;
import com.taltanor.ui.businessCircles.commodity_management.adapter.AddCommoditySpecificationsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能作用：商品规格的添加
 * 包：   com.taltanor.ui.businessCircles.commodity_management.activity
 */
public class AddCommoditySpecificationsActivity extends BaseActivity {

    /**
     * Builds one specification group from a name, an optional sort value and one or more value
     * rows. A successful upload posts MessageEvent ADD_NEW_COMMODITY_SPECIFICATION_SUCCED and closes the screen.
     */
    private CustomerToolbar customerToolbar;
    //规格名称
    private EditText specificationsGroupNameEt;
    //规格排序
    private EditText specificationsGroupSortEt;
    //确认上传
    private Button suerCommit;
    //动态显示添加具体的规格名称
    private RecyclerView addSpecificationRv;
    //添加一个规格
    private Button addNewSpecificationBtn;
    /**
     * Backing list shared with the adapter; each entry holds one row's option text and its sort
     * string, and the adapter must be notified after every structural change so the RecyclerView
     * matches it.
     */
    private List<AddSpecificationValue> addSpecificationValues = new ArrayList<>();
    private AddCommoditySpecificationsAdapter addCommoditySpecificationsAdapter;
    private String token;
    /**
     * Request parameters kept across submit attempts: token is set once in initData, name and
     * orders are rewritten on each submit, and content is rebuilt in sureUploadSpecifications.
     */
    private Map<String, Object> postMap = new HashMap<>();
    /**
     * Next sort value given to a new row; it only rises between initData calls, so if rows 1 and 2
     * exist and row 2 is deleted, the next added row still gets "3".
     */
    private int autoDex = 1;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_add_commodity_specifications;
    }

    @Override
    public void initView() {
        customerToolbar = findView(R.id.custom_tool_bar);
        customerToolbar.setTitle("添加规格");
        customerToolbar.showButtomLine();
        specificationsGroupNameEt = findView(R.id.et_specification_group_name_add_commodity_specifications);
        specificationsGroupSortEt = findView(R.id.et_specification_group_sort_add_commodity_specifications);
        suerCommit = findView(R.id.btn_sure_commit_specification_add_commodity_specifications);
        addSpecificationRv = findView(R.id.rv_editor_specification_add_commodity_specifications);
        addSpecificationRv.setLayoutManager(new LinearLayoutManager(this));
        addNewSpecificationBtn = findView(R.id.btn_add_one_specification_add_commodity_specifications);
        // The adapter receives this same list instance, so the callbacks' replacements and the
        // notifyDataSetChanged calls below keep the list and the adapter in step.
        addCommoditySpecificationsAdapter = new AddCommoditySpecificationsAdapter(this, addSpecificationValues, R.layout.item_add_commodity_specification_rv);
        addSpecificationRv.setAdapter(addCommoditySpecificationsAdapter);
    }

    @Override
    public void initListener() {
        addNewSpecificationBtn.setOnClickListener(this);
        suerCommit.setOnClickListener(this::onClick);
        addCommoditySpecificationsAdapter.setOnItemEditTextTextOverListener(new CommonInterface.OnItemEditTextTextOverListener() {
            @Override
            public void onVlueEditTextOnFoucs(boolean isFouc, EditText editText, int position) {

            }

            @Override
            public void onVlueEditTextOverChange(int position, String name) {
                // Each callback replaces the row object instead of changing it, and copies over
                // the field not being edited; typing "Red" into row 0 whose sort is "1" stores a
                // new value with option "Red" and optionOrders "1".
                valueMap.put(position, name);
                AddSpecificationValue addSpecificationValue = new AddSpecificationValue();
                String optionOrders = addSpecificationValues.get(position).getOptionOrders();
                addSpecificationValue.setOptionOrders(optionOrders);
                addSpecificationValue.setOption(name);
                addSpecificationValues.set(position, addSpecificationValue);
            }

            @Override
            public void onSortEditTextOnFoucs(boolean isFouc, EditText editText, int position) {

            }

            @Override
            public void onSortEditTextOverChange(int position, String sort) {
                // Mirror of the value callback: keeps the row's current option and takes the new
                // sort text, which is only checked later, at submit time.
                sortMap.put(position, sort);
                AddSpecificationValue addSpecificationValue = new AddSpecificationValue();
                String option = addSpecificationValues.get(position).getOption();
                addSpecificationValue.setOption(option);
                addSpecificationValue.setOptionOrders(sort);
                addSpecificationValues.set(position, addSpecificationValue);
            }

            @Override
            public void onDeleteOnClick(View v, int position) {
                // A delete is ignored only when it targets row 0 while that is the sole row, so at
                // least one value row always remains; any other position is removed.
                if (position == 0 && addSpecificationValues.size() < 2) {
                } else {
                    removeOneSpecification(position);
                }

            }
        });
    }

    @Override
    public void initData() {
        // Resets the counter and the list so the screen starts with exactly one empty row whose
        // sort is "1".
        autoDex = 1;
        addSpecificationValues.clear();
        addSpecificationValues.add(new AddSpecificationValue(null, String.valueOf(autoDex++)));
        addCommoditySpecificationsAdapter.notifyDataSetChanged();
        //获取token
        token = SharedPreUtil.getString(this, "token", "");
        // The token is read from shared preferences, with an empty default, and stored once; it
        // goes with every upload from this screen.
        postMap.put("token", token);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //添加一个规格
            case R.id.btn_add_one_specification_add_commodity_specifications:
                addOneSpecification();
                break;
            case R.id.btn_sure_commit_specification_add_commodity_specifications:
                // The group name is trimmed and required; an empty name shows a toast and stops
                // before any request is made.
                String name = specificationsGroupNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    SingleToast.showShortToast(this, "请输入规格组名称");
                    return;
                } else {
                    postMap.put("name", name);
                }
                String sort = specificationsGroupSortEt.getText().toString().trim();
                // An empty sort removes "orders", so a value from an earlier submit attempt is not
                // sent again.
                if (TextUtils.isEmpty(sort)) {
                    postMap.remove("orders");
                } else {
                    postMap.put("orders", sort);
                }
                sureUploadSpecifications();
                break;
        }
    }

    /*****确定上传商品规格*/
    public void sureUploadSpecifications() {
        hideKeyBoard();
        // This first pass validates every row before anything is built or sent: each option must
        // be non-empty, and any sort that is not empty must be numeric.
        int size = addSpecificationValues.size();
        String content = "";
        for (int i = 0; i < size; i++) {
            String option = addSpecificationValues.get(i).getOption();
            if (TextUtils.isEmpty(option)) {
                SingleToast.showShortToast(this, "请输入规格值");
                return;
            }
            String orders = addSpecificationValues.get(i).getOptionOrders();
            // The sort is later written unquoted into content, so it must look like a number: "3",
            // "-2" and "1.5" pass, while "1." and "abc" are rejected.
            if (!TextUtils.isEmpty(orders) && !orders.trim().matches("-?\\d+(\\.\\d+)?")) {
                SingleToast.showShortToast(this, "请输入正确的规格排序");
                return;
            }
        }

        if (addSpecificationValues.size() > 0) {
            showProgressDialog("");
            // Builds a JavaScript-style array by hand: each option is single-quoted and escaped,
            // and optionOrders appears only when it is non-empty. Rows ("Red","1") and ("Blue","")
            // give [{option:'Red',optionOrders:1},{option:'Blue'}].
            for (int i = 0, sizes = addSpecificationValues.size(); i < sizes; i++) {
                AddSpecificationValue addSpecificationValue = addSpecificationValues.get(i);
                if (i == 0) {
                    if (TextUtils.isEmpty(addSpecificationValue.getOptionOrders())) {
                        content = "[{option:'" + escapeQuoted(addSpecificationValue.getOption()) + "'}";
                    } else {
                        content = "[{option:'" + escapeQuoted(addSpecificationValue.getOption()) + "'," + "optionOrders:" + addSpecificationValue.getOptionOrders() + "}";
                    }
                } else {
                    if (TextUtils.isEmpty(addSpecificationValue.getOptionOrders())) {
                        content = content + "," + "{option:'" + escapeQuoted(addSpecificationValue.getOption()) + "'}";
                    } else {
                        content = content + "," + "{option:'" + escapeQuoted(addSpecificationValue.getOption()) + "'," + "optionOrders:" + addSpecificationValue.getOptionOrders() + "}";
                    }

                }
            }
            // Closes the array opened by the first row; the list holds at least one row here
            // because initData seeds one and the delete callback keeps one.
            content = content + "]";
            postMap.put("content", content);
            RetrofitManager
                    .getInstance()
                    .getRetrofitAPI()
                    .addNewCommoditySpecifications(postMap)
                    .enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            // The progress dialog is dismissed first on every outcome, so both the
                            // success path and the error paths leave the screen usable.
                            dismissProgressDialog();
                            if (response.isSuccessful()) {
                                int code = response.body().getCode();
                                String msg = response.body().getMessage();
                                // A body code of 0 means success; any other code goes with its
                                // message to RetrofitErrorHandler.onHandMsgCode, and a non-2xx
                                // HTTP response goes to onHandHttpCode.
                                if (code == 0) {
                                    SingleToast.showShortToast(AddCommoditySpecificationsActivity.this, "上传成功");
                                    // Subscribers get event ADD_NEW_COMMODITY_SPECIFICATION_SUCCED with no payload before this
                                    // screen finishes.
                                    EventBus.getDefault().post(new MessageEvent(EventsConstant.ADD_NEW_COMMODITY_SPECIFICATION_SUCCED, null));
                                    AddCommoditySpecificationsActivity.this.finish();
                                } else {
                                    RetrofitErrorHandler.onHandMsgCode(code, msg, AddCommoditySpecificationsActivity.this);
                                }
                            } else {
                                RetrofitErrorHandler.onHandHttpCode(response, AddCommoditySpecificationsActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            // Retrofit calls this when no HTTP response arrives, for example on a
                            // network error.
                            dismissProgressDialog();
                            RetrofitErrorHandler.handlerError(call, t);
                        }
                    });
        } else {
            dismissProgressDialog();
            SingleToast.showShortToast(this, "数据异常");
        }
    }

    /*****移除一个规格*/
    public void removeOneSpecification(int position) {
        hideKeyBoard();
        // Removing a row shifts the later rows up by one; the full refresh makes the positions
        // passed to the callbacks match the list again.
        addSpecificationValues.remove(position);
        addCommoditySpecificationsAdapter.notifyDataSetChanged();
        // 通知刷新
    }

    /*****添加一个新规格*/
    public void addOneSpecification() {
        hideKeyBoard();
        // A new row starts with no option and the next counter value as its sort; the list then
        // scrolls to the new last item.
        addSpecificationValues.add(new AddSpecificationValue(null, String.valueOf(autoDex++)));
        addCommoditySpecificationsAdapter.notifyDataSetChanged();
        addSpecificationRv.smoothScrollToPosition(addCommoditySpecificationsAdapter.getItemCount() - 1);
        // 通知刷新
    }

    private Map<Integer, String> valueMap = new HashMap<>();
    private Map<Integer, String> sortMap = new HashMap<>();

    /**
     * Escapes backslashes before quotes, so the backslashes added for quotes are not doubled
     * again: it's becomes it\'s and a\b becomes a\\b. Callers pass only options already checked to
     * be non-empty.
     */
    static String escapeQuoted(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }
}
