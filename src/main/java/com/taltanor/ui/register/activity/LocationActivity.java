/*
 * Shows the user's position on an AMap map and lets them browse two server lists: nearby entries
 * and business circles. A continuous AMap location client writes each successful fix into latitude
 * and longitude, adds a marker and feeds the map's location dot; the first fix also reloads page
 * one of the nearby list. The nearby list lives in a dialog opened from iv_business and is paged
 * through initNearby, using the shared pageIndex and isClean fields. The business-circle search
 * dialog is built once in initDatasAndEvents and filled by getSearchBuinessCircleDatas, which
 * sends querySerchMap with the latest coordinates, an optional name and the current page.
 */
package com.taltanor.ui.register.activity;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.Global;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.BuinessCircleBean;
import com.taltanor.model.bean.NearbyBean;
import com.taltanor.model.response.BuinessCircleBeanResponse;
import com.taltanor.ui.register.adapter.BusinessCircleListInDialogAdapter;
import com.taltanor.ui.register.adapter.NearbyAdapter;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own marker-click listener and info-window adapter for the map built in initMap.
 */
public class LocationActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {

    private ImageView back;
    private EditText findShopEt;
    private MapView mMapView;
    private AMap mMap;
    /**
     * Saved in onCreate and handed to mMapView.onCreate in initMap.
     */
    private Bundle mSavedInstanceState;
    private SensorManager mSM;
    private Sensor mSensor;
    private ImageView imageView;
    private ImageView neebyImage;
    private CommonProtocol mProtocol = new CommonProtocol();
    /**
     * Holds only the last page received from getNearby; beanList holds all accumulated pages.
     */
    private List<NearbyBean.DataBean> data;
    /**
     * Both start at 0.0 and are overwritten by each successful fix; the location listener reads
     * the pair 0,0 as meaning no fix has arrived yet.
     */
    private double latitude;
    private double longitude;
    private String token;
    /**
     * Passed to getNearby with the coordinates and page on every nearby request.
     */
    private double fanwei = 42;
    private NearbyAdapter nearbyAdapter;
    private RecyclerView rvNearby;
    private SpringView springView;
    /**
     * 1-based page of the nearby list, advanced by upMore and stepped back by a matching failed
     * request.
     */
    private int pageIndex = 1;
    List<NearbyBean.DataBean> beanList = new ArrayList<NearbyBean.DataBean>();
    /**
     * Set before each nearby request: true makes the response replace beanList, false makes it
     * append.
     */
    private boolean isClean;
    private TextView titleTv;
    private ImageView loookForBuinessCircleIv;
    private AlertDialog serchAlertDialog;
    private RecyclerView searchBusinessRv;
    private SmartRefreshLayout searchSmartRefreshLayout;
    private BusinessCircleListInDialogAdapter businessCircleListInDialogAdapter;
    /**
     * Sent as "radius" in every business-circle search.
     */
    private double searchDoubleNum = 50000;
    private AMapLocationClient mLocationClient = null;
    /**
     * Query parameters for the business-circle search, reused across calls and rewritten key by
     * key.
     */
    private Map<String, Object> querySerchMap = new HashMap<>();
    /**
     * 1-based page of the business-circle search; rolled back on failures but never below 1.
     */
    private int serachBusoinessPage = 1;
    /**
     * Rows shown by businessCircleListInDialogAdapter; only changed in place with clear and
     * addAll, never reassigned.
     */
    private List<BuinessCircleBean> serchBuinessList = new ArrayList<>();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_location;
    }

    @Override
    public void initView() {
        back = findView(R.id.btn_back);
        findShopEt = findView(R.id.et_find_shop);
        imageView = findView(R.id.iv_business);
        titleTv = findView(R.id.tv_title);
        titleTv.setText("店铺注册");
        loookForBuinessCircleIv = findView(R.id.iv_look_up_nearby_business_circle);
        // Order matters: showLocationPot uses mMap from initMap and the location client created in
        // initLocation.
        initMap();
        initLocation();
        showLocationPot();
    }

    /**
     * 显示小蓝点
     */
    private void showLocationPot() {
        // Routes fixes into the map's location dot: activate stores the map's listener and starts
        // the client, deactivate clears the listener and stops the client.
        mMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                mOnLocationChangedListener = onLocationChangedListener;
                startLocation();
            }

            @Override
            public void deactivate() {
                mOnLocationChangedListener = null;
                stopLocation();
            }
        });// 设置定位监听
        mMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
    }

    /**
     * Set by activate and cleared by deactivate; each successful fix is forwarded to it.
     */
    private LocationSource.OnLocationChangedListener mOnLocationChangedListener;

    private void initLocation() {
        // 初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null location or a non-zero error code is ignored, so the last good
                // coordinates stay in place.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        // Must be read before the fields are overwritten: with fields at 0.0,0.0
                        // and a fix at 39.9,116.4, firstFix is true, and every later fix gives
                        // false.
                        boolean firstFix = latitude == 0 && longitude == 0;
                        latitude = amapLocation.getLatitude();
                        longitude = amapLocation.getLongitude();
                        //可在其中解析amapLocation获取相应内容。
                        String resultStr = "定位位置:" + amapLocation.getAddress() + "   经度" + longitude + "   纬度" + latitude;
                        // 描述覆盖在地图上的辅助图标，这个类代表这样的一个图标。
                        MarkerOptions mo = new MarkerOptions().position(new LatLng(latitude, longitude))
                                .title("北京")
                                .snippet("DefaultMarker");
                        // A new marker is added on each successful fix, about every 2000 ms, and
                        // earlier markers stay on the map.
                        mMap.addMarker(mo);
                        mOnLocationChangedListener.onLocationChanged(amapLocation);
                        // The nearby list is asked for again, as a refresh, where the first fix puts the phone.
                        if (firstFix) {
                            // A fresh page 1 that replaces the list, so entries fetched with the
                            // 0,0 coordinates are dropped.
                            pageIndex = 1;
                            isClean = true;
                            initNearby(pageIndex);
                        }
                    }
                }
            }
        });
        // The client is started here and again from activate; startLocation builds a fresh option
        // on each call.
        startLocation();
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // High-accuracy mode with continuous updates every 2000 ms until stopLocation is called.
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        mLocationOption.setOnceLocation(false);// 设置为true表示，定位一次以后定位停止
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // The null check lets this run even when no client has been created.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationActivity.this.finish();
            }
        });
        // 给Activity的ImageView设置监听器
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 创建附近列表的对话框
                final AlertDialog dialog = new AlertDialog.Builder(LocationActivity.this).create();
                // 给这个dialog添加对应的布局文件
                dialog.setView(LayoutInflater.from(Global.mContext).inflate(R.layout.nearby_dialog, null));
                // 将dialog展示出来
                dialog.show();
                // Views are looked up only after show(), because AlertDialog installs its content
                // view then; looking them up earlier would return null.
                springView = dialog.findViewById(R.id.sp_nearby);
                springView.setHeader(new DefaultHeader(getApplicationContext()));
                springView.setFooter(new DefaultFooter(getApplicationContext()));
                springView.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh reloads page 1 and replaces the list; the spring animation ends
                        // at once, before the response arrives.
                        pageIndex = 1;
                        isClean = true;
                        initNearby(pageIndex);
                        springView.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onLoadmore() {
                        // Load more appends: isClean is cleared before upMore advances pageIndex.
                        isClean = false;
                        upMore();
                        springView.onFinishFreshAndLoad();
                    }
                });
                neebyImage = dialog.findViewById(R.id.iv_nearbydemo);
                neebyImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                rvNearby = dialog.findViewById(R.id.rv_nearby);
                // A new adapter is made each time the dialog opens, seeded with the accumulated
                // beanList. Later responses give it the updated beanList.
                nearbyAdapter = new NearbyAdapter(LocationActivity.this, beanList);
                rvNearby.setLayoutManager(new LinearLayoutManager(Global.mContext));
                rvNearby.setAdapter(nearbyAdapter);
            }
        });
        // The first page is requested with whatever coordinates are held now. Before the first
        // successful fix both are 0.0, and the first fix asks again.
        initNearby(pageIndex);
    }

    /**
     * Requests one page of nearby entries for the current coordinates through CommonProtocol,
     * first rereading the token field from SharedPreUtil (empty string if unset). On success the
     * page is merged into beanList according to isClean; on failure the message is toasted and
     * pageIndex may be stepped back.
     */
    private void initNearby(final int page) {
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        mProtocol.getNearby(new BaseProtocol.HttpCallback() {
                                @Override
                                public void onHttpSuccess(int flag, Message msg) {
                                    switch (flag) {
                                        // Only flag HTTP_NEARBY is handled. Other flags and errors leave
                                        // the list unchanged.
                                        case HttpConsts.HTTP_NEARBY:
                                            NearbyBean obj = (NearbyBean) msg.obj;
                                            data = obj.getData();
                                            // isClean is read when the response arrives, so it
                                            // reflects the most recent refresh or load more, which
                                            // may not be the request that produced this response.
                                            if (isClean) {
                                                beanList.clear();
                                            }
                                            // Appending reuses the same beanList object, so the
                                            // adapter gets the same list back in setDatas.
                                            beanList.addAll(data);
                                            // 对话框尚未打开时还没有适配器
                                            if (nearbyAdapter != null) {
                                                nearbyAdapter.setDatas(beanList);
                                                nearbyAdapter.notifyDataSetChanged();
                                            }
                                            break;

                                    }
                                }

                                @Override
                                public void onHttpError(int flag, String msg) {
                                    // Steps back only when the failed page is above 1 and is still
                                    // the current one: a load more from 2 to 3 that fails gives
                                    // pageIndex 2, while a failure that arrives after a refresh
                                    // has reset pageIndex to 1 leaves it alone.
                                    if (page > 1 && page == pageIndex) {
                                        pageIndex = page - 1;
                                    }
                                    SingleToast.showShortToast(LocationActivity.this, msg);
                                }
                            }
                , latitude, longitude, fanwei, page);
    }

    private void upMore() {
        // The page is advanced before the request and is stepped back in onHttpError on failure.
        pageIndex = pageIndex + 1;
        initNearby(pageIndex);
    }

    /**
     * Must run before showLocationPot, which installs the location source on mMap.
     */
    private void initMap() {
        mMapView = findViewById(R.id.map_view);
        mMapView.onCreate(mSavedInstanceState);
        mMap = mMapView.getMap();
        //添加监听
        mMap.setOnMarkerClickListener(this);
        // Both map callbacks go to this activity: onMarkerClick and getInfoWindow below.
        mMap.setInfoWindowAdapter(this);
        mMap.moveCamera(CameraUpdateFactory.zoomTo(1000));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate, so that initMap, if it is reached during the base class's
        // creation, passes the saved state to the MapView.
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);

        // Runs after the base setup because it wires loookForBuinessCircleIv and reads findShopEt,
        // so those views must exist by now.
        initDatasAndEvents();
    }

    @Override
    protected void onDestroy() {
        // Tears down the MapView and the location client together; the client is stopped before
        // its own onDestroy.
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }

        // Only a dialog that is still showing is dismissed and released; a hidden one keeps its
        // reference.
        if (serchAlertDialog != null) {
            if (serchAlertDialog.isShowing()) {
                serchAlertDialog.dismiss();
                serchAlertDialog = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);

    }

    /**
     * Overrides a base-class hook; all clicks are handled by anonymous listeners, so the switch
     * has only a default branch.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Builds a new TextView on each request, with the same fixed text for every marker.
        TextView tv = new TextView(this);

        tv.setText("asgfjakldjfkasdjfkas");
        return tv;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // No separate contents view is supplied.
        return null;
    }

    @Override
    public void initData() {

    }

    /**
     * 初始化相关数据
     */
    private void initDatasAndEvents() {

        // These entries hold the values at this moment. Later changes to token do not update it.
        // "lat" and "lng" are rewritten with the latest fix on each new search, along with
        // "pageNumber" and "name".
        querySerchMap.put("token", token);
        querySerchMap.put("lat", latitude);
        querySerchMap.put("lng", longitude);
        querySerchMap.put("pageNumber", serachBusoinessPage);
        querySerchMap.put("radius", searchDoubleNum);


        // The dialog, adapter and refresh listeners are built only once; a later call reuses them
        // and only rewires the search button.
        if (serchAlertDialog == null) {
            serchAlertDialog = new AlertDialog.Builder(LocationActivity.this).create();
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_show_search_buiness_ciecles, null);
            serchAlertDialog.setView(view);
            searchSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout_search_business);
            ImageView closeIv = view.findViewById(R.id.iv_mistake_close_dialog);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    serchAlertDialog.dismiss();
                }
            });
            searchBusinessRv = view.findViewById(R.id.rv_search_business_circle);
            searchBusinessRv.setLayoutManager(new LinearLayoutManager(LocationActivity.this));

            businessCircleListInDialogAdapter = new BusinessCircleListInDialogAdapter(LocationActivity.this, R.layout.item_nearby_business, serchBuinessList);
            searchBusinessRv.setAdapter(businessCircleListInDialogAdapter);

            // Pull-to-refresh resets to page 1 and reloads with updateType 2, which replaces the
            // rows.
            searchSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    serachBusoinessPage = 1;
                    querySerchMap.put("pageNumber", serachBusoinessPage);
                    getSearchBuinessCircleDatas(2);
                }
            });

            searchSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    // Load more advances the page before the request; getSearchBuinessCircleDatas
                    // steps it back if the call fails.
                    serachBusoinessPage = serachBusoinessPage + 1;
                    querySerchMap.put("pageNumber", serachBusoinessPage);
                    getSearchBuinessCircleDatas(3);
                }
            });
        }

        loookForBuinessCircleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A box that is blank after trimming removes "name", so the search runs on
                // coordinates and radius alone.
                String trim = findShopEt.getText().toString().trim();
                querySerchMap.put("lat", latitude);
                querySerchMap.put("lng", longitude);
                if (trim.isEmpty()) {
                    querySerchMap.remove("name");
                } else {
                    querySerchMap.put("name", trim);
                }
                getSearchBuinessCircleDatas(1);
            }
        });
    }

    /**
     * 根据关键字和坐标获取商圈列表数据
     *
     * @param updateType 1 第一次, 2 刷新, 3 加载更多
     */
    private void getSearchBuinessCircleDatas(final int updateType) {

        // A new search always starts at page 1 and shows a progress dialog that onResponse or
        // onFailure dismisses.
        if(updateType == 1){
            serachBusoinessPage = 1;
            querySerchMap.put("pageNumber", serachBusoinessPage);
            showProgressDialog("");
        }
        RetrofitManager.getInstance().getRetrofitAPI().getBusinessCircles(querySerchMap).enqueue(new retrofit2.Callback<BuinessCircleBeanResponse>() {
            @Override
            public void onResponse(Call<BuinessCircleBeanResponse> call, Response<BuinessCircleBeanResponse> response) {

                // The indicator for the first load or refresh is closed whatever the outcome; the
                // load-more indicator is closed further down according to the result.
                if(updateType == 1){
                    dismissProgressDialog();
                }else if(updateType == 2){
                    searchSmartRefreshLayout.finishRefresh(300);
                }

                if (response.isSuccessful()) {
                    // Code 0 means success; any other code rolls the page back and goes to
                    // RetrofitErrorHandler with the server message.
                    int code = response.body().getCode();
                    String message = response.body().getMessage();
                    if (code == 0) {
                        // Clears a no-more-data state left by an earlier empty load.
                        searchSmartRefreshLayout.resetNoMoreData();
                        // Collecting into a local list first leaves serchBuinessList untouched
                        // when the page comes back empty.
                        List<BuinessCircleBean> buinessCircleBeanList = new ArrayList<BuinessCircleBean>();
                        buinessCircleBeanList.clear();
                        buinessCircleBeanList.addAll(response.body().getData());
                        if (buinessCircleBeanList.isEmpty()) {
                            SingleToast.showShortToast(LocationActivity.this, "暂无数据");
                            // An empty load-more page marks the list as exhausted; an empty first
                            // or refresh page keeps the old rows and only shows a toast.
                            if(updateType == 3){
                                searchSmartRefreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            // Types 1 and 2 replace the rows and type 3 appends them; for example,
                            // 10 rows plus a 10-row page 2 gives 20.
                            if (updateType == 1 || updateType == 2) {//刷新和第一次
                                serchBuinessList.clear();
                                serchBuinessList.addAll(buinessCircleBeanList);
                                showSearchDialog(updateType);
                            } else if (updateType == 3) {
                                searchSmartRefreshLayout.finishLoadmore(300,true);
                                serchBuinessList.addAll(buinessCircleBeanList);
                            }
                            showSearchDialog(updateType);
                        }
                    } else {
                        if (updateType == 3) {
                            searchSmartRefreshLayout.finishLoadmore(300,false);
                        }
                        // Undoes the page advance: a failed load more of page 3 returns to 2, and
                        // a failed page 1 would reach 0 and is clamped to 1.
                        serachBusoinessPage = serachBusoinessPage - 1;
                        if (serachBusoinessPage < 1) {
                            serachBusoinessPage = 1;
                        }
                        RetrofitErrorHandler.onHandMsgCode(code,message,LocationActivity.this);
                    }
                } else {
                    // Same rollback for a response with a non-success HTTP status.
                    if (updateType == 3) {
                        searchSmartRefreshLayout.finishLoadmore(300,false);
                    }
                    serachBusoinessPage = serachBusoinessPage - 1;
                    if (serachBusoinessPage < 1) {
                        serachBusoinessPage = 1;
                    }

                    RetrofitErrorHandler.onHandHttpCode(response, LocationActivity.this);
                }
            }

            @Override
            public void onFailure(Call<BuinessCircleBeanResponse> call, Throwable t) {
                // Network or parse failure: closes the load-more or refresh indicator, rolls the
                // page back in the same way, and dismisses the progress dialog for every type.
                if (updateType == 3) {
                    searchSmartRefreshLayout.finishLoadmore(300,false);
                } else if (updateType == 2) {
                    searchSmartRefreshLayout.finishRefresh(300);
                }
                serachBusoinessPage = serachBusoinessPage - 1;
                if (serachBusoinessPage < 1) {
                    serachBusoinessPage = 1;
                }
                dismissProgressDialog();

                RetrofitErrorHandler.handlerError(call,t);
            }
        });
    }

    /**
     * Shows the search dialog and redraws its list from serchBuinessList.
     */
    private void showSearchDialog(int updateType) {
        serchAlertDialog.show();
        businessCircleListInDialogAdapter.notifyDataSetChanged();
}
}
