/*
 * Lets the user create a new advert or edit an existing one by collecting start and end dates from
 * two wheel dialogs, an advert type from a server-loaded list, a jump target (home page, a product
 * or a shop activity) and an uploaded image, then submitting them in one request. initData reads
 * the launching bundle to pick new or edit mode; in edit mode it fills the form and locks every
 * input unless the advert's status is 1. Product and activity picks come back from separate
 * chooser screens through EventBus, so the activity registers in initView and unregisters in
 * onDestroy. On confirm, updateAdvert validates the form, posts the shared uploadMap, then opens
 * the order screen with the server's reply and closes this one.
 */
package com.taltanor.ui.businessCircles.advertising_application.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cncoderx.wheelview.OnWheelChangedListener;
import com.cncoderx.wheelview.WheelView;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.model.bean.AdvertInfo;
import com.taltanor.model.bean.AdvertTypeInfo;
import com.taltanor.model.bean.GoodDetialsResponse;
import com.taltanor.model.bean.Onlineoods;
import com.taltanor.model.bean.ShopActivityListBean;
import com.taltanor.model.bean.TheStoreBean;
import com.taltanor.model.bean.UpdateAdvertInfo;
import com.taltanor.model.response.AdvertTypeListResponse;
import com.taltanor.model.response.ShopActivityDetialsResponse;
import com.taltanor.model.response.UpLoadFileResponse;
import com.taltanor.model.response.UpdateAdvertResponse;
import com.taltanor.ui.phtoto_picker_fit.PhotoPickerFitCons;
import com.taltanor.ui.phtoto_picker_fit.PhotoPickerFitUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in fields shared by listeners and network callbacks; updateAdvert reads the
 * chosen type, targetType, the chosen product or activity, advertUrl and the edit flags together
 * when the user confirms.
 */
public class AddNewAdvertActivity extends BaseActivity {


    private CustomerToolbar customerToolbar;
    private TextView startDayTv;
    private TextView endDayTv;
    private RelativeLayout chooseAdvertTypeRl;
    private TextView advertTypeNameTv;
    private TextView chooseTradeAreaTv;
    private RadioGroup chooseSkipTypeRg;
    private View inRbView;
    private RadioButton tradeAreaCb;
    private RadioButton commodityCb;
    private RadioButton shopActivtyCb;
    private RelativeLayout tradeAreaRl;
    private TextView tradeAreaNameTv;
    private RelativeLayout shopActivityRl;
    private TextView shopActivtyNameTv;
    private RelativeLayout commodityRl;
    private TextView commodityNameTv;
    private ImageView advertIv;
    private Button sureButton;
    /**
     * Start-date picker, built on first use by showStartDateDialog and reused afterwards, so its
     * wheels keep their last position between openings.
     */
    private AlertDialog dialog;
    private Button mSureBtn;
    /**
     * Today's year, month (1-based) and day, set in initData and refreshed when the start dialog
     * is first built; curYear is the first entry of both year wheels, so curYear plus a wheel
     * index gives the chosen year.
     */
    private int curYear;
    private int curMonth;
    private int curDay;
    private WheelView wvStartYear;
    private WheelView wvStartMonth;
    private WheelView wvStartDay;
    /**
     * Last values confirmed in the start dialog, all 1-based; they only build the text of
     * startDayTv, and that text is what updateAdvert parses.
     */
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;
    /**
     * Last values confirmed in the end dialog, all 1-based; like the start values they only feed
     * the text of endDayTv.
     */
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    private AlertDialog endDateDialog;
    private Button mEndSureBtn;
    private WheelView wvEndYear;
    private WheelView wvEndMonth;
    private WheelView wvEndDay;
    private String token;
    /**
     * Replaced in edit mode by the AdvertInfo from the launching bundle; its id is what the update
     * branch sends as "id".
     */
    private AdvertInfo advertInfo = new AdvertInfo();
    private AlertDialog advertTypeDateDialog;
    /**
     * Types returned by the server; this same list instance is given to the dialog's adapter, so
     * flipping choosed flags here and notifying the adapter redraws the selection markers.
     */
    private List<AdvertTypeInfo> advertTypeInfos = new ArrayList<>();
    /**
     * 门店id，同时作为广告投放的商圈id上传
     */
    private long tradeId;
    private String currentTradeAreaName = "";
    /**
     * Used only by getTradeAreaInfo to fetch the store record for tradeId.
     */
    private CommonProtocol mProtocol = new CommonProtocol();
    /**
     * 广告的路径
     */
    private String advertUrl = "";
    //存放上传的字段
    private Map<String, Object> uploadMap = new HashMap<>();
    /**
     * The type whose id is sent as "type"; new mode starts it at id 1 and the loaded list then
     * swaps in the matching server entry, and id 2 hides the trade area target.
     */
    private AdvertTypeInfo chooseAdvertTypeInfo = new AdvertTypeInfo();
    //====================广告的跳转目标选择begin=====================================
    /**
     * 选择的要跳转的商品
     */
    private Onlineoods.DataBean chooseDataBean = null;
    /**
     * 选择的要跳转的店铺活动
     */
    private ShopActivityListBean chooseShopActivityBean = null;

    /**
     * 广告跳转类型:1首页;2商品详情页;3店铺活动详情页
     */
    private int targetType = 1;
    //====================广告的跳转目标选择end=====================================

    private UpdateAdvertInfo updateAdvertInfo = new UpdateAdvertInfo();

    /**
     * Extra key carrying the current product selection, possibly null, to
     * ChooseAdvertSkipCommodityActivity.
     */
    public static final String  CHOOSE_COMMODITY_BEAN = "choose_commodity_bean";
    /**
     * Extra key carrying the current activity selection, possibly null, to
     * ChooseAdvertShopActivityActivity.
     */
    public static final String CHOOSE_ACTIVITY_BEAN = "choose_activity_bean";

    /**
     * 是否为新增广告
     */
    private boolean isNewAdd;

