/*
 * Edits an existing specification group whose rows live in addSpecificationValues, which also
 * backs the RecyclerView adapter. initData reads the group id from the intent and the token from
 * preferences, then loads the group's name, order and value rows. Rows loaded from the server are
 * saved one at a time through updateSingleSpecification as each edit finishes, after a focus-time
 * check that no commodity uses them. Rows added on this screen are flagged newAdd and stay local
 * until commit, which validates them, builds a content string from them and sends postMap to the
 * edit endpoint. Deletion asks for confirmation, drops new rows locally, and for saved rows checks
 * usage before deleting on the server.
 */
package com.taltanor.ui.businessCircles.commodity_management.activity;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.taltanor.model.bean.CommoditySingleSpecification;
import com.taltanor.model.response.BaseResponse;
import com.taltanor.model.response.CheckBySpecificationCodeInCommodityResponse;
import com.taltanor.model.response.CommoditySpecificationDetliasResponse;
import com.taltanor.ui.businessCircles.commodity_management.adapter.CommoditySpecificationsDetialsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditCommoditySpecificationsActivity extends BaseActivity {

    private CustomerToolbar customerToolbar;
    private EditText specificationsGroupNameEt;
    private EditText specificationsGroupSortEt;
    private Button suerCommit;
    private RecyclerView addSpecificationRv;
    private Button addNewSpecificationBtn;
    private CommoditySpecificationsDetialsAdapter commoditySpecificationsAdapter;
    /**
     * The single list shared by the adapter and every handler, and row positions from the adapter
     * callbacks index into it. A row is either loaded from the server, carrying a
     * specificationCode, or a newAdd row created by addOneSpecification.
     */
    private List<CommoditySingleSpecification> addSpecificationValues = new ArrayList<>();
    /**
     * Default order for the next new row. After loading it is reset to the row count: with 3
     * loaded rows the next new row gets order "3" and the counter moves to 4.
     */
    private int autoDex = 1;
    /**
     * Request body for the edit call. token and specificationId are set in initData, name and the
     * optional orders are set on commit, and content is set or removed in
     * sureUploadSpecifications.
     */
    private Map<String,Object> postMap = new HashMap<>();
    /**
     * Holds the last finished value text, keyed by row position, as written by the adapter's value
     * callback.
     */
    private Map<Integer,String> valueMap = new HashMap<>();
    /**
     * Holds the last finished sort text, keyed by row position, as written by the adapter's sort
     * callback.
     */
    private Map<Integer,String> sortMap = new HashMap<>();
    private String token;
    /**
     * Group id parsed from the intent extra. It is used both to load the group's details and to
     * delete single values.
     */
    private long specificationId;
    /**
     * Kept in a field so the dialog's cancel and confirm listeners can dismiss the dialog they
     * belong to.
     */
    private AlertDialog deleteDialog;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_add_commodity_specifications;
    }

    @Override
    public void initView() {
       customerToolbar = findView(R.id.custom_tool_bar);
       customerToolbar.setTitle("编辑规格");
       customerToolbar.showButtomLine();
       specificationsGroupNameEt = findView(R.id.et_specification_group_name_add_commodity_specifications);
       specificationsGroupSortEt = findView(R.id.et_specification_group_sort_add_commodity_specifications);
       suerCommit = findView(R.id.btn_sure_commit_specification_add_commodity_specifications);
       addSpecificationRv = findView(R.id.rv_editor_specification_add_commodity_specifications);
       addSpecificationRv.setLayoutManager(new LinearLayoutManager(this));
       addNewSpecificationBtn = findView(R.id.btn_add_one_specification_add_commodity_specifications);
       commoditySpecificationsAdapter = new CommoditySpecificationsDetialsAdapter(this,addSpecificationValues,
               R.layout.item_add_commodity_specification_rv);
       addSpecificationRv.setAdapter(commoditySpecificationsAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add_one_specification_add_commodity_specifications:
                addOneSpecification();
                break;
            case R.id.btn_sure_commit_specification_add_commodity_specifications:
                // The name is trimmed and required, so an empty name stops the commit before any
                // request is made.
                String specificationsGroupName = specificationsGroupNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(specificationsGroupName)){
                    SingleToast.showShortToast(this,"请输入规格组名称");
                    return;
                }
                postMap.put("name",specificationsGroupName);
                String specificationsGroupSort = specificationsGroupSortEt.getText().toString().trim();
                if(TextUtils.isEmpty(specificationsGroupSort)){
                    // postMap lives as long as the activity. Removing orders when the field is
                    // blank keeps a value from an earlier commit attempt out of this request.
                    postMap.remove("orders");
                }else {
                    // Orders is optional and is sent as typed, as the add screen sends it.
                    postMap.put("orders",specificationsGroupSort);
                }
                sureUploadSpecifications();
                break;
        }

    }

    @Override
    public void initListener() {
        addNewSpecificationBtn.setOnClickListener(this);
        suerCommit.setOnClickListener(this);
        //定义规格值和排序的输入监听
        commoditySpecificationsAdapter.setOnItemEditTextTextOverListener(new CommonInterface.OnItemEditTextTextOverListener() {
            @Override
            public void onVlueEditTextOverChange(int pos, String text) {
                // A finished value edit updates the local object for a new row, which is sent
                // later on commit. For a saved row it is sent at once, together with the row's
                // current order.
                valueMap.put(pos,text);
                CommoditySingleSpecification commoditySingleSpecification = addSpecificationValues.get(pos);
                if(commoditySingleSpecification != null){
                    if(commoditySingleSpecification.isNewAdd() ){
                        commoditySingleSpecification.setSpecificationValue(text);
                        addSpecificationValues.set(pos,commoditySingleSpecification);
                    }else {
                        updateSingleSpecification(pos,commoditySingleSpecification.getSpecificationCode(),
                                commoditySingleSpecification.getOrders(),text);
                    }
                }else {
                    SingleToast.showShortToast(EditCommoditySpecificationsActivity.this,"数据异常，请重新打开页面");
                }

            }

            @Override
            public void onSortEditTextOverChange(int pos, String text) {
                // Mirrors the value callback: a new row only stores the order locally, while a
                // saved row is sent at once with its current value and the new order.
                sortMap.put(pos,text);
                CommoditySingleSpecification commoditySingleSpecification = addSpecificationValues.get(pos);
                if(commoditySingleSpecification != null){
                    if(commoditySingleSpecification.isNewAdd() ){
                        commoditySingleSpecification.setOrders(text);
                        addSpecificationValues.set(pos,commoditySingleSpecification);
                    }else {
                        updateSingleSpecification(pos,commoditySingleSpecification.getSpecificationCode(), text,
                                commoditySingleSpecification.getSpecificationValue());
                    }
                }else {
                    SingleToast.showShortToast(EditCommoditySpecificationsActivity.this,"数据异常，请重新打开页面");
                }

            }

            @Override
            public void onDeleteOnClick(View view, int pos) {
               // The only remaining row, at position 0 of a one-row list, cannot be deleted. Every
               // other row goes through the confirmation dialog.
               if (pos == 0 && addSpecificationValues.size() < 2){
                   return;
               }else {
                   removeOneSpecification(pos);
               }
            }

            @Override
            public void onVlueEditTextOnFoucs(boolean hasFocus,EditText editText, int pos) {
                // Checking on focus gain means a saved row that a commodity uses loses focus and
                // hides the keyboard before the user can type. New rows have no code and are
                // skipped inside the check.
                if(hasFocus){
                    checkSpecificationInCommodityEt(pos,editText);
                }
            }

            @Override
            public void onSortEditTextOnFoucs(boolean hasFocus, EditText editText, int pos) {
                if(hasFocus){
                    checkSpecificationInCommodityEt(pos,editText);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Long.valueOf throws NumberFormatException when the extra is missing or not numeric, so
        // the caller must pass specificationId as a numeric string.
        specificationId = Long.valueOf(getIntent().getStringExtra("specificationId"));
        token = SharedPreUtil.getString(this,"token","");
        // Token and id are put into postMap once here, so every later edit request carries them.
        postMap.put("token",token);
        postMap.put("specificationId",specificationId);
        getCommoditySpecificationDetlias();
    }


    /**
     * 确认上传规格组添加
     */
    public void sureUploadSpecifications(){
        hideKeyBoard();
        int datasSize = addSpecificationValues.size();
        CommoditySingleSpecification commoditySingleSpecification;
        // Only new rows need a value at this point. Saved rows are skipped because their changes
        // already went out through updateSingleSpecification.
        for (int i = 0; i < datasSize; i++) {
            commoditySingleSpecification = addSpecificationValues.get(i);
            //判断每个item是否输入为空
            if (TextUtils.isEmpty(commoditySingleSpecification.getSpecificationValue()) && commoditySingleSpecification.isNewAdd()){
                SingleToast.showShortToast(this,"请输入规格值");
                return;
            }
        }
        //说明所有的item value都不为空
        List<CommoditySingleSpecification> commoditySingleSpecifications = new ArrayList<>();
        commoditySingleSpecifications.clear();
        // Only new rows go into content, because saved rows are not resent with the group.
        for (int i = 0; i < datasSize; i++) {
            commoditySingleSpecification = addSpecificationValues.get(i);
            if(commoditySingleSpecification.isNewAdd()){
                commoditySingleSpecifications.add(commoditySingleSpecification);
            }
        }
        //string to  Json
        showProgressDialog("保存提交中");
        String jsonArray = "";
        // Example: new rows with values A and B, where A and B are their escapeQuoted forms, and
        // orders "3" and "" give [{option:'A',optionOrders:3},{option:'B'}].
        if(commoditySingleSpecifications.size() > 0){
            int size = commoditySingleSpecifications.size();
            for (int i = 0; i < size; i++) {
              CommoditySingleSpecification bean =   commoditySingleSpecifications.get(i);
              if(i == 0){
                  // optionOrders is left out when the order is empty. When present, it is written
                  // unquoted exactly as typed.
                  if(TextUtils.isEmpty(bean.getOrders())){
                      jsonArray = "[{option:'" +  AddCommoditySpecificationsActivity.escapeQuoted(bean.getSpecificationValue()) +"'}";
                  }else {
                      jsonArray = "[{option:'" +  AddCommoditySpecificationsActivity.escapeQuoted(bean.getSpecificationValue()) +"'," +
                              "optionOrders:" +  bean.getOrders() +"}";
                  }
              }else {
                  if(TextUtils.isEmpty(bean.getOrders())){
                      jsonArray = jsonArray +",{option:'" +  AddCommoditySpecificationsActivity.escapeQuoted(bean.getSpecificationValue()) +"'}";
                  }else {
                      jsonArray = jsonArray +",{option:'" +  AddCommoditySpecificationsActivity.escapeQuoted(bean.getSpecificationValue()) +
                              "',optionOrders:" +  bean.getOrders() +"}";
                  }
              }
            }
            jsonArray = jsonArray +"]";
            postMap.put("content",jsonArray);
            editSpecifications();
        }else {
            //说明规格组不需要添加规格值
            postMap.remove("content");
            editSpecifications();
        }
    }

    /**
     * Every removal goes through the confirmation dialog, and nothing changes until the user
     * confirms there.
     */
    public void removeOneSpecification(int removePos){
        hideKeyBoard();
        showDeteleteSpecificationDialog(removePos);
    }

    /**
     * 添加一个规格
     */
    public void addOneSpecification(){
        hideKeyBoard();
        // New rows are flagged newAdd with an empty value and the next auto order. The commit
        // check then rejects them until a value is typed.
        CommoditySingleSpecification commoditySingleSpecification = new CommoditySingleSpecification();
        commoditySingleSpecification.setNewAdd(true);
        commoditySingleSpecification.setOrders(String.valueOf(autoDex++));
        commoditySingleSpecification.setSpecificationValue(null);
        addSpecificationValues.add(commoditySingleSpecification);
        // The full refresh redraws the list, and the scroll brings the newly appended last row
        // into view.
        commoditySpecificationsAdapter.notifyDataSetChanged();
        addSpecificationRv.smoothScrollToPosition(commoditySpecificationsAdapter.getItemCount() -1);
    }
    /**
     * 得到规格详情数据
     */
    private void getCommoditySpecificationDetlias(){
        RetrofitManager.getInstance().getRetrofitAPI().getCommoditySpecificationDetils(token,specificationId).
                enqueue(new Callback<CommoditySpecificationDetliasResponse>() {
                    @Override
                    public void onResponse(Call<CommoditySpecificationDetliasResponse> call, Response<CommoditySpecificationDetliasResponse> response) {
                        // Each handler in this class follows the same pattern: an HTTP success
                        // with body code 0 is the only success path, other codes go to
                        // onHandMsgCode, HTTP errors go to onHandHttpCode, and failures go to
                        // handlerError.
                        if(response.isSuccessful()){
                            int code = response.body().getCode();
                            String msg = response.body().getMessage();
                            if( code == 0){
                                 specificationsGroupNameEt.setText(response.body().getName());
                                 specificationsGroupSortEt.setText(response.body().getOrders());
                                 // Clearing first means the loaded rows replace any existing rows
                                 // rather than being appended to them.
                                 addSpecificationValues.clear();
                                 addSpecificationValues.addAll(response.body().getSpecificationValues());
                                 // Restarting the counter at the loaded row count gives the next
                                 // new row a default order equal to that count.
                                 autoDex = addSpecificationValues.size();
                                 commoditySpecificationsAdapter.notifyDataSetChanged();
                            }else {
                                RetrofitErrorHandler.onHandMsgCode(code,msg,EditCommoditySpecificationsActivity.this);
                            }
                        }else {
                            RetrofitErrorHandler.onHandHttpCode(response,EditCommoditySpecificationsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<CommoditySpecificationDetliasResponse> call, Throwable t) {
                        RetrofitErrorHandler.handlerError(call,t);
                    }
                });
    }

    /**
     * 保存修改后的规格
     */
    private void editSpecifications(){
        RetrofitManager.getInstance().getRetrofitAPI().editCommoditySpecifications(postMap).
                enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // Called in both callbacks, which pairs with the progress dialog shown in
                        // sureUploadSpecifications.
                        dismissProgressDialog();
                        if(response.isSuccessful()){
                            int code = response.body().getCode();
                            String msg = response.body().getMessage();
                            if(code == 0){
                                SingleToast.showShortToast(EditCommoditySpecificationsActivity.this,"修改规格成功");
                                // Code ADD_NEW_COMMODITY_SPECIFICATION_SUCCED is posted before finishing so that subscribers
                                // matching that code can react to the saved group.
                                EventBus.getDefault().post(new MessageEvent(EventsConstant.ADD_NEW_COMMODITY_SPECIFICATION_SUCCED,null));
                                finish();
                            }else {
                                RetrofitErrorHandler.onHandMsgCode(code,msg,EditCommoditySpecificationsActivity.this);
                            }
                        }else {
                            RetrofitErrorHandler.onHandHttpCode(response,EditCommoditySpecificationsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        dismissProgressDialog();
                        RetrofitErrorHandler.handlerError(call,t);
                    }
                });
    }

    /**
     * 获得焦点时检查规格值是否被商品引用
     */
    private void checkSpecificationInCommodityEt(int pos, EditText editText){
        final String specificationCode = addSpecificationValues.get(pos).getSpecificationCode();
        // New rows have no code yet, so they need no usage check and remain freely editable.
        if(TextUtils.isEmpty(specificationCode)){
            return;
        }else {
            RetrofitManager.getInstance().getRetrofitAPI().checkBySpecificationCodeInCommodity(token,specificationCode).
                    enqueue(new Callback<CheckBySpecificationCodeInCommodityResponse>() {
                        @Override
                        public void onResponse(Call<CheckBySpecificationCodeInCommodityResponse> call, Response<CheckBySpecificationCodeInCommodityResponse> response) {
                            if(response.isSuccessful()){
                                int code = response.body().getCode();
                                String msg = response.body().getMessage();
                                if( code == 0){
                                   int isUsed = response.body().getIsUsed();
                                   // An isUsed of 1 blocks editing: the field loses focus and the
                                   // keyboard is hidden. Any other value leaves the field
                                   // editable.
                                   if(isUsed == 1){
                                       editText.clearFocus();
                                       hideKeyBoard();
                                       SingleToast.showShortToast(EditCommoditySpecificationsActivity.this,"该规格值被商品引用，不能编辑！");
                                   }
                                }else {
                                    RetrofitErrorHandler.onHandMsgCode(code,msg,EditCommoditySpecificationsActivity.this);
                                }
                            }else {
                                RetrofitErrorHandler.onHandHttpCode(response,EditCommoditySpecificationsActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<CheckBySpecificationCodeInCommodityResponse> call, Throwable t) {
                            RetrofitErrorHandler.handlerError(call,t);
                        }
                    });
        }
    }
    /**
     * 规格数据删除前的检查
     */
    private void checkSpecificationInCommodityDelete(final int pos){
        //说明是新添加的规格，没有生成code
        if(addSpecificationValues.get(pos).isNewAdd()){
            addSpecificationValues.remove(pos);
            commoditySpecificationsAdapter.notifyDataSetChanged();
            return;
        }else {
            final String specificationCode = addSpecificationValues.get(pos).getSpecificationCode();
            // A saved row is deleted only if the server reports that no commodity uses it. The
            // list itself changes only after the delete call succeeds.
            RetrofitManager.getInstance().getRetrofitAPI().checkBySpecificationCodeInCommodity(token,specificationCode).
                    enqueue(new Callback<CheckBySpecificationCodeInCommodityResponse>() {
                        @Override
                        public void onResponse(Call<CheckBySpecificationCodeInCommodityResponse> call, Response<CheckBySpecificationCodeInCommodityResponse> response) {
                            if(response.isSuccessful()){
                                int code = response.body().getCode();
                                String msg = response.body().getMessage();
                                if( code == 0){
                                    int isUsed = response.body().getIsUsed();
                                    if(isUsed == 1){
                                        SingleToast.showShortToast(EditCommoditySpecificationsActivity.this,"该规格值被商品引用，不能删除！");
                                    }else {
                                        deteleSingleSpecification(pos,specificationCode);
                                    }
                                }else {
                                    RetrofitErrorHandler.onHandMsgCode(code,msg,EditCommoditySpecificationsActivity.this);
                                }
                            }else {
                                RetrofitErrorHandler.onHandHttpCode(response,EditCommoditySpecificationsActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<CheckBySpecificationCodeInCommodityResponse> call, Throwable t) {
                            RetrofitErrorHandler.handlerError(call,t);
                        }
                    });
        }
    }


    /**
     * 选择删除规格的dialog
     */
    private void showDeteleteSpecificationDialog(final int pos){
        // setContentView is called after show because AlertDialog installs its own layout when
        // first shown, which would replace a layout set earlier.
        deleteDialog=new AlertDialog.Builder(this).create();
        deleteDialog.show();
        deleteDialog.setContentView(R.layout.dialog_base_sure_or_cancel);
        TextView title=deleteDialog.findViewById(R.id.tv_base_dialog_title);
        title.setText("确定删除该规格？");
        TextView cancel=deleteDialog.findViewById(R.id.tv_base_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        TextView sure=deleteDialog.findViewById(R.id.tv_base_dialog_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the check, so the usage check and any delete run with
                // the dialog already gone.
                deleteDialog.dismiss();
                //check data
                checkSpecificationInCommodityDelete(pos);
            }
        });
    }

    /**
     * 更新单个规格
     */
    private void updateSingleSpecification(final int pos, String specificationCode,String sort,final String value){
        // The server is updated first. The row in the list keeps its old value and order unless
        // the server returns code 0.
        RetrofitManager.getInstance().getRetrofitAPI().editSingleCommoditySpecification(token,specificationCode,sort,value).
                enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if(response.isSuccessful()){
                            int code = response.body().getCode();
                            String msg = response.body().getMessage();
                            if( code == 0){
                                SingleToast.showShortToast(EditCommoditySpecificationsActivity.this,"规格值修改成功！");
                                CommoditySingleSpecification singleSpecification = addSpecificationValues.get(pos);
                                singleSpecification.setSpecificationValue(value);
                                singleSpecification.setOrders(String.valueOf(sort));
                                addSpecificationValues.set(pos,singleSpecification);
                            }else {
                                RetrofitErrorHandler.onHandMsgCode(code,msg,EditCommoditySpecificationsActivity.this);
                            }
                        }else {
                            RetrofitErrorHandler.onHandHttpCode(response,EditCommoditySpecificationsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        RetrofitErrorHandler.handlerError(call,t);
                    }
                });
    }

    /**
     * 删除单个规格
     */
    private void deteleSingleSpecification(final int pos, String specificationCode){
        // The delete request carries the group id together with the value's code. On success, the
        // row at pos is removed and the server's message is shown.
        showProgressDialog("");
        RetrofitManager.getInstance().getRetrofitAPI().deleteSingleCommoditySpecification(token,specificationId,specificationCode).
                enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        dismissProgressDialog();
                        if(response.isSuccessful()){
                            int code = response.body().getCode();
                            String msg = response.body().getMessage();
                            if( code == 0){
                                addSpecificationValues.remove(pos);
                                commoditySpecificationsAdapter.notifyDataSetChanged();
                                SingleToast.showShortToast(EditCommoditySpecificationsActivity.this,msg);
                            }else {
                                RetrofitErrorHandler.onHandMsgCode(code,msg,EditCommoditySpecificationsActivity.this);
                            }
                        }else {
                            RetrofitErrorHandler.onHandHttpCode(response,EditCommoditySpecificationsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        dismissProgressDialog();
                        RetrofitErrorHandler.handlerError(call,t);
                    }
                });
    }
}
