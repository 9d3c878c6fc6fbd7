/*
 * Collects a business circle's name, logo and introduction, adds them to the registration map
 * passed in from the previous screen, and submits the whole map to the server. initData takes the
 * map from the intent and reads registerType, which switches the screen's wording to the 厂家圈
 * variant when it is 4. The logo button opens the gallery. The picked image's path is compressed
 * with Luban and uploaded as multipart, and the returned URL is kept in tradeArealogoUrl. The
 * submit button checks the name, the logo URL and the introduction in that order, writes them into
 * postMap and posts it. On success it stores the token and trade area id and opens the main page.
 */
package com.taltanor.ui.register.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.Global;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.ImageUtils;
import com.taltanor.common.utils.IntentUtil;
import com.taltanor.common.utils.LogUtil;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.RegisterBean;
import com.taltanor.model.response.RegisterInfoResponse;
import com.taltanor.model.response.UpLoadFileResponse;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 商圈信息注册
 */
public class BusinessCircleInformationActivity  extends BaseActivity{
    private ImageView backIv;
    private TextView titleTv;
    private EditText businessNameEt;
    private Button upLoadLogoBtn;
    private ImageView buinessLogoIv;
    private TextView addressTipTv;
    private TextView addressInStreeyTipTv;
    private TextView addressInStreeyExampleTv;
    private TextView adressInMarketTipTv;
    private TextView addressInMarkExampleTv;
    private TextView singnTv;
    private EditText businessInductionEt;
    private Button upLoadInfoButton;
    /**
     * A value of 4 selects the 厂家圈 wording in initData and in the validation toasts; any other
     * value keeps the 商圈 wording.
     */
    private int registerType;  //获得的注册类型
    /**
     * Cleared when the registration request starts and set again in both of its callbacks, so taps
     * on submit while a request is pending send nothing.
     */
    private boolean canSendInfo = true;
    /**
     * This empty map is replaced in initData by the intent's map; onClick adds the tradeAreaName,
     * tradeAreaLogo and tradeAreaIntroduce keys before sending.
     */
    private HashMap<String,Object> postMap = new HashMap<>();
    /**
     * Request code for the gallery pick; onClick passes it to startActivityForResult and
     * onActivityResult matches it.
     */
    private  int RESULT_LOAD_IMAGE_LOGO = 0x4352;
    /**
     * Stays null until an upload returns code 0, and submission is refused while it is null; a
     * later successful upload overwrites it.
     */
    private String tradeArealogoUrl= null;    //上传商圈Logo的网址

    @Override
    public int getLayoutRes() {
        return R.layout.activity_business_circle_information;
    }


    @Override
    public void initView() {
        titleTv = findView(R.id.tv_title_circle_info);
        backIv = findView(R.id.iv_left_arrow_go_back);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        businessNameEt =findView(R.id.et_input_business_circle_name);
        upLoadLogoBtn = findView(R.id.btn_up_load_business_logo);
        buinessLogoIv = findView(R.id.iv_business_logo);
        addressTipTv = findView(R.id.tv_business_circle_register_tip);
        addressInStreeyTipTv = findView(R.id.tv_address_in_street_tip);
        addressInStreeyExampleTv = findView(R.id.tv_address_in_street_example);
        adressInMarketTipTv = findView(R.id.tv_address_in_market_tip);
        addressInMarkExampleTv= findView(R.id.tv_address_in_mark_example);
        singnTv = findView(R.id.tv_sign_tips_circle_info);
        businessInductionEt = findView(R.id.et_business_introduction);
        upLoadInfoButton = findView(R.id.btn_complete_upload_business_info);
    }