    /**
     * 记录广告是否可编辑
     */
    private boolean canEditAble = true;
    /**
     * Confirm-exit dialog, built once in showBackDialog and only reshown afterwards.
     */
    private android.app.AlertDialog backAlertDialog = null;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_add_new_advert;
    }

    @Override
    public void initView() {
        // Registered here, before any chooser screen can be opened, and unregistered in onDestroy;
        // without it onEvent never receives the product or activity selection.
        EventBus.getDefault().register(this);
        customerToolbar = findView(R.id.custom_tool_bar);
        // Provisional title; initData switches it to the update title in edit mode.
        customerToolbar.setTitle("新增广告");
        customerToolbar.showButtomLine();
        startDayTv = findView(R.id.tv_show_choose_advert_begin_time);
        endDayTv = findView(R.id.tv_end_choose_advert_begin_time);
        chooseAdvertTypeRl = findView(R.id.rl_choose_advert_type_add_advert);
        advertTypeNameTv = findView(R.id.tv_advert_type_name_add_advert);
        chooseTradeAreaTv = findView(R.id.name_choose_advert_skip_for_trade_area);
        inRbView =  findView(R.id.view_in_rb);
        chooseSkipTypeRg = findView(R.id.rg_choose_advert_skip_for);
        tradeAreaCb = findView(R.id.checkbox_choose_advert_skip_for_trade_area);
        commodityCb = findView(R.id.checkbox_choose_advert_skip_for_commodity);
        shopActivtyCb = findView(R.id.checkbox_choose_advert_skip_for_shop_activity);
        tradeAreaRl = findView(R.id.rl_trade_area_desc_for_choose_home_page_advert_type);
        tradeAreaNameTv = findView(R.id.tv_trade_area_desc__name_for_choose_home_page_advert_type);
        shopActivityRl = findView(R.id.rl_activity_desc_for_choose_home_page_advert_type);
        shopActivtyNameTv = findView(R.id.tv_activity_name_desc_for_choose_home_page_advert_type);
        commodityRl = findView(R.id.rl_commodity_desc_for_choose_home_page_advert_type);
        commodityNameTv = findView(R.id.tv_commodity_desc_for_choose_home_page_advert_type);
        advertIv = findView(R.id.iv_add_new_advert);
        sureButton = findView(R.id.btn_sure_add_new_advert);

    }


    /**
     * Asks before leaving the screen; the title reflects isNewAdd at the moment the dialog is
     * first built, since later calls only reshow the same dialog.
     */
    private void  showBackDialog(){
        if(backAlertDialog == null) {
            backAlertDialog = new android.app.AlertDialog.Builder(this).create();
            // The dialog is shown first so its window exists before the custom layout replaces its
            // content and the views are looked up.
            backAlertDialog.show();
            backAlertDialog.setContentView(R.layout.dialog_base_sure_or_cancel);
            TextView titlTv = backAlertDialog.findViewById(R.id.tv_base_dialog_title);
            if (isNewAdd) {
                titlTv.setText("确定退出新增广告？");
            } else {
                titlTv.setText("确定退出更新广告？");
            }
            TextView cancelDialog = backAlertDialog.findViewById(R.id.tv_base_dialog_cancel);
            cancelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backAlertDialog.dismiss();
                }
            });
            TextView sureDialog = backAlertDialog.findViewById(R.id.tv_base_dialog_sure);
            sureDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backAlertDialog.dismiss();
                    // Only the confirm button closes the activity; nothing entered on the form is
                    // kept.
                    finish();
                }
            });
        }else {
            backAlertDialog.show();
        }
    }


    @Override
    public void initListener() {
        // The toolbar back arrow goes through the confirm dialog instead of finishing directly.
        customerToolbar.getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog();
            }
        });

        // These views route their clicks to onClick, which dispatches on view id.
        startDayTv.setOnClickListener(this::onClick);
        endDayTv.setOnClickListener(this::onClick);
        chooseAdvertTypeRl.setOnClickListener(this::onClick);

        // Checking a button sets targetType and shows only its own detail row; unchecking hides
        // that row without touching targetType, so the last checked button decides the value sent.
        tradeAreaCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    /* 广告跳转类型:1首页;2商品详情页;3店铺活动详情页 */
                    targetType = 1;
                    tradeAreaRl.setVisibility(View.VISIBLE);
                    commodityRl.setVisibility(View.GONE);
                    shopActivityRl.setVisibility(View.GONE);
                }else {
                    tradeAreaRl.setVisibility(View.GONE);
                }
            }
        });

        // Value 2 makes updateAdvert require chooseDataBean before it will submit.
        commodityCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    /* 广告跳转类型:1首页;2商品详情页;3店铺活动详情页 */
                    targetType = 2;
                    tradeAreaRl.setVisibility(View.GONE);
                    commodityRl.setVisibility(View.VISIBLE);
                    shopActivityRl.setVisibility(View.GONE);
                }else {
                    commodityRl.setVisibility(View.GONE);
                }
            }
        });

        // Value 3 makes updateAdvert require chooseShopActivityBean before it will submit.
        shopActivtyCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    /* 广告跳转类型:1首页;2商品详情页; 3店铺活动详情页;*/
                    targetType = 3;
                    tradeAreaRl.setVisibility(View.GONE);
                    commodityRl.setVisibility(View.GONE);
                    shopActivityRl.setVisibility(View.VISIBLE);
                }else {
                    shopActivityRl.setVisibility(View.GONE);
                }
            }
        });


        // Tapping the visible product or activity row opens its chooser; which row is visible is
        // decided by the checked listeners above.
        commodityRl.setOnClickListener(this::onClick);
        shopActivityRl.setOnClickListener(this::onClick);
        advertIv.setOnClickListener(this::onClick);
        sureButton.setOnClickListener(this::onClick);
    }

    @Override
    public void initData() {
        // The saved token is passed to every request made from this screen.
        token = SharedPreUtil.getString(this, "token", "");
        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, hence the +1; curMonth is 1-based from here on, so the
        // wheels use curMonth - 1 as an index.
        curMonth = calendar.get(Calendar.MONTH) + 1;
        curDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The stored store id, -1 if absent, is both the key for getTheStore and the tradeAreaId
        // in the submission.
        tradeId = SharedPreUtil.getLong(this, "id", -1L);
        //获取商店的信息
        getTradeAreaInfo();
        Intent intent = getIntent();
        // The launcher must put this bundle in the intent; a null bundle would throw on the next
        // line.
        Bundle bundle = intent.getBundleExtra("bundle_info_in_intent");
        /**
         * 默认增加广告
         */
        isNewAdd = bundle.getBoolean("is_new_add_advert", true);
        if(isNewAdd){
            customerToolbar.setTitle("新增广告");
        }else {
            customerToolbar.setTitle("更新广告");
        }
        //默认为首页广告
        if(isNewAdd){
            // New mode starts on type 1 with a local name until getAdvertTypeListAndAdvertsList
            // replaces it with the server's entry.
            chooseAdvertTypeInfo = new AdvertTypeInfo();
            chooseAdvertTypeInfo.setId(1L);
            chooseAdvertTypeInfo.setName("首页广告");
            //默认跳转到商圈
            tradeAreaCb.setChecked(true);
            getTradeAreaInfo();
        }else {
            // Edit mode also expects the existing advert under "advert_info"; its fields fill
            // every input below.
            advertInfo = (AdvertInfo) bundle.get("advert_info");
            //day
            long stateDate = advertInfo.getStartDate();
            try {
                // Formatted as yyyy-MM-dd, the pattern updateAdvert parses the text with; on a
                // ParseException the trace is printed and the text stays as it was.
                String startDateStr = TimeUtils.longToString(stateDate, "yyyy-MM-dd");
                startDayTv.setText(startDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //end day
            long endDate = advertInfo.getEndDate();
            try {
                String endDateStr = TimeUtils.longToString(endDate, "yyyy-MM-dd");
                endDayTv.setText(endDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //广告种类
            chooseAdvertTypeInfo.setId(advertInfo.getType());
            chooseAdvertTypeInfo.setName(advertInfo.getTypeName());
            advertTypeNameTv.setText(chooseAdvertTypeInfo.getName());
            //广告跳转内容目标类型；1、首页；2、商品详情页;3、店铺活动详情页；
            targetType = advertInfo.getTargetType();
            //获取商圈区域
            getTradeAreaInfo();
            //类型2的广告不能跳转到商圈
            if(chooseAdvertTypeInfo.getId() == 2){
                // Type 2 adverts cannot jump to the trade area, so that option, its label and
                // divider are hidden, matching what createChooseAdvertTypeDialog does when type 2
                // is picked.
                tradeAreaCb.setChecked(false);
                tradeAreaCb.setVisibility(View.GONE);
                chooseTradeAreaTv.setVisibility(View.GONE);
                inRbView.setVisibility(View.GONE);
            }else {
                tradeAreaCb.setVisibility(View.VISIBLE);
                chooseTradeAreaTv.setVisibility(View.VISIBLE);
                inRbView.setVisibility(View.VISIBLE);
            }

            if(targetType == 1){
                // Checking the button fires its listener, which sets targetType again and shows
                // the matching row; the product or activity name arrives later from the detail
                // request.
                tradeAreaCb.setChecked(true);
            }else if(targetType ==2){
                commodityCb.setChecked(true);
                //获取到商品的数据，显示在activity中
                getGoodInfo(advertInfo.getTargetId());
            }else if(targetType == 3){
                shopActivtyCb.setChecked(true);
                getAcivityDetials(advertInfo.getTargetId());
            }
            //广告状态
            int i = advertInfo.getStatus();
            //广告位地址
            advertUrl = advertInfo.getImg();
            // The stored img is a path that is prefixed with the media host only for display;
            // advertUrl keeps the bare path, so an unchanged image is resubmitted as it was.
            String url = "http://media.example" + advertUrl;
            RequestOptions requestOptions = new RequestOptions();
            // A failed load shows the fallback drawable instead of an empty view.
            requestOptions.error(R.drawable.iv_image_load_failed_lightning);
            Glide.with(this).load(url).apply(requestOptions).into(advertIv);
            // Status 1 is the only editable status: every input is enabled; any other status
            // disables them all and clears canEditAble, which updateAdvert checks before sending.
            if(i == 1){
                //可编辑
                canEditAble = true;
                startDayTv.setEnabled(true);
                endDayTv.setEnabled(true);
                chooseAdvertTypeRl.setEnabled(true);
                chooseAdvertTypeRl.setClickable(true);
                advertTypeNameTv.setEnabled(true);
                chooseSkipTypeRg.setEnabled(true);
                chooseSkipTypeRg.setClickable(true);
                tradeAreaCb.setEnabled(true);
                commodityCb.setEnabled(true);
                shopActivtyCb.setEnabled(true);
                tradeAreaRl.setEnabled(true);
                tradeAreaNameTv.setEnabled(true);
                commodityRl.setEnabled(true);
                commodityNameTv.setEnabled(true);
                shopActivityRl.setEnabled(true);
                shopActivtyNameTv.setEnabled(true);
                advertIv.setEnabled(true);
                advertIv.setClickable(true);
            }else {
                //不可编辑
                canEditAble = false;
                //day
                startDayTv.setEnabled(false);
                endDayTv.setEnabled(false);
                //choose advert type
                chooseAdvertTypeRl.setEnabled(false);
                chooseAdvertTypeRl.setClickable(false);
                advertTypeNameTv.setEnabled(false);
                //choose target type
                chooseSkipTypeRg.setEnabled(false);
                chooseSkipTypeRg.setClickable(false);
                tradeAreaCb.setEnabled(false);
                commodityCb.setEnabled(false);
                shopActivtyCb.setEnabled(false);
                tradeAreaRl.setEnabled(false);
                tradeAreaNameTv.setEnabled(false);
                commodityRl.setEnabled(false);
                commodityNameTv.setEnabled(false);
                shopActivityRl.setEnabled(false);
                shopActivtyNameTv.setEnabled(false);
                advertIv.setEnabled(false);
                advertIv.setClickable(false);
            }
        }
        // Loads the types without opening the dialog, so the chosen type gets its server entry and
        // choosed flag before the user opens the list.
        getAdvertTypeListAndAdvertsList(false);
    }

    /**
     * 更新广告的时候需要显示广告跳转的信息
     */
    private void getAcivityDetials(long activityId) {
        // Builds a minimal ShopActivityListBean from the id and the returned title so updateAdvert
        // has a target to send even if the chooser is never reopened; any error leaves
        // chooseShopActivityBean null.
        RetrofitManager.getInstance().getRetrofitAPI().getActivityDetialsData(token,activityId).enqueue(new Callback<ShopActivityDetialsResponse>() {
            @Override
            public void onResponse(Call<ShopActivityDetialsResponse> call, Response<ShopActivityDetialsResponse> response) {
                if(response.isSuccessful()){
                    int code = response.body().getCode();
                    String msg = response.body().getMessage();
                    if(code == 0){
                        chooseShopActivityBean = new ShopActivityListBean();
                        chooseShopActivityBean.setId(activityId);
                        chooseShopActivityBean.setTitle(response.body().getActivity().getTitle());
                        shopActivtyNameTv.setText(chooseShopActivityBean.getTitle());
                    }else {
                        RetrofitErrorHandler.onHandMsgCode(code,msg,AddNewAdvertActivity.this);
                    }
                }else {
                    RetrofitErrorHandler.onHandHttpCode(response,AddNewAdvertActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ShopActivityDetialsResponse> call, Throwable t) {
                RetrofitErrorHandler.handlerError(call,t);
            }
        });
    }

    /**
     * 更新广告的时候需要显示广告跳转的信息
     */
    private void getGoodInfo(long goodId) {
        // Builds a minimal DataBean from the id and the returned product name so updateAdvert has
        // a target to send without reopening the chooser; any error leaves chooseDataBean null.
        RetrofitManager.getInstance().getRetrofitAPI().getGoodDetials(token,goodId).enqueue(new Callback<GoodDetialsResponse>() {
            @Override
            public void onResponse(Call<GoodDetialsResponse> call, Response<GoodDetialsResponse> response) {
                if(response.isSuccessful()){
                    int code = response.body().getCode();
                    String msg = response.body().getMessage();
                    if(code == 0){
                        chooseDataBean = new Onlineoods.DataBean();
                        chooseDataBean.setId(goodId);
                        chooseDataBean.setName(response.body().getProductName());
                        commodityNameTv.setText(chooseDataBean.getName());
                    }else {
                        RetrofitErrorHandler.onHandMsgCode(code,msg,AddNewAdvertActivity.this);
                    }
                }else {
                    RetrofitErrorHandler.onHandHttpCode(response,AddNewAdvertActivity.this);
                }
            }

            @Override
            public void onFailure(Call<GoodDetialsResponse> call, Throwable t) {
                RetrofitErrorHandler.handlerError(call,t);
            }
        });
    }

    /**
     * Fetches the store record for tradeId and shows its trade area name; onHttpError does
     * nothing, so on failure the name row keeps its earlier text.
     */
    private void getTradeAreaInfo() {
        mProtocol.getTheStore(new BaseProtocol.HttpCallback() {

            @Override
            public void onHttpSuccess(int what, Message obj) {
                // obj.obj is cast to TheStoreBean, and its trade area must be non-null for the
                // name to be read.
                TheStoreBean theStoreBean = (TheStoreBean) obj.obj;
                TheStoreBean.TradeAreaBean tradeArea = theStoreBean.getTradeArea();
                currentTradeAreaName = tradeArea.getName();
                tradeAreaNameTv.setText(currentTradeAreaName);
            }

            @Override
            public void onHttpError(int what, String error) {

            }
        }, token, tradeId);
    }

    @Override
    public void onClick(View view) {
        // Single dispatcher for every view registered with this::onClick in initListener; ids not
        // listed fall to the empty default.
        switch (view.getId()) {
            case R.id.iv_add_new_advert:
                /**
                 * 上传广告
                 */
                upLoadAdvertIv();
                break;
            case R.id.tv_show_choose_advert_begin_time:
                showStartDateDialog();
                break;
            case R.id.tv_end_choose_advert_begin_time:
                showEndDateDialog();
                break;
            case R.id.rl_choose_advert_type_add_advert:
                showAdvertTypeDialog();
                break;
            case R.id.rl_commodity_desc_for_choose_home_page_advert_type:
                // The chooser returns its pick through EventBus to onEvent rather than through
                // onActivityResult, so a plain startActivity is enough.
                Intent intent0 = new Intent(this,ChooseAdvertSkipCommodityActivity.class);
                intent0.putExtra(CHOOSE_COMMODITY_BEAN,chooseDataBean);
                startActivity(intent0);
                break;
            case R.id.rl_activity_desc_for_choose_home_page_advert_type:
                Intent intent1 = new Intent(this,ChooseAdvertShopActivityActivity.class);
                intent1.putExtra(CHOOSE_ACTIVITY_BEAN,chooseShopActivityBean);
                startActivity(intent1);
                break;
            case R.id.btn_sure_add_new_advert:
                /**
                 * 确认订单
                 */
                updateAdvert();
                break;
            default:

                break;
        }
    }

    /**
     * 新增和更新广告共用的提交请求
     */
    private void updateAdvert() {
        // uploadMap is a field reused between presses, so keys written by an earlier attempt stay;
        // id and targetId are removed explicitly wherever they must not be sent.
        uploadMap.put("token", token);
        //商圈id
        uploadMap.put("tradeAreaId", tradeId);
        // Both branches run the same checks in the same order; only the update branch first
        // refuses locked adverts and finally adds the advert id.
        if (isNewAdd) {
            //新增的时候，没有id
            uploadMap.remove("id");
            //更新广告的day start
            String stateDate = startDayTv.getText().toString().trim();
            // Placeholder text still showing means no date was picked; the check relies on this
            // exact string.
            if(stateDate.equals("选择开始时间")){
                SingleToast.showShortToast(this,"请选择开始时间");
                return;
            }
            long tiemlong = TimeUtils.getTimeLong(stateDate, "yyyy-MM-dd");
            // Today is rebuilt from curYear, curMonth and curDay and parsed with the same pattern,
            // so a start of today gives equal values and passes, while any earlier day is
            // rejected.
            long timeLong = TimeUtils.getTimeLong(curYear + "-" + curMonth + "-" + curDay, "yyyy-MM-dd");
            if (tiemlong < timeLong) {
                SingleToast.showShortToast(this, "开始时间不能少于今天");
                return;
            }
            //更新广告的day end
            String endDate = endDayTv.getText().toString().trim();
            if(endDate.equals("选择结束时间")){
                SingleToast.showShortToast(this,"请选择结束时间");
                return;
            }
            long endTiemlong = TimeUtils.getTimeLong(stateDate, "yyyy-MM-dd");
            // The start is parsed again and compared to the end; >= also rejects equal days, so
            // the end must fall at least one day after the start.
            long endTimeLong = TimeUtils.getTimeLong(endDate, "yyyy-MM-dd");

            if (endTiemlong >= endTimeLong) {
                SingleToast.showShortToast(this, "结束时间不能少于开始时间");
                return;
            }

            uploadMap.put("startDate", stateDate);
            uploadMap.put("endDate", endDate);
            //广告的种类Id
            long advertId = chooseAdvertTypeInfo.getId();
            uploadMap.put("type", advertId);
            /* 广告跳转类型:1首页;2商品详情页; 3店铺活动详情页;*/
            uploadMap.put("targetType", targetType);
            // Target 1 drops any targetId left from an earlier attempt; targets 2 and 3 overwrite
            // it with the chosen bean's id or stop with a toast if none was chosen.
            if(targetType == 1){
                //首页不传targetId
                uploadMap.remove("targetId");
            }else if(targetType == 2){
                //商品
                if(chooseDataBean == null){
                    SingleToast.showShortToast(this,"请选择跳转商品");
                    return;
                }
                uploadMap.put("targetId",chooseDataBean.getId());
            }
            if(targetType == 3){
                //活动
                if(chooseShopActivityBean == null){
                    SingleToast.showShortToast(this,"请选择跳转活动");
                    return;
                }
                uploadMap.put("targetId",chooseShopActivityBean.getId());
            }
            //广告图片不能为空
            if(TextUtils.isEmpty(advertUrl)){
                SingleToast.showShortToast(this,"请添加广告图片");
                return;
            }
            //广告图片
            uploadMap.put("img",advertUrl);

        }else {
            //只有可编辑状态的广告才能更新
            if(!canEditAble){
                SingleToast.showShortToast(this,"该状态下广告不能编辑");
                return;
            }
            //更新广告的day start
            String stateDate = startDayTv.getText().toString().trim();
            if(stateDate.equals("选择开始时间")){
                SingleToast.showShortToast(this,"请选择开始时间");
                return;
            }
            long tiemlong = TimeUtils.getTimeLong(stateDate, "yyyy-MM-dd");
            long timeLong = TimeUtils.getTimeLong(curYear + "-" + curMonth + "-" + curDay, "yyyy-MM-dd");
            if (tiemlong < timeLong) {
                SingleToast.showShortToast(this, "开始时间不能少于今天");
                return;
            }
            //更新广告的day end
            String endDate = endDayTv.getText().toString().trim();
            if(endDate.equals("选择结束时间")){
                SingleToast.showShortToast(this,"请选择结束时间");
                return;
            }
            long endTiemlong = TimeUtils.getTimeLong(stateDate, "yyyy-MM-dd");
            long endTimeLong = TimeUtils.getTimeLong(endDate, "yyyy-MM-dd");

            if (endTiemlong >= endTimeLong) {
                SingleToast.showShortToast(this, "结束时间不能少于开始时间");
                return;
            }

            uploadMap.put("startDate", stateDate);
            uploadMap.put("endDate", endDate);
            //广告的种类Id
            long advertId = chooseAdvertTypeInfo.getId();
            uploadMap.put("type", advertId);
            /* 广告跳转类型:1首页;2商品详情页; 3店铺活动详情页;*/
            uploadMap.put("targetType", targetType);
            if(targetType == 1){
                //首页不传targetId
                uploadMap.remove("targetId");
            }else if(targetType == 2){
                //商品
                if(chooseDataBean == null){
                    SingleToast.showShortToast(this,"请选择跳转商品");
                    return;
                }
                uploadMap.put("targetId",chooseDataBean.getId());
            }
            if(targetType == 3){
                //活动
                if(chooseShopActivityBean == null){
                    SingleToast.showShortToast(this,"请选择跳转活动");
                    return;
                }
                uploadMap.put("targetId",chooseShopActivityBean.getId());
            }
            //广告图片不能为空
            if(TextUtils.isEmpty(advertUrl)){
                SingleToast.showShortToast(this,"请添加广告图片");
                return;
            }
            //广告图片
            uploadMap.put("img",advertUrl);



            // Only the update branch puts id; the new branch removed it so that a value from an
            // earlier attempt is not sent.
            long id = advertInfo.getId();
            uploadMap.put("id", id);
        }
        // New and update share one endpoint; a code of 0 in the body means success, other codes
        // and HTTP errors go to RetrofitErrorHandler and the form stays open.
        RetrofitManager.getInstance().getRetrofitAPI().upDateAdvert(uploadMap).enqueue(new Callback<UpdateAdvertResponse>() {
            @Override
            public void onResponse(Call<UpdateAdvertResponse> call, Response<UpdateAdvertResponse> response) {
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    String msg = response.body().getMessage();
                    if (code == 0) {
                        if (isNewAdd) {
                            SingleToast.showShortToast(AddNewAdvertActivity.this, "添加广告成功");
                        }else {
                            SingleToast.showShortToast(AddNewAdvertActivity.this, "更新广告成功");
                        }

                        //给广告订单类加的返回参数
                        updateAdvertInfo = new UpdateAdvertInfo();
                        updateAdvertInfo.setAmount(response.body().getAmount());
                        updateAdvertInfo.setDays(response.body().getDays());
                        updateAdvertInfo.setId(response.body().getId());
                        updateAdvertInfo.setPrice(response.body().getPrice());
                        updateAdvertInfo.setTargetType(response.body().getTargetType());
                        updateAdvertInfo.setType(response.body().getType());

                        // Any subscriber registered for event code UPDATE_NEW_ADVERT_SUCCED receives this before
                        // the screen closes. The event carries no payload.
                        EventBus.getDefault().post(new MessageEvent(EventsConstant.UPDATE_NEW_ADVERT_SUCCED, null));
                        //广告直接跳转到广告订单支付界面即可
                        Intent intent = new Intent(AddNewAdvertActivity.this,AdvertOrderActivity.class);
                        intent.putExtra("update_advert_info",updateAdvertInfo);
                        startActivity(intent);

                        // Finishing after startActivity leaves the order screen on top and drops
                        // this form from the back stack.
                        finish();
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code, msg, AddNewAdvertActivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, AddNewAdvertActivity.this);
                }
            }

            @Override
            public void onFailure(Call<UpdateAdvertResponse> call, Throwable t) {
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
    }

    private void upLoadAdvertIv() {
        // Opens the single-photo picker with the request code that onActivityResult checks.
        PhotoPickerFitUtil.SinglePhotoPickerAction(this, 1, PhotoPickerFitCons.CHOOSE_ADVERT_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CHOOSE_ADVERT_IMAGE is the request code passed in upLoadAdvertIv. Both must stay equal, or the picked
        // image is ignored.
        if (requestCode == PhotoPickerFitCons.CHOOSE_ADVERT_IMAGE) {
            //图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Each picked item is uploaded in turn; every successful upload overwrites advertUrl,
            // so the last reply to arrive decides the submitted image.
            int size = selectList.size();
            for (int i = 0; i < size; i++) {
                LocalMedia localMedia = selectList.get(i);
                File file = new File(localMedia.getPath());
                // When the picker made a compressed copy, that copy is uploaded instead of the
                // original.
                if (localMedia.isCompressed()) {
                    file = new File(localMedia.getCompressPath());
                }
                postAdvertImamge(file,localMedia);
            }
        }
    }

    private void postAdvertImamge(File file,LocalMedia localMedia) {
        // A path that no longer exists is skipped without a message, leaving advertUrl unchanged.
        if(!file.exists()){
            return;
        }
        String fileType = "image";
        String fileModule = "product";
        int isZoom = 0;
        // Form fields for the upload endpoint: file type, module and a zoom flag of 0, then the
        // file itself as fileData under its own name, typed as JPEG.
        MultipartBody.Part fileTypePart = MultipartBody.Part.createFormData("fileType", fileType);
        MultipartBody.Part fileModulePart = MultipartBody.Part.createFormData("fileModule", fileModule);
        MultipartBody.Part isZoomPart = MultipartBody.Part.createFormData("isZoom", String.valueOf(isZoom));
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part fileDataPart = MultipartBody.Part.createFormData("fileData", file.getName(), requestFile);
        // The progress dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        showProgressInDialog("正在上传");
        RetrofitManager.getInstance()
                .getRetrofitAPI()
                .postFileUpLoad(fileTypePart, fileModulePart, fileDataPart, isZoomPart)
                .enqueue(new Callback<UpLoadFileResponse>() {
                    @Override
                    public void onResponse(Call<UpLoadFileResponse> call, Response<UpLoadFileResponse> response) {
                        dismissProgressInDialog();
                        if (response.isSuccessful()) {
                            int code = response.body().getCode();
                            String msg = response.body().getMessage();
                            if (code == 0) {
                                // The server's URL becomes advertUrl, which updateAdvert sends as
                                // img; the preview is loaded from the local file rather than from
                                // that URL.
                                advertUrl = response.body().getUrl();
                                GlideUtil.loadNormalFileIv(AddNewAdvertActivity.this, file, advertIv);
                            } else {
                                RetrofitErrorHandler.onHandMsgCode(code, msg, AddNewAdvertActivity.this);
                            }
                        } else {
                            RetrofitErrorHandler.onHandHttpCode(response, AddNewAdvertActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<UpLoadFileResponse> call, Throwable t) {
                        dismissProgressInDialog();
                        RetrofitErrorHandler.handlerError(call, t);
                    }
                });
    }

    /**
     * Receives selections posted by the chooser screens; events with any other code are ignored.
     */
    @Subscribe
    public void onEvent(MessageEvent messageEvent){
        // CHOOSE_COMMODITY_SUCCED_FOR_ADVERT carries an Onlineoods.DataBean and CHOOSE_ACTIVITY_SUCCED_FOR_ADVERT a ShopActivityListBean. A null message
        // clears the chosen target and its shown name.
        if(messageEvent.waht == EventsConstant.CHOOSE_COMMODITY_SUCCED_FOR_ADVERT){
            // targetType is not changed here; the radio buttons alone decide whether this bean is
            // sent.
            chooseDataBean = (Onlineoods.DataBean) messageEvent.message;
            if(chooseDataBean != null){
                commodityNameTv.setText(chooseDataBean.getName());
            }else {
                commodityNameTv.setText(" ");
            }
        }else if(messageEvent.waht == EventsConstant.CHOOSE_ACTIVITY_SUCCED_FOR_ADVERT){
            chooseShopActivityBean = (ShopActivityListBean) messageEvent.message;
            if(chooseShopActivityBean != null){
                shopActivtyNameTv.setText(chooseShopActivityBean.getTitle());
            }else {
                shopActivtyNameTv.setText(null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in initView so a destroyed activity receives no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 选择广告的类型
     */
    private void showAdvertTypeDialog() {
        // Types load lazily: an empty list triggers a fetch with show set to true, which opens the
        // dialog once data arrives; otherwise the dialog opens at once.
        if (advertTypeInfos.isEmpty()) {
            getAdvertTypeListAndAdvertsList(true);
        } else {
            createChooseAdvertTypeDialog();
        }
    }

    /*******************************************更新时间 存放位置start**********************************************/
    public void showStartDateDialog() {
        // The dialog and its wheels are built once; later calls reshow it with the last wheel
        // positions.
        if (dialog == null) {
            Calendar calendar = Calendar.getInstance();
            // Refreshing today here also moves the base year that showEndDateDialog uses if it is
            // built afterwards.
            curYear = calendar.get(Calendar.YEAR);
            curMonth = calendar.get(Calendar.MONTH) + 1;
            curDay = calendar.get(Calendar.DAY_OF_MONTH);
            dialog = new AlertDialog.Builder(this).create();
            dialog.setView(LayoutInflater.from(AddNewAdvertActivity.this).inflate(R.layout.dialog_wheelview_choose_to_day, null));
            // Shown before findViewById, because an AlertDialog installs its setView content only
            // when it is first shown.
            dialog.show();
            mSureBtn = dialog.findViewById(R.id.btn_dialog_sure);
            wvStartYear = dialog.findViewById(R.id.wv_year);
            wvStartMonth = dialog.findViewById(R.id.wv_month);
            wvStartDay = dialog.findViewById(R.id.wv_day);
            //显示从当前年开始的11个年份
            String[] years = new String[11];
            // Eleven years starting at curYear; the chosen year is curYear plus the index, so
            // index 2 is two years ahead.
            for (int i = 0; i < 11; i++) {
                years[i] = (curYear + i) + "年";
            }
            wvStartYear.setEntries(years);
            //显示全年的月份
            String[] months = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月"
                    , "8月", "9月", "10月", "11月", "12月"};
            wvStartMonth.setEntries(months);
            // The wheels start on today: month index curMonth - 1, and day index curDay - 1 set
            // only after the day list is sized for this month, so that index exists.
            wvStartMonth.setCurrentIndex(curMonth - 1);
            updateStartDayEntries(curYear, curMonth - 1);
            wvStartDay.setCurrentIndex(curDay - 1);
            wvStartYear.setOnWheelChangedListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheelView, int oldIndex, int newIndex) {
                    String year = (String) wvStartYear.getItem(newIndex);
                    // Strips the trailing 年 to get the year number; the month wheel index is
                    // already the 0-based Calendar month.
                    int realY = Integer.parseInt(year.substring(0, year.length() - 1));
                    int realM = wvStartMonth.getCurrentIndex();
                    updateStartDayEntries(realY, realM);
                }
            });
            wvStartMonth.setOnWheelChangedListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheelView, int oldIndex, int newIndex) {
                    String month = (String) wvStartMonth.getItem(newIndex);
                    //Calendar的月份从0开始
                    int realM = Integer.parseInt(month.substring(0, month.length() - 1)) - 1;
                    // The year is recomputed from the wheel index rather than its label; both give
                    // the same value.
                    int realY = curYear + wvStartYear.getCurrentIndex();
                    updateStartDayEntries(realY, realM);
                }
            });
            wvStartDay.setOnWheelChangedListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheelView, int oldIndex, int newIndex) {

                }
            });
            mSureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Index to value: the year adds curYear, the month and day add 1.
                    mStartYear = curYear + wvStartYear.getCurrentIndex();
                    mStartMonth = wvStartMonth.getCurrentIndex() + 1;
                    mStartDay = wvStartDay.getCurrentIndex() + 1;
                    //日小于10的时候补0
                    if(mStartDay < 10){
                        // Only the day is zero-padded, so month 3 day 5 gives year-3-05;
                        // updateAdvert parses this text with yyyy-MM-dd.
                        startDayTv.setText(mStartYear + "-" + mStartMonth + "-0" + mStartDay);
                    }else {
                        startDayTv.setText(mStartYear + "-" + mStartMonth + "-" + mStartDay);
                    }
                }
            });
        } else {
            dialog.show();
        }
    }

    /**
     * Resizes the start day wheel to the month's length; realM is 0-based, so month index 1 gives
     * 29 entries in a leap year and 28 otherwise.
     */
    private void updateStartDayEntries(int realY, int realM) {
        // The day goes to 1 first, so that a shorter month does not roll over into the next.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.DAY_OF_MONTH, 1);
        time.set(Calendar.YEAR, realY);
        time.set(Calendar.MONTH, realM);
        int maxDat = time.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Any length other than 28, 29 or 30 falls through to 31 days.
        switch (maxDat) {
            case 28:
                String[] days28 = new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日"
                        , "8日", "9日", "10日", "11日", "12日", "13日"
                        , "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日"
                        , "22日", "23日", "24日", "25日", "26日", "27日", "28日"};
                wvStartDay.setEntries(days28);
                break;
            case 29:
                String[] days29 = new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日"
                        , "8日", "9日", "10日", "11日", "12日", "13日"
                        , "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日"
                        , "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日"};
                wvStartDay.setEntries(days29);
                break;
            case 30:
                String[] days30 = new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日"
                        , "8日", "9日", "10日", "11日", "12日", "13日"
                        , "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日"
                        , "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日", "30日",};
                wvStartDay.setEntries(days30);
                break;
            case 31:
            default:
                String[] days31 = new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日"
                        , "8日", "9日", "10日", "11日", "12日", "13日"
                        , "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日"
                        , "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日", "30日", "31日"};
                wvStartDay.setEntries(days31);
                break;
        }
    }

    /**
     * Mirrors showStartDateDialog for the end date, with its own dialog, layout and wheels; it
     * uses curYear as set by initData or the start dialog and does not refresh it.
     */
    public void showEndDateDialog() {
        if (endDateDialog == null) {
            endDateDialog = new AlertDialog.Builder(this)
                    .create();
            endDateDialog.setView(LayoutInflater.from(this)
                    .inflate(R.layout.dialog_wheelview_choose_end_to_day, null));
            endDateDialog.show();
            mEndSureBtn = endDateDialog.findViewById(R.id.btn_dialog_sure_end_date);
            wvEndYear = endDateDialog.findViewById(R.id.wv_year);
            wvEndMonth = endDateDialog.findViewById(R.id.wv_month);
            wvEndDay = endDateDialog.findViewById(R.id.wv_day);
            String[] years = new String[11];
            for (int i = 0; i < 11; i++) {
                years[i] = (curYear + i) + "年";
            }
            wvEndYear.setEntries(years);
            String[] months = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月"
                    , "8月", "9月", "10月", "11月", "12月"};
            wvEndMonth.setEntries(months);
            wvEndMonth.setCurrentIndex(curMonth - 1);
            // The day list is sized before the day index is set, so curDay - 1 is within range.
            updateEndDayEntries(curYear, curMonth - 1);
            wvEndDay.setCurrentIndex(curDay - 1);
            wvEndYear.setOnWheelChangedListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheelView, int oldIndex, int newIndex) {
                    String year = (String) wvEndYear.getItem(newIndex);
                    int realY = Integer.parseInt(year.substring(0, year.length() - 1));
                    int realM = wvEndMonth.getCurrentIndex();
                    updateEndDayEntries(realY, realM);
                }
            });
            wvEndMonth.setOnWheelChangedListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheelView, int oldIndex, int newIndex) {
                    String month = (String) wvEndMonth.getItem(newIndex);
                    //Calendar的月份从0开始
                    int realM = Integer.parseInt(month.substring(0, month.length() - 1)) - 1;
                    int realY = curYear + wvEndYear.getCurrentIndex();
                    updateEndDayEntries(realY, realM);
                }
            });
            wvEndDay.setOnWheelChangedListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheelView, int oldIndex, int newIndex) {

                }
            });
            mEndSureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    endDateDialog.dismiss();
                    // Same index-to-value mapping and padding as the start dialog; the resulting
                    // text is what updateAdvert reads.
                    mEndYear = curYear + wvEndYear.getCurrentIndex();
                    mEndMonth = wvEndMonth.getCurrentIndex() + 1;
                    mEndDay = wvEndDay.getCurrentIndex() + 1;
                    //日小于10的时候补0
                    if(mEndDay < 10){
                        endDayTv.setText(mEndYear + "-" + mEndMonth + "-0" + mEndDay);
                    }else {
                        endDayTv.setText(mEndYear + "-" + mEndMonth + "-" + mEndDay);
                    }
                }
            });
        } else {
            endDateDialog.show();
        }
    }

    /**
     * Same as updateStartDayEntries but fills wvEndDay; the day goes to 1 first so that setting a
     * shorter month cannot roll over into the next.
     */
    private void updateEndDayEntries(int realY, int realM) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.DAY_OF_MONTH, 1);
        time.set(Calendar.YEAR, realY);
        time.set(Calendar.MONTH, realM);
        int maxDat = time.getActualMaximum(Calendar.DAY_OF_MONTH);
        switch (maxDat) {
            case 28:
                String[] days28 = new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日"
                        , "8日", "9日", "10日", "11日", "12日", "13日"
                        , "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日"
                        , "22日", "23日", "24日", "25日", "26日", "27日", "28日"};
                wvEndDay.setEntries(days28);
                break;
            case 29:
                String[] days29 = new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日"
                        , "8日", "9日", "10日", "11日", "12日", "13日"
                        , "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日"
                        , "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日"};
                wvEndDay.setEntries(days29);
                break;
            case 30:
                String[] days30 = new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日"
                        , "8日", "9日", "10日", "11日", "12日", "13日"
                        , "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日"
                        , "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日", "30日",};
                wvEndDay.setEntries(days30);
                break;
            case 31:
            default:
                String[] days31 = new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日"
                        , "8日", "9日", "10日", "11日", "12日", "13日"
                        , "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日"
                        , "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日", "30日", "31日"};
                wvEndDay.setEntries(days31);
                break;
        }
    }
    /*******************************************更新时间 存放位置end**********************************************/

    private void getAdvertTypeListAndAdvertsList(boolean show) {
        // Reloads the type list in place, so the adapter keeps the same list object, then marks
        // one entry chosen, updates the label and, when show is true, opens the dialog.
        RetrofitManager.getInstance().getRetrofitAPI().getAdvertType(token).enqueue(new Callback<AdvertTypeListResponse>() {
            @Override
            public void onResponse(Call<AdvertTypeListResponse> call, Response<AdvertTypeListResponse> response) {
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    String msg = response.body().getMessage();
                    if (code == 0) {
                        advertTypeInfos.clear();
                        advertTypeInfos.addAll(response.body().getData());
                        // An empty reply stops here: no type is marked, the label is not set, and
                        // the dialog does not open even when show is true.
                        if(advertTypeInfos.isEmpty()){
                            return;
                        }
                        //记录广告的类型
                        if(isNewAdd){
                            int size = advertTypeInfos.size();
                            for (int i = 0; i < size; i++) {
                                AdvertTypeInfo advertTypeInfo = advertTypeInfos.get(i);
                                // New mode picks the server entry with id 1; if none matches,
                                // chooseAdvertTypeInfo keeps the local default from initData.
                                if (1L == advertTypeInfo.getId()) {
                                    advertTypeInfo.setChoosed(true);
                                    chooseAdvertTypeInfo = advertTypeInfo;
                                } else {
                                    advertTypeInfo.setChoosed(false);
                                }
                                advertTypeInfos.set(i, advertTypeInfo);
                            }
                            advertTypeNameTv.setText(chooseAdvertTypeInfo.getName());
                        }else {
                            //使用已有的数据，而不使用默认数据
                            int size = advertTypeInfos.size();
                            //要记录的
                            long idd = chooseAdvertTypeInfo.getId();
                            // Edit mode keeps the advert's own type id and swaps in the server's
                            // object for that id.
                            for (int i = 0; i < size; i++) {
                                AdvertTypeInfo advertTypeInfo = advertTypeInfos.get(i);
                                if (idd == advertTypeInfo.getId()) {
                                    advertTypeInfo.setChoosed(true);
                                    chooseAdvertTypeInfo = advertTypeInfo;
                                } else {
                                    advertTypeInfo.setChoosed(false);
                                }
                                advertTypeInfos.set(i, advertTypeInfo);
                            }
                            advertTypeNameTv.setText(chooseAdvertTypeInfo.getName());
                        }
                        if (show) {
                            createChooseAdvertTypeDialog();
                        }
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code, msg, AddNewAdvertActivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, AddNewAdvertActivity.this);
                }
            }

            @Override
            public void onFailure(Call<AdvertTypeListResponse> call, Throwable t) {
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
    }

    /**
     * Built once around advertTypeInfos; later calls only reshow it.
     */
    private void createChooseAdvertTypeDialog() {
        if (advertTypeDateDialog == null) {
            advertTypeDateDialog = new AlertDialog.Builder(this).create();
            advertTypeDateDialog.setView(LayoutInflater.from(this).inflate(R.layout.dialog_choose_advert_type, null));
            advertTypeDateDialog.show();
            ListView chooseAdvertTypeLv = advertTypeDateDialog.findViewById(R.id.lv_choose_advert_type_in_dialog);
            int size = advertTypeInfos.size();
            final ChooseAdvertTypeAdapter chooseAdvertTypeAdapter = new ChooseAdvertTypeAdapter(AddNewAdvertActivity.this, R.layout.item_choose_advert_type, advertTypeInfos);
            chooseAdvertTypeLv.setAdapter(chooseAdvertTypeAdapter);
            //需要点击之后，刷新数据,并且关闭Dialog，并且显示选中的广告位的名称
            chooseAdvertTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Marks the tapped row chosen and every other row not, then redraws; position
                    // i indexes advertTypeInfos directly because the adapter wraps that same list.
                    int size = advertTypeInfos.size();
                    for (int j = 0; j < size; j++) {
                        AdvertTypeInfo advertTypeInfo = advertTypeInfos.get(j);
                        //刷状态
                        if (i == j) {
                            advertTypeInfo.setChoosed(true);
                            chooseAdvertTypeInfo = advertTypeInfo;
                        } else {
                            advertTypeInfo.setChoosed(false);
                        }
                        advertTypeInfos.set(j, advertTypeInfo);
                    }
                    chooseAdvertTypeAdapter.notifyDataSetChanged();
                    advertTypeNameTv.setText(advertTypeInfos.get(i).getName());
                    advertTypeDateDialog.dismiss();
                    // Type 2 cannot target the trade area: if that target was checked, the product
                    // target is checked first so its listener sets targetType to 2, then the trade
                    // area option is hidden.
                    if (chooseAdvertTypeInfo.getId() == 2) {
                        if (tradeAreaCb.isChecked()) {
                            commodityCb.setChecked(true);
                        }
                        tradeAreaCb.setChecked(false);
                        tradeAreaCb.setVisibility(View.GONE);
                        chooseTradeAreaTv.setVisibility(View.GONE);
                        inRbView.setVisibility(View.GONE);
                    } else {
                        // Any other type brings the trade area option back but does not check it
                        // again.
                        tradeAreaCb.setVisibility(View.VISIBLE);
                        chooseTradeAreaTv.setVisibility(View.VISIBLE);
                        inRbView.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else {
            // Avoids a second show while the dialog is already visible.
            if (!advertTypeDateDialog.isShowing()) {
                advertTypeDateDialog.show();
            }
        }
    }


    /**
     * Draws one row per AdvertTypeInfo: a filled circle for the chosen entry, an outlined circle
     * otherwise, and the type name.
     */
    protected class ChooseAdvertTypeAdapter extends CommonAdapter {
        public ChooseAdvertTypeAdapter(Context context, int layoutId, List datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Object item, int position) {
            // Items are cast because the adapter is raw, so the list must hold only AdvertTypeInfo
            // objects.
            AdvertTypeInfo advertTypeInfo = (AdvertTypeInfo) item;
            ImageView cv = holder.getView(R.id.iv_choose_status_advert_type);
            if (advertTypeInfo.isChoosed()) {
                cv.setImageResource(R.drawable.ic_circle_choosed);
            } else {
                cv.setImageResource(R.drawable.shape_white_circle_with_strike);
            }
            holder.setText(R.id.tv_advert_type_type_name, advertTypeInfo.getName());

        }
    }
}
