/*
 * Collects a shop's or a manufacturer's registration details in one form and either submits them
 * to the server or passes them on to the next screen. The industry drop-down is filled from a
 * server list. The province, city and county picker is built from a bundled area.json asset.
 * Confirming an area, or editing the detail address, starts an AMap geocode whose result becomes
 * the latitude and longitude that are sent. Gallery picks are compressed by Luban and uploaded,
 * and the returned URLs are kept. The submit click then validates every field in a fixed order
 * into the shared postMap.
 */
package com.taltanor.ui.register.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.cncoderx.wheelview.OnWheelChangedListener;
import com.cncoderx.wheelview.WheelView;
import com.taltanor.R;
import com.taltanor.common.base.AppConstant;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.Global;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.IntentUtil;
import com.taltanor.common.utils.JsonToObjectUtils;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.model.bean.BaseAreaBean;
import com.taltanor.model.bean.CityAreaLinkageBean;
import com.taltanor.model.bean.CountyLinkageAreaBean;
import com.taltanor.model.bean.ProvinceAreaLinkageBean;
import com.taltanor.model.bean.RegisterBean;
import com.taltanor.model.bean.SelectBean;
import com.taltanor.model.response.RegisterInfoResponse;
import com.taltanor.model.response.UpLoadFileResponse;
import com.taltanor.ui.register.adapter.PopupAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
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

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements the geocode listener so that the address-to-coordinate lookups started by
 * locationNameAsyn report back to this activity; only forward geocoding results are used.
 */