    @Override
    public void initListener() {
        upLoadLogoBtn.setOnClickListener(this);
        upLoadInfoButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Expects the previous screen to put a HashMap under "register_map"; the map then travels
        // on to postRegisterInfo with the fields added here.
        postMap = (HashMap<String, Object>) getIntent().getSerializableExtra("register_map");
        // Drops any tradeAreaId carried over from earlier steps, so the registration request is
        // sent without it.
        if(postMap.get("tradeAreaId")!=null){
            postMap.remove("tradeAreaId");
        }
        LogUtil.e("哈哈" + postMap.get("tradeAreaId"));
        // The cast unboxes the stored Integer, so a missing registerType key would throw a
        // NullPointerException here.
        registerType = (int)postMap.get("registerType");
        if (registerType == 4){
            titleTv.setText("厂家圈资料");
            businessNameEt.setHint("请输入厂家圈名称名称(市+区+街道+厂家圈名称)");
            addressTipTv.setText("注：厂家圈命名方式  例如：");
            addressInStreeyTipTv.setText("厂家圈在街道的");
            addressInStreeyExampleTv.setText("（西安莲湖区南大街男生女生厂家圈）");
            adressInMarketTipTv.setText("厂家在商场的");
            addressInMarkExampleTv.setText("（湖州吴兴区大升路万达广场男生女生厂家圈）");
            singnTv.setText("厂家圈标志");
            businessInductionEt.setHint("请描述你的厂家圈");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick that returns data is handled; a cancelled pick leaves the
        // current logo and URL as they were.
        if (requestCode == RESULT_LOAD_IMAGE_LOGO && resultCode == RESULT_OK
                && null != data) {
            Uri selectedImage = data.getData();
            // Asks MediaStore for the DATA column to get a file path, because Luban is given a
            // path here rather than a Uri.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // If the query has no row or lacks the DATA column, the cursor is closed and the pick
            // is ignored without a message.
            if (!cursor.moveToFirst() || columnIndex < 0) {
                cursor.close();
                return;
            }
            // The path is copied out of the cursor before Luban runs. Compression runs
            // asynchronously into ImageUtils.getCompressPath(), and onSuccess passes the resulting
            // file to the upload.
            final String picturePath = cursor.getString(columnIndex);
            //使用鲁班压缩图片
            Luban.with(this)
                    .load(picturePath)
                    .ignoreBy(160)//指定大小不压缩
                    .setTargetDir(ImageUtils.getCompressPath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            postBusinessCircleImamge(file);

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a compression failure the exception text is shown;
                            // tradeArealogoUrl keeps its previous value.
                            SingleToast.showLongToast(BusinessCircleInformationActivity.this, e.toString());
                        }
                    }).launch();
            // Closing after launch is fine because picturePath has already been read into a
            // String.
            cursor.close();
        }
    }

    /**
     * Builds a four-part form (fileType "image", fileModule "store", isZoom "0", and fileData
     * holding the file as image/jpeg) and sends it through postFileUpLoad.
     */
    private void postBusinessCircleImamge(File file) {
        // A file that no longer exists is skipped silently, before any progress dialog is shown.
        if (!file.exists()) {
            return;
        }
        //文件类型处理，固定是图片
        MultipartBody.Part fileType = MultipartBody.Part.createFormData("fileType", "image");
        //文件模块描述
        MultipartBody.Part fileModule = MultipartBody.Part.createFormData("fileModule", "store");
        //是否压缩
        String isZoomInteger = "0";
        MultipartBody.Part isZoom = MultipartBody.Part.createFormData("isZoom", String.valueOf(isZoomInteger));

        //你的文件，包装成RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        //文件参数fileData
        MultipartBody.Part fileData = MultipartBody.Part.createFormData("fileData", file.getName(), requestFile);
        // The dialog is shown before enqueue and dismissed at the top of both callbacks, so every
        // outcome hides it.
        showProgressDialog("正在上传");
        //创建call
        Call<UpLoadFileResponse> call = RetrofitManager.getInstance().getRetrofitAPI().postFileUpLoad(fileType, fileModule, fileData, isZoom);
        call.enqueue(new Callback<UpLoadFileResponse>() {
            @Override
            public void onResponse(Call<UpLoadFileResponse> call, Response<UpLoadFileResponse> response) {
                dismissProgressDialog();
                // Success needs both an HTTP 2xx status and a body code of 0. Any other body code
                // goes with its message to onHandMsgCode, and a non-2xx status goes to
                // onHandHttpCode.
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    String message = response.body().getMessage();
                    if (code == 0) {
                        // The server URL is what gets submitted later; the preview loads the local
                        // compressed file rather than that URL.
                        tradeArealogoUrl = response.body().getUrl();
                        buinessLogoIv.setVisibility(View.VISIBLE);
                        GlideUtil.loadNormalFileIv(BusinessCircleInformationActivity.this,file,buinessLogoIv);
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code, message, BusinessCircleInformationActivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, BusinessCircleInformationActivity.this);
                }
            }

            @Override
            public void onFailure(Call<UpLoadFileResponse> call, Throwable t) {
                dismissProgressDialog();
                // On a network failure the previous logo URL, if any, is kept.
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_up_load_business_logo:
                // The picked image comes back to onActivityResult under RESULT_LOAD_IMAGE_LOGO.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE_LOGO);
                break;
            case R.id.btn_complete_upload_business_info:
                // Each check that fails shows a toast worded by registerType and returns before
                // sending. Values that already passed stay in postMap. For example, with a name
                // entered but no logo, tradeAreaName is stored, "请上传商圈标志" is shown and nothing is
                // posted.
                String businessName = businessNameEt.getText().toString().trim();
                if(businessName.isEmpty()){
                    if(registerType==4){
                        SingleToast.showShortToast(this,"请输入厂家圈名字");
                    }else{
                        SingleToast.showShortToast(this,"请输入商圈名字");
                    }
                return;
                }
                postMap.put("tradeAreaName",businessName);
                if(tradeArealogoUrl == null ){
                    if(registerType==4){
                        SingleToast.showShortToast(this,"请上传厂家圈标志");
                    }else{
                        SingleToast.showShortToast(this,"请上传商圈标志");
                    }
                    return;
                }
                postMap.put("tradeAreaLogo",tradeArealogoUrl);
                String introduce = businessInductionEt.getText().toString().trim();
                if(introduce.isEmpty()){
                    if(registerType==4){
                        SingleToast.showShortToast(this,"请输入厂家圈介绍");
                    }else{
                        SingleToast.showShortToast(this,"请输入商圈介绍");
                    }
                    return;
                }
                postMap.put("tradeAreaIntroduce",introduce);
                // While a registration request is in flight, this tap passes validation but sends
                // nothing and shows no message.
                if(canSendInfo){
                    RegisterBusinessInfo();
                }
                break;
        }
    }

    /**
     * 上传注册资料
     */
    private void RegisterBusinessInfo() {
        // Cleared before enqueue so that repeated taps cannot start a second request.
        canSendInfo = false;
        showProgressDialog("正在上传资料");
        Call<RegisterInfoResponse> call = RetrofitManager.getInstance().getRetrofitAPI().postRegisterInfo(postMap);
        call.enqueue(new Callback<RegisterInfoResponse>() {
            @Override
            public void onResponse(Call<RegisterInfoResponse> call, Response<RegisterInfoResponse> response) {
                // Reset on both response and failure, so the user can submit again after an error.
                canSendInfo = true;
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    String message = response.body().getMessage();
                    if (code == 0) {
                        SingleToast.showShortToast(BusinessCircleInformationActivity.this,"注册资料成功");
                        // The token is stored under "token". The first entry of the returned trade
                        // area list provides the id stored under "id", and then the main page is
                        // opened.
                        SharedPreUtil.saveString(Global.mContext,"token",response.body().getToken());
                       List<RegisterBean.TradeAreaListBean> mTradeAreaList = response.body().getTradeAreaList();
                        SharedPreUtil.saveLong(Global.mContext,"id",mTradeAreaList.get(0).getTradeAreaId());
                        //跳转到主页面
                       IntentUtil.goMainActivity(BusinessCircleInformationActivity.this,0);
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code, message, BusinessCircleInformationActivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, BusinessCircleInformationActivity.this);
                }
            }

            @Override
            public void onFailure(Call<RegisterInfoResponse> call, Throwable t) {
                canSendInfo = true;
                dismissProgressDialog();
                RetrofitErrorHandler.handlerError(call, t);
            }
        });

    }
}