public class StoreInformationActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

    private CustomerToolbar customerToolbar;

    private EditText shop_name;//店铺名称
    private RelativeLayout shopInndustrySelectRl;//选择行业
    private TextView shopInndustrySelectTv;

    private EditText shop_content;//店铺联系人
    private EditText et_address;//具体地址
    private Button upLoadbutton;//店铺图片上传
    private EditText et_introduce;//店铺简介
    private EditText aliPayAccountEt;//老板支付宝账号
    private Button uploadBusinessLicenseButton;
    private Button complete;
    private ImageView chooseLocationOnMapIv;

    private RelativeLayout chooseAreaRelativeLayout;
    private TextView chooseAreaTv;
    private TextView addressTitleTv;
    private TextView registerInfoPromiseTv;
    private PopupWindow chooseAreaWindow;
    private ImageView shopLogoIv;
    private TextView businessLicensetTypeTv;
    private ImageView businessLicenseIv;

    private PopupWindow mPopWindow;
    private ListView listView;

    /**
     * Industry display names, kept in the same index order as listBeans, so a clicked row position
     * picks both the label and the matching id.
     */
    private ArrayList list = new ArrayList();
    private List<SelectBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Zero means no industry has been chosen yet, and the submit check refuses to continue while
     * it is zero.
     */
    private long currentIndustryId = 0;


    /**
     * Cleared while a registration request is in flight and set back in both Retrofit callbacks,
     * so repeated taps on the submit button send only one request at a time.
     */
    private boolean canSendInfo = true;
    private String mobileStr;
    /**
     * -1000 lies outside the valid latitude range, so it marks that no geocode result has arrived
     * yet; submission is refused while latitude still holds it.
     */
    private double chooseLatitude = -1000;
    private double chooseLongitude = -1000;
    /**
     * Read from the launching intent. Types 1 and 4 forward the form to the next screen, 2 submits
     * it here, and 4 also switches hints and titles to the manufacturer wording.
     */
    private int registerType;
    /**
     * City of the last confirmed area, reused as the geocode search city when the detail address
     * is edited afterwards.
     */
    private String lastChooseCityName;
    /**
     * The what code of the delayed message that toggles the industry drop-down.
     */
    private static final int SHOWPOP = 18;
    /**
     * Static, so one protocol instance is shared by every instance of this screen.
     */
    private static CommonProtocol mProtocol = new CommonProtocol();
    /**
     * Request codes for the two gallery picks; onActivityResult uses them to send the image to
     * either the logo upload or the licence upload.
     */
    private int RESULT_LOAD_IMAGE_LOGO = 0x4351;
    private int RESULT_LOAD_IMAGE_BUSINESS_LICENSE = 0x4353;
    /**
     * Server URLs returned by a successful upload. Null means the image is not uploaded yet, and
     * submission requires both URLs to be set.
     */
    private String logoUrl = null;
    private String businessLicenseUrl = null;
    private PopupAdapter popupAdapter;


    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Holds the activity only weakly; see MyHandler.
     */
    private MyHandler mHandler = new MyHandler(this);
    private AlertDialog backAlertDialog = null;
    /**
     * Request fields gathered by the submit handler. The map is reused across attempts, so each
     * put overwrites the value left by an earlier tap.
     */
    private HashMap<String, Object> postMap = new HashMap<>();

    /**
     * Flat area records parsed from the area.json asset, loaded once and then cached.
     */
    private List<BaseAreaBean> allAreasList = new ArrayList<>();
    /**
     * Province tree built by getAreaLinkageList; the confirmed positions below are indexes into
     * it.
     */
    private List<ProvinceAreaLinkageBean> dialogAreasDatas = new ArrayList<>();
    /**
     * Indexes confirmed with the area dialog's sure button. -1 means no area has been confirmed,
     * which the submit check rejects.
     */
    private int surePrvoicePosition = -1;
    private int sureCityPosition = -1;
    private int sureAreaPosition = -1;
    /**
     * Indexes the wheels show while the dialog is open, seeded from the confirmed indexes or from
     * zero.
     */
    private int showPrvoicePosition = 0;
    private int showCityPosition = 0;
    private int showAreaPosition = 0;
    /**
     * Province names for the first wheel, built once on the first dialog open and reused
     * afterwards.
     */
    private String[] privoceStrings = null;
    /**
     * Province, cities and counties currently shown by the wheels; the wheel listeners replace
     * them as the user scrolls.
     */
    ProvinceAreaLinkageBean showProvinceAreaLinkageBean = new ProvinceAreaLinkageBean();
    List<CityAreaLinkageBean> showcityAreaLinkageBeans = new ArrayList<>();
    List<CountyLinkageAreaBean> showcountyLinkageAreaBeans = new ArrayList<>();
    GeocodeSearch geocoderSearch;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_storeinformation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Creates the confirm dialog on first use and reuses it afterwards. show runs before
     * setContentView because AlertDialog installs its own layout when first shown, which would
     * replace a content view set earlier. Sure dismisses the dialog and finishes the activity;
     * cancel only dismisses it.
     */
    private void showBackDialog() {
        if (backAlertDialog == null) {
            backAlertDialog = new AlertDialog.Builder(this).create();
            backAlertDialog.show();
            backAlertDialog.setContentView(R.layout.dialog_base_sure_or_cancel);
            TextView title = backAlertDialog.findViewById(R.id.tv_base_dialog_title);
            title.setText("确定退出完善注册资料？");
            TextView cancel = backAlertDialog.findViewById(R.id.tv_base_dialog_cancel);
            TextView sure = backAlertDialog.findViewById(R.id.tv_base_dialog_sure);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backAlertDialog.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backAlertDialog.dismiss();
                    finish();
                }
            });
        } else {
            backAlertDialog.show();
        }
    }

    /**
     * Finds the form views and registers with EventBus, which onDestroy undoes. It also creates
     * listView through initPopupwindow, which initListener needs, and attaches an adapter over the
     * shared name list before any industry names have arrived.
     */
    @Override
    public void initView() {
        //注册 事件总线
        EventBus.getDefault().register(this);
        customerToolbar = findView(R.id.custom_tool_bar);

        shop_name = findView(R.id.shop_name);
        shopInndustrySelectRl = findView(R.id.rl_shop_industry_select);
        shopInndustrySelectTv = findView(R.id.tv_shop_industry_select);
        shop_content = findView(R.id.shop_content);
        et_address = findView(R.id.et_address);
        upLoadbutton = findView(R.id.up_load_shop_picture);
        et_introduce = findView(R.id.et_introduce);
        aliPayAccountEt = findView(R.id.et_register_shop_info_ali_pay_account);
        uploadBusinessLicenseButton = findView(R.id.btn_up_load_business_license);
        complete = findView(R.id.complete_shop_input_info);
        chooseLocationOnMapIv = findView(R.id.iv_choose_location_from_map);
        chooseAreaRelativeLayout = findView(R.id.rl_choose_area_store_info);
        chooseAreaTv = findView(R.id.tv_had_choose_area_store_info);
        addressTitleTv = findView(R.id.tv_address_title_choose_province);
        shopLogoIv = findView(R.id.iv_shop_logo);
        businessLicensetTypeTv = findView(R.id.tv_businessLicense_type_tips_register_info);
        businessLicenseIv = findView(R.id.iv_had_up_load_business_license);
        registerInfoPromiseTv = findView(R.id.tv_register_info_promise);
        //行业popupwindow
        initPopupwindow();
        //listview的适配器
        popupAdapter = new PopupAdapter(StoreInformationActivity.this, list);
        listView.setAdapter(popupAdapter);
    }

    /**
     * Builds the focusable industry drop-down once; MyHandler later shows and hides it under the
     * industry row.
     */
    private void initPopupwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_address, null);
        listView = contentView.findViewById(R.id.lv_address_window);
        mPopWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setOutsideTouchable(true);// 设置可允许在外点击消失
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        mPopWindow.setFocusable(true);
        mPopWindow.setContentView(contentView);
    }


    /**
     * Sets the toolbar and wires every listener on the form; the back arrow asks for confirmation
     * instead of leaving at once.
     */
    @Override
    public void initListener() {
        customerToolbar.setTitle("店铺注册");
        customerToolbar.showButtomLine();
        customerToolbar.getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog();
            }
        });


        //详细地址的编辑事件
        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            // Geocodes on every edit once an area is confirmed. The query is the confirmed area
            // text followed by the trimmed detail address, with the last confirmed city as the
            // search city. The step is skipped while the area text is empty or still the
            // placeholder, so at first the coordinates come only from the area dialog.
            @Override
            public void afterTextChanged(Editable s) {

                String address = chooseAreaTv.getText().toString().trim();
                if (!address.equals("点击选择省、市、区:") && !TextUtils.isEmpty(address)) {
                    address = address + s.toString().trim();
                    locationNameAsyn(address, lastChooseCityName);
                }
            }
        });

        shopInndustrySelectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出对话框

                hideKeyBoard();
                // Posting with a 200 ms delay lets hideKeyBoard take effect before the drop-down
                // is anchored. The message toggles the window, so a second tap closes it again.
                mHandler.sendEmptyMessageDelayed(SHOWPOP, 200);

            }
        });

        chooseLocationOnMapIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


        //PopupWindow的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //赋值给TextView


                shopInndustrySelectTv.setText(list.get(position) + "");
                // position also indexes listBeans; this works because both lists were filled in
                // the same order by initStoreInformation.
                currentIndustryId = listBeans.get(position).getId();
                mPopWindow.dismiss();

            }
        });

        // These four views are handled by onClick below, which dispatches on the view id.
        complete.setOnClickListener(this);
        upLoadbutton.setOnClickListener(this);
        uploadBusinessLicenseButton.setOnClickListener(this);
        chooseAreaRelativeLayout.setOnClickListener(this);
    }


    @Override
    public void initData() {

        // A missing registerType extra defaults to 2, the direct-submit path.
        Intent intent = getIntent();
        mobileStr = intent.getStringExtra("current_mobile");
        registerType = intent.getIntExtra("registerType", 2);
        if (registerType == 1) {
            complete.setText("下一步");
        } else if (registerType == 2) {
            complete.setText("完成");
        } else if (registerType == 4) {
            customerToolbar.setTitle("厂家资料");
            complete.setText("下一步");
            shop_name.setHint("请输入厂家名称");
            shop_content.setHint("请填写厂家联系人");
            aliPayAccountEt.setHint("请填写厂家支付宝收款账号");
            et_address.setHint("厂家详细地址，不用填省市区");
            businessLicensetTypeTv.setText("上传厂家营业执照");
            et_introduce.setHint("请输入厂家介绍");
            registerInfoPromiseTv.setText("《厂家注册承诺》");

        }

        //初始化定位sdk
        mLocationClient = new AMapLocationClient(getApplicationContext());

        // On a fix with error code 0, the resolved address replaces the detail address text. That
        // also fires the address watcher and a new geocode. Any failure only shows a toast.
        mLocationListener = new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {   //可在其中解析amapLocation获取相应内容。
                    String location = amapLocation.getAddress();
                    et_address.setText(location);
                } else {
                    SingleToast.showShortToast(StoreInformationActivity.this, "定位失败，请开启定位");
                }
            }

        };

        mLocationClient.setLocationListener(mLocationListener);
        // Configured for a single high-accuracy fix with address resolution and a 12000 ms HTTP
        // timeout.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setHttpTimeOut(12000);
        mLocationClient.setLocationOption(mLocationOption);


        initStoreInformation();


        // Builds the area tree up front so that both the dialog and the submit handler can index
        // into it.
        if (dialogAreasDatas.isEmpty()) {

            dialogAreasDatas = getAreaLinkageList();
        }
    }

    /**
     * Requests the industry list from the server. On success it replaces listBeans and appends
     * each name to list in the same order, keeping the two aligned by index. Errors are ignored,
     * which leaves the drop-down as it was.
     */
    private void initStoreInformation() {

        mProtocol.getSelect(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int what, Message msg) {
                //行业列表请求成功
                if (what == HttpConsts.HTTP_SELECT) {

                    SelectBean selectBean = (SelectBean) msg.obj;

                    listBeans.clear();
                    listBeans.addAll(selectBean.getList());
                    for (SelectBean.ListBean bean : listBeans) {
                        list.add(bean.getName());
                    }


                }

            }

            @Override
            public void onHttpError(int what, String errorMsg) {

            }
        });


    }

    /**
     * The two upload buttons open the gallery with different request codes, and the area row opens
     * the wheel dialog. The submit button checks the fields in a fixed order and stops at the
     * first missing one, showing a toast worded for shops or, when registerType is 4, for
     * manufacturers.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_up_load_business_license) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE_BUSINESS_LICENSE);

        } else if (v.getId() == R.id.up_load_shop_picture) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE_LOGO);
        } else if (v.getId() == R.id.complete_shop_input_info) {

            // The fixed fields go in first, so they are present whichever branch runs later.
            postMap.put("mobile", mobileStr);
            postMap.put("registerType", registerType);

            //获取店铺名称
            String cShopInputName = shop_name.getText().toString().trim();
            if (cShopInputName.isEmpty()) {
                if (registerType == 4) {
                    SingleToast.showShortToast(StoreInformationActivity.this, "请输入厂家名称");

                } else {
                    SingleToast.showShortToast(StoreInformationActivity.this, "请输入店名");
                }
                return;
            }
            postMap.put("storeName", cShopInputName);


            //获取行业Id
            if (currentIndustryId == 0) {
                SingleToast.showShortToast(StoreInformationActivity.this, "请选择行业");
                return;
            }
            postMap.put("industryId", currentIndustryId);


            //获取联系人
            String cNickNeme = shop_content.getText().toString().trim();
            if (TextUtils.isEmpty(cNickNeme)) {
                if (registerType == 4) {
                    SingleToast.showShortToast(StoreInformationActivity.this, "请输入厂家联系人");

                } else {
                    SingleToast.showShortToast(StoreInformationActivity.this, "请输入联系人");
                }
                return;
            }
            postMap.put("legalPerson", cNickNeme);

            //老板支付宝收款账号
            String payAccount = aliPayAccountEt.getText().toString().trim();
            if (TextUtils.isEmpty(payAccount)) {
                if (registerType == 4) {
                    SingleToast.showShortToast(StoreInformationActivity.this, "请输入厂家支付宝收款账号");

                } else {
                    SingleToast.showShortToast(StoreInformationActivity.this, "请输入店铺老板支付宝收款账号");
                }
                return;
            }
            postMap.put("alipayAccount", payAccount);


            //获取省份id
            if (surePrvoicePosition < 0) {
                SingleToast.showShortToast(StoreInformationActivity.this, "请选择省市区");
                return;
            }
            ProvinceAreaLinkageBean provinceAreaLinkageBean = dialogAreasDatas.get(surePrvoicePosition);
            postMap.put("provinceId", provinceAreaLinkageBean.getProvinceID());
            //城市id
            CityAreaLinkageBean cityAreaLinkageBean = provinceAreaLinkageBean.getCityAreasLinKageBeans().get(sureCityPosition);
            postMap.put("cityId", cityAreaLinkageBean.getCityID());

            //县城id
            List<CountyLinkageAreaBean> countyList = cityAreaLinkageBean.getCountyLbaseAreaLinKageBeansList();
            // When the chosen city has no counties, any countyId left from an earlier attempt is
            // removed, so a county from another city is never sent.
            if (countyList == null || countyList.isEmpty()) {
                postMap.remove("countyId");
            } else {
                CountyLinkageAreaBean area = cityAreaLinkageBean.getCountyLbaseAreaLinKageBeansList().get(sureAreaPosition);
                postMap.put("countyId", area.getID());
            }


            //纬度
            if (chooseLatitude == -1000) {
                SingleToast.showShortToast(StoreInformationActivity.this, "请选择省市区");
                return;
            }
            postMap.put("latitude", chooseLatitude);
            //经度
            postMap.put("longitude", chooseLongitude);

            //所选的地址
            chooseAreaTv.getText().toString().trim();


            //详细地址
            String detailAddress = et_address.getText().toString().trim();
            if (detailAddress.isEmpty()) {
                if (registerType == 4) {
                    SingleToast.showShortToast(StoreInformationActivity.this, "请填写厂家详细地址");

                } else {
                    SingleToast.showShortToast(StoreInformationActivity.this, "请填写店铺详细地址");
                }
                return;
            }

            postMap.put("address", detailAddress);

            //营业执照

            if (businessLicenseUrl == null) {
                if (registerType == 4) {
                    SingleToast.showShortToast(StoreInformationActivity.this, "请上传厂家营业执照");

                } else {
                    SingleToast.showShortToast(StoreInformationActivity.this, "请上传店铺营业执照");
                }
                return;
            }
            postMap.put("businessLicense", businessLicenseUrl);
            //门店照


            if (logoUrl == null) {
                if (registerType == 4) {
                    SingleToast.showShortToast(StoreInformationActivity.this, "请上传厂家门头照");

                } else {
                    SingleToast.showShortToast(StoreInformationActivity.this, "请上传店铺形象照");
                }
                return;
            }
            postMap.put("logo", logoUrl);


            //店铺简介

            String jianjie = et_introduce.getText().toString().trim();
            if (jianjie.isEmpty()) {
                if (registerType == 4) {
                    SingleToast.showShortToast(StoreInformationActivity.this, "请填写厂家简介");

                } else {
                    SingleToast.showShortToast(StoreInformationActivity.this, "请填写店铺简介");
                }
                return;
            }
            postMap.put("introduction", jianjie);


            // 1和4进入下一步，2直接提交注册资料
            if (registerType == 1) {
                Intent intent = new Intent(StoreInformationActivity.this, BusinessCircleInformationActivity.class);
                intent.putExtra("register_map", postMap);
                startActivity(intent);

            } else if (registerType == 2) {
                if (canSendInfo) {
                    RegisterShopInfo();
                }

            } else if (registerType == 4) {
                Intent intent = new Intent(StoreInformationActivity.this, BusinessCircleInformationActivity.class);
                intent.putExtra("register_map", postMap);
                startActivity(intent);

            }


        } else if (v.getId() == R.id.rl_choose_area_store_info) {

            showChooseAreaDialog();
        }
    }

    /**
     * Posts postMap and clears canSendInfo until either callback restores it. On HTTP success with
     * code 0, it saves the returned token and a trade area id in shared preferences, then opens
     * the main screen. Nonzero codes, HTTP errors and network failures are handed to
     * RetrofitErrorHandler.
     */
    private void RegisterShopInfo() {
        canSendInfo = false;

        showProgressDialog("正在上传资料");
        RetrofitManager.getInstance().getRetrofitAPI().postRegisterInfo(postMap).enqueue(new Callback<RegisterInfoResponse>() {
            @Override
            public void onResponse(Call<RegisterInfoResponse> call, Response<RegisterInfoResponse> response) {
                //可以发送信息了
                canSendInfo = true;
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    String msg = response.body().getMessage();
                    if (code == 0) {
                        SingleToast.showShortToast(StoreInformationActivity.this, "注册资料成功");

                        //保存token
                        String token = response.body().getToken();
                        SharedPreUtil.saveString(Global.mContext, "token", token);

                        //讲trad_area_id保存到sharepreference中
                        List<RegisterBean.TradeAreaListBean> tradeList = response.body().getTradeAreaList();
                        // Only the first trade area of the returned list is stored, under the key
                        // id.
                        long trade_id = tradeList.get(0).getTradeAreaId();
                        SharedPreUtil.saveLong(Global.mContext, "id", trade_id);


                        //进入主界面
                        IntentUtil.goMainActivity(StoreInformationActivity.this, 0);

                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code,msg,StoreInformationActivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response,StoreInformationActivity.this);
                }
            }

            @Override
            public void onFailure(Call<RegisterInfoResponse> call, Throwable t) {
                canSendInfo = true;
                dismissProgressDialog();
                RetrofitErrorHandler.handlerError(call,t);
            }
        });


    }


    /**
     * Dismisses an open area window and the back dialog before the activity goes away, and
     * unregisters from EventBus to balance the register call in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (chooseAreaWindow != null) {
            if (chooseAreaWindow.isShowing()) {

                chooseAreaWindow.dismiss();
                chooseAreaWindow = null;
            } else {
                chooseAreaWindow = null;
            }
        }
        if (backAlertDialog != null) {
            backAlertDialog.dismiss();
            backAlertDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        int what = event.waht;

    }


    /**
     * Static, so the handler holds no implicit reference to the activity. The weak reference lets
     * a delayed SHOWPOP that arrives after the activity is collected be dropped instead of
     * touching dead views.
     */
    private static class MyHandler extends Handler {
        private WeakReference<StoreInformationActivity> weakReference;

        public MyHandler(StoreInformationActivity activity) {
            weakReference = new WeakReference<StoreInformationActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final StoreInformationActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }

            // Works as a toggle: a showing drop-down is closed, otherwise it opens under the
            // industry row.
            if (msg.what == SHOWPOP) {
                if (activity.mPopWindow.isShowing()) {

                    activity.mPopWindow.dismiss();
                } else {

                    activity.mPopWindow.showAsDropDown(activity.shopInndustrySelectRl);
                }
            }

        }
    }

    /**
     * For both request codes, the picked image URI is turned into a file path through the
     * MediaStore DATA column. The file is compressed by Luban into the directory from getPath, and
     * the compressed file is uploaded by the matching post method. A null cursor, an empty cursor
     * or a missing column ends the step quietly; compression errors show as a long toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_LOAD_IMAGE_LOGO && resultCode == Activity.RESULT_OK && null != data) {

            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (!cursor.moveToFirst() || columnIndex < 0) {
                cursor.close();
                return;
            }
            String picturePath = cursor.getString(columnIndex);
            // ignoreBy(160) leaves images under 160 KB uncompressed; in either case onSuccess
            // receives the file to upload.
            Luban.with(this)
                    .load(picturePath)
                    .ignoreBy(160)
                    .setTargetDir(getPath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            //进行图片上传


                            postLogoImamge(file);

                        }

                        @Override
                        public void onError(Throwable e) {
                            SingleToast.showLongToast(StoreInformationActivity.this, e.toString());
                        }
                    }).launch();
            // picturePath was already copied out of the cursor, so closing it here does not affect
            // the compression.
            cursor.close();

        } else if (requestCode == RESULT_LOAD_IMAGE_BUSINESS_LICENSE && resultCode == Activity.RESULT_OK && null != data) {

            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (!cursor.moveToFirst() || columnIndex < 0) {
                cursor.close();
                return;
            }
            String picturePath = cursor.getString(columnIndex);
            // Same compression as for the logo, but success hands the file to the licence upload.
            Luban.with(this)
                    .load(picturePath)
                    .ignoreBy(160)
                    .setTargetDir(getPath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            //进行图片上传


                            postBusinessLinenseImamge(file);

                        }

                        @Override
                        public void onError(Throwable e) {
                            SingleToast.showLongToast(StoreInformationActivity.this, e.toString());
                        }
                    }).launch();
            cursor.close();

        }
    }


    /**
     * Sends the file as a multipart request: fileType image, fileModule store, isZoom 0, and the
     * bytes typed image/jpeg under fileData with the file's own name. On code 0 the returned URL
     * becomes logoUrl, which the submit check needs, and the local file is shown as a preview.
     * Other outcomes go to RetrofitErrorHandler and leave logoUrl unchanged.
     */
    private void postLogoImamge(File file) {
        // A missing file returns without a request and without a progress dialog.
        if (!file.exists()) {
            return;
        }
        MultipartBody.Part fileTypePart = MultipartBody.Part.createFormData("fileType", "image");

        MultipartBody.Part fileModuleType = MultipartBody.Part.createFormData("fileModule", "store");

        MultipartBody.Part isZoomPart = MultipartBody.Part.createFormData("isZoom", String.valueOf(0));

        RequestBody fileData = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("fileData", file.getName(), fileData);


        showProgressDialog("正在上传");
        RetrofitManager.getInstance().getRetrofitAPI().postFileUpLoad(fileTypePart, fileModuleType, body, isZoomPart).enqueue(new Callback<UpLoadFileResponse>() {
            @Override
            public void onResponse(Call<UpLoadFileResponse> call, Response<UpLoadFileResponse> response) {


                dismissProgressDialog();
                if (response.isSuccessful()) {

                    int code = response.body().getCode();
                    String msg = response.body().getMessage();
                    if (code == 0) {
                        logoUrl = response.body().getUrl();
                        shopLogoIv.setVisibility(View.VISIBLE);
                        GlideUtil.loadNormalFileIv(StoreInformationActivity.this, file, shopLogoIv);
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code,msg,StoreInformationActivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response,StoreInformationActivity.this);
                }
            }

            @Override
            public void onFailure(Call<UpLoadFileResponse> call, Throwable t) {

                dismissProgressDialog();

                RetrofitErrorHandler.handlerError(call,t);
            }
        });


    }

    /**
     * Sends the same request as postLogoImamge; success fills businessLicenseUrl and the licence
     * preview instead of the logo.
     */
    private void postBusinessLinenseImamge(File file) {

        if (!file.exists()) {
            return;
        }
        MultipartBody.Part fileTypePart = MultipartBody.Part.createFormData("fileType", "image");

        MultipartBody.Part fileModuleType = MultipartBody.Part.createFormData("fileModule", "store");

        MultipartBody.Part isZoomPart = MultipartBody.Part.createFormData("isZoom", String.valueOf(0));

        RequestBody fileData = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("fileData", file.getName(), fileData);


        showProgressDialog("正在上传");
        RetrofitManager.getInstance().getRetrofitAPI().postFileUpLoad(fileTypePart, fileModuleType, body, isZoomPart).enqueue(new Callback<UpLoadFileResponse>() {
            @Override
            public void onResponse(Call<UpLoadFileResponse> call, Response<UpLoadFileResponse> response) {


                dismissProgressDialog();
                if (response.isSuccessful()) {

                    int code = response.body().getCode();
                    String msg = response.body().getMessage();
                    if (code == 0) {
                        businessLicenseUrl = response.body().getUrl();
                        businessLicenseIv.setVisibility(View.VISIBLE);
                        GlideUtil.loadNormalFileIv(StoreInformationActivity.this, file, businessLicenseIv);
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code,msg,StoreInformationActivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response,StoreInformationActivity.this);
                }
            }

            @Override
            public void onFailure(Call<UpLoadFileResponse> call, Throwable t) {

                dismissProgressDialog();
                RetrofitErrorHandler.handlerError(call,t);
            }
        });
    }

    /**
     * 按上级ID把省、市、区数据组装成三级联动列表
     */
    private List<ProvinceAreaLinkageBean> getAreaLinkageList() {

        // The asset is parsed only on the first call; allAreasList keeps the records for later
        // calls.
        if (allAreasList.isEmpty()) {
            String json = JsonToObjectUtils.getJsonStringFromAssets(this, "area.json");
            allAreasList = JsonToObjectUtils.pureJsonArrayToArrayList(json,
                    BaseAreaBean.class);
        }

        // Groups the records by CLEVEL; levels 1, 2 and 3 are then read back as provinces, cities
        // and counties. If the asset lacks any of these levels, get returns null and addAll throws
        // a NullPointerException.
        Map<Integer, List<BaseAreaBean>> arealistMap = new HashMap<>();
        int allSize = allAreasList.size();
        for (int i = 0; i < allSize; i++) {
            BaseAreaBean bean = allAreasList.get(i);
            int cLevel = bean.getCLEVEL();

            if (arealistMap.containsKey(cLevel)) {
                arealistMap.get(cLevel).add(bean);
            } else {
                List<BaseAreaBean> templist = new ArrayList<>();
                templist.add(bean);
                arealistMap.put(cLevel, templist);

            }

        }

        List<BaseAreaBean> privoicelist = new ArrayList<>();
        privoicelist.clear();
        privoicelist.addAll(arealistMap.get(1));
        int pSize = privoicelist.size();

        List<BaseAreaBean> cityList = new ArrayList<>();
        cityList.clear();
        cityList.addAll(arealistMap.get(2));
        int cSize = cityList.size();

        List<BaseAreaBean> countylist = new ArrayList<>();
        countylist.clear();
        countylist.addAll(arealistMap.get(3));
        int coutySize = countylist.size();

        List<ProvinceAreaLinkageBean> linkageProvinceBeanList = new ArrayList<>();

        // Links records by parent id: a city belongs to a province when its UPID equals the
        // province ID, and a county belongs to a city in the same way. For example, a province
        // with ID 11 collects the cities whose UPID is 11, and a city with ID 1101 collects the
        // counties whose UPID is 1101. Each province scans all cities, and each matched city scans
        // all counties.
        for (int i = 0; i < pSize; i++) {

            BaseAreaBean prvoiceBean = privoicelist.get(i);
            ProvinceAreaLinkageBean provinceBean = new ProvinceAreaLinkageBean();
            provinceBean.setProvinceID(prvoiceBean.getID());
            provinceBean.setProvinceCNAME(prvoiceBean.getCNAME());
            provinceBean.setProvinceENAME(prvoiceBean.getENAME());
            provinceBean.setProvincePINYIN(prvoiceBean.getPINYIN());
            provinceBean.setProvinceUPID(prvoiceBean.getUPID());
            provinceBean.setProvinceCLEVEL(1);
            //通过上级ID确定属于哪个省份
            List<CityAreaLinkageBean> tem_cityLinkageBeanList = new ArrayList<>();
            for (int j = 0; j < cSize; j++) {

                BaseAreaBean cityBean = cityList.get(j);

                if (provinceBean.getProvinceID() == cityBean.getUPID()) {

                    CityAreaLinkageBean cityLinkageBean = new CityAreaLinkageBean();
                    cityLinkageBean.setCityID(cityBean.getID());
                    cityLinkageBean.setCityCNAME(cityBean.getCNAME());
                    cityLinkageBean.setCityENAME(cityBean.getENAME());
                    cityLinkageBean.setCityPINYIN(cityBean.getPINYIN());
                    cityLinkageBean.setCityUPID(cityBean.getUPID());

                    // The province level is raised to 2 as soon as one city matches. A province
                    // without cities keeps level 1 and never gets a city list set here.
                    provinceBean.setProvinceCLEVEL(2);


                    //下一级别为县级、
                    List<CountyLinkageAreaBean> countyLinkageAreaBeanList = new ArrayList<>();
                    for (int k = 0; k < coutySize; k++) {

                        BaseAreaBean countyBean = countylist.get(k);
                        if (cityLinkageBean.getCityID() == countyBean.getUPID()) {

                            CountyLinkageAreaBean countyLinkageAreaBean = new CountyLinkageAreaBean();
                            countyLinkageAreaBean.setID(countyBean.getID());
                            countyLinkageAreaBean.setCNAME(countyBean.getCNAME());
                            countyLinkageAreaBean.setENAME(countyBean.getENAME());
                            countyLinkageAreaBean.setPINYIN(countyBean.getPINYIN());
                            countyLinkageAreaBean.setUPID(countyBean.getUPID());
                            countyLinkageAreaBean.setCLEVEL(3);

                            countyLinkageAreaBeanList.add(countyLinkageAreaBean);


                        }


                    }

                    cityLinkageBean.setCountyLbaseAreaLinKageBeansList(countyLinkageAreaBeanList);
                    tem_cityLinkageBeanList.add(cityLinkageBean);
                    // Sets the same growing list again on each match, so after the loop the
                    // province holds all its cities in asset order.
                    provinceBean.setCityAreasLinKageBeans(tem_cityLinkageBeanList);


                }


            }


            linkageProvinceBeanList.add(provinceBean);


        }

        return linkageProvinceBeanList;

    }

    /**
     * Builds a new bottom popup of three linked wheels on each call. The wheels start at the
     * confirmed indexes, or at the first province, city and county when nothing is confirmed.
     * Moving the province wheel reloads the cities and shows the counties of the first city;
     * moving the city wheel reloads the counties.
     */
    private void showChooseAreaDialog() {

        hideKeyBoard();
        if (dialogAreasDatas.isEmpty()) {

            dialogAreasDatas = getAreaLinkageList();
        }
        if (privoceStrings == null) {

            int len = dialogAreasDatas.size();
            privoceStrings = new String[len];
            for (int x = 0; x < len; x++) {

                privoceStrings[x] = dialogAreasDatas.get(x).getProvinceCNAME();
            }

        }

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_wheelview_choose_area, null);

        if (surePrvoicePosition < 0) {

            // With nothing confirmed, this loads the counties of the first province's first city,
            // so that province needs at least one city.
            showProvinceAreaLinkageBean = dialogAreasDatas.get(0);
            showcityAreaLinkageBeans = showProvinceAreaLinkageBean.getCityAreasLinKageBeans();
            showcountyLinkageAreaBeans = showcityAreaLinkageBeans.get(0).getCountyLbaseAreaLinKageBeansList();
            showPrvoicePosition = 0;
            showCityPosition = 0;
            showAreaPosition = 0;
        } else {
            showProvinceAreaLinkageBean = dialogAreasDatas.get(surePrvoicePosition);
            showcityAreaLinkageBeans = showProvinceAreaLinkageBean.getCityAreasLinKageBeans();
            showcountyLinkageAreaBeans = showcityAreaLinkageBeans.get(sureCityPosition).getCountyLbaseAreaLinKageBeansList();
            showPrvoicePosition = surePrvoicePosition;
            showCityPosition = sureCityPosition;
            showAreaPosition = sureAreaPosition;
        }


        final WheelView provinceWv = view.findViewById(R.id.wv_provinces);

        provinceWv.setEntries(privoceStrings);
        provinceWv.setCurrentIndex(showPrvoicePosition);

        int cityLen = showcityAreaLinkageBeans.size();


        String[] cityStrings = new String[cityLen];
        for (int x = 0; x < cityLen; x++) {

            cityStrings[x] = showcityAreaLinkageBeans.get(x).getCityCNAME();

        }

        final WheelView cityWv = view.findViewById(R.id.wv_cities);

        cityWv.setEntries(cityStrings);
        cityWv.setCurrentIndex(showCityPosition);


        int areaLen = showcountyLinkageAreaBeans.size();
        String[] areaStrings = new String[areaLen];
        for (int x = 0; x < areaLen; x++) {

            areaStrings[x] = showcountyLinkageAreaBeans.get(x).getCNAME();

        }
        final WheelView countlyWv = view.findViewById(R.id.wv_areas);
        countlyWv.setEntries(areaStrings);
        countlyWv.setCurrentIndex(showAreaPosition);

        // Rebuilds the city entries for the new province and shows the counties of its first city.
        provinceWv.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldIndex, int newIndex) {

                showPrvoicePosition = newIndex;

                showProvinceAreaLinkageBean = dialogAreasDatas.get(showPrvoicePosition);
                showcityAreaLinkageBeans = showProvinceAreaLinkageBean.getCityAreasLinKageBeans();
                int cityLen = showcityAreaLinkageBeans.size();
                String[] cityStrings = new String[cityLen];
                for (int x = 0; x < cityLen; x++) {

                    cityStrings[x] = showcityAreaLinkageBeans.get(x).getCityCNAME();

                }
                cityWv.setEntries(cityStrings);

                showcountyLinkageAreaBeans = showcityAreaLinkageBeans.get(0).getCountyLbaseAreaLinKageBeansList();
                int areaLen = showcountyLinkageAreaBeans.size();
                String[] areaStrings = new String[areaLen];
                for (int x = 0; x < areaLen; x++) {

                    areaStrings[x] = showcountyLinkageAreaBeans.get(x).getCNAME();

                }
                countlyWv.setEntries(areaStrings);


            }
        });


        cityWv.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldIndex, int newIndex) {


                CityAreaLinkageBean cityAreaLinkageBean = showcityAreaLinkageBeans.get(newIndex);
                showcountyLinkageAreaBeans = cityAreaLinkageBean.getCountyLbaseAreaLinKageBeansList();

                int areaLen = showcountyLinkageAreaBeans.size();
                String[] areaStrings = new String[areaLen];
                for (int x = 0; x < areaLen; x++) {

                    areaStrings[x] = showcountyLinkageAreaBeans.get(x).getCNAME();

                }
                countlyWv.setEntries(areaStrings);

                // Wraparound is turned on only with two or more counties, so an empty or
                // single-entry wheel does not cycle.
                if (areaLen < 2) {

                    countlyWv.setCyclic(false);
                } else {
                    countlyWv.setCyclic(true);
                }


            }
        });


        countlyWv.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldIndex, int newIndex) {

            }
        });


        Button bt_cancel = view.findViewById(R.id.btn_dialog_cancel_end_area);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAreaWindow.dismiss();
            }
        });


        Button bt_sure = view.findViewById(R.id.btn_dialog_sure_end_area);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels' current indexes become the confirmed ones that the submit handler
                // later reads.
                surePrvoicePosition = provinceWv.getCurrentIndex();

                sureCityPosition = cityWv.getCurrentIndex();
                sureAreaPosition = countlyWv.getCurrentIndex();
                chooseAreaWindow.dismiss();


                if (surePrvoicePosition < 0) {

                    chooseAreaTv.setText("");

                } else {
                    if (dialogAreasDatas.isEmpty()) {

                        dialogAreasDatas = getAreaLinkageList();
                    }
                    ProvinceAreaLinkageBean provinceAreaLinkageBean = dialogAreasDatas.get(surePrvoicePosition);
                    CityAreaLinkageBean cityAreaLinkageBean = provinceAreaLinkageBean.getCityAreasLinKageBeans().get(sureCityPosition);
                    List<CountyLinkageAreaBean> countyLinkageBeanList = cityAreaLinkageBean.getCountyLbaseAreaLinKageBeansList();

                    if (countyLinkageBeanList == null || countyLinkageBeanList.isEmpty()) {
                        // The area text is province plus city, with the county name added when the
                        // city has counties. For example, province A, city B and county C give
                        // ABC.
                        chooseAreaTv.setText(provinceAreaLinkageBean.getProvinceCNAME() + cityAreaLinkageBean.getCityCNAME());


                    } else {


                        chooseAreaTv.setText(provinceAreaLinkageBean.getProvinceCNAME() + cityAreaLinkageBean.getCityCNAME() + cityAreaLinkageBean.getCountyLbaseAreaLinKageBeansList().get(sureAreaPosition).getCNAME());

                    }

                    // The same text becomes the geocode query with the city name as search city.
                    // The city name is also kept for later detail address edits.
                    String locationStr = chooseAreaTv.getText().toString().trim();
                    String cityName = cityAreaLinkageBean.getCityCNAME();

                    lastChooseCityName = cityName;
                    locationNameAsyn(locationStr, cityName);
                }
            }
        });


        // A new window replaces chooseAreaWindow on each call. Because it is focusable and has a
        // background, Back or an outside touch closes it; it is anchored at the bottom of the
        // screen.
        chooseAreaWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //  区域选择窗口，显示在界面底部
        chooseAreaWindow.setFocusable(true);
        chooseAreaWindow.setBackgroundDrawable(new BitmapDrawable());

        chooseAreaWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Takes the first candidate only when the result code is 1000 and the address list is
     * non-empty; otherwise the previous coordinates, or the -1000 marker, stay. Since a search
     * starts on each address edit, the last result to arrive wins.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int i) {

        if (i == 1000 && result != null && result.getGeocodeAddressList() != null && !result.getGeocodeAddressList().isEmpty()) {

            GeocodeAddress geocodeAddress = result.getGeocodeAddressList().get(0);
            chooseLatitude = geocodeAddress.getLatLonPoint().getLatitude();
            chooseLongitude = geocodeAddress.getLatLonPoint().getLongitude();
        }
    }

    /**
     * No reverse geocode is ever requested here, so this callback does nothing.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    /**
     * Creates a fresh GeocodeSearch on each call, with this activity as listener, and starts an
     * asynchronous query whose answer arrives in onGeocodeSearched.
     */
    private void locationNameAsyn(String name, String cityName) {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        GeocodeQuery query = new GeocodeQuery(name, cityName);
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    /**
     * mkdirs creates the compression directory when it is missing and returns false when it
     * already exists. Both branches return the same path, so callers get it whichever way mkdirs
     * went.
     */
    private String getPath() {

        File file = new File(AppConstant.APP_DIR_IMAGE_COMPRESS);
        String path = AppConstant.APP_DIR_IMAGE_COMPRESS;
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

}
