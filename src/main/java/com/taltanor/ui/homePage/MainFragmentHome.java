/*
 * Shows the home tab: a paged list of shop activities fetched through Retrofit, under a banner
 * header whose images come from CommonProtocol, plus a reminder dialog about the store's remaining
 * days. initView finds the views and reads the token; initData builds the adapter, loads page 1
 * and decides on the dialog; initListener wires pull-to-refresh and load-more. Every list request
 * goes through initHome, which reads the shared pageIndex and activityListQueryMap. Its updateType
 * chooses between replacing the list, refreshing it or appending a page, and pageIndex is rolled
 * back when a load-more fails.
 */
package com.taltanor.ui.homePage;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.BaseFragment;
import com.taltanor.common.base.Global;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.IntentUtil;
import com.taltanor.common.utils.RxTextTool;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.CarouselPictureBean;
import com.taltanor.model.bean.ShopActivityListBean;
import com.taltanor.model.response.ShopActivityResponse;
import com.taltanor.ui.homePage.adapter.HomeAdapter;
import com.taltanor.ui.homePage.adapter.HomeBannerImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragmentHome extends BaseFragment {

    private LinearLayout mLlNoDate;
    private AlertDialog overTimeAlertDialog;
    private Context fContext;
    private Banner banner;
    /**
     * Static, so every instance of this fragment shares the token last read in initView.
     */
    private static String token;
    private RecyclerView recyclerView;
    /**
     * The list shown by the adapter; initHome clears, refills or appends to it in place and then
     * calls notifyDataSetChanged.
     */
    private List<ShopActivityListBean> data = new ArrayList<>();
    /**
     * One-based page number sent as pageNumber; reset to 1 on refresh, raised by load-more, and
     * never left below 1 after a failure.
     */
    private int pageIndex = 1;
    private HomeAdapter adapter;
    private View emptyView;
    private SmartRefreshLayout homeListSrl;
    /**
     * One static CommonProtocol instance, shared by all fragment instances, used only for the
     * banner request.
     */
    private static CommonProtocol mProtocol = new CommonProtocol();
    /**
     * Query parameters reused for every list request: token is put once in initData, and
     * pageNumber is overwritten before each call.
     */
    private Map<String, Object> activityListQueryMap = new HashMap<>();
    private List<CarouselPictureBean.ListBean> bannerList = new ArrayList<>();
    /**
     * Days read from the launching intent; together with the intent flags, it decides whether the
     * reminder dialog opens.
     */
    private int hadDay;
    private long userId;
    private long storeId;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so the refresh header and footer in initView can be built with the host context.
        fContext = context;
    }


    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // The empty string is the fallback when no token is stored; initData later copies this
        // value into the query map, so initView must run first.
        token = SharedPreUtil.getString(Global.mContext, "token", "");
        recyclerView = findView(R.id.rv_home);
        mLlNoDate = findView(R.id.ll_no_date);
        homeListSrl = findView(R.id.srl_home_list_home_fragment);
        homeListSrl.setRefreshHeader(new ClassicsHeader(fContext));
        homeListSrl.setRefreshFooter(new ClassicsFooter(fContext));
        // Inflated from the empty-data layout without a parent, so it is not attached to any view
        // here.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);

        TextView titleView = findView(R.id.tv_title);
        SpanUtils utils = new SpanUtils();
        utils.append("首页")
                .setBold();
        titleView.setText(utils.create());
    }

    @Subscribe
    public void onEvent(Message msg) {
        int what = msg.what;
    }

    @Override
    public void initListener() {
        /**
         * 下拉刷新
         */
        homeListSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at the first page, e.g. after loading pages 1 to 4,
                // pageIndex goes back to 1 and the list is replaced.
                pageIndex = 1;
                initHome(1);
            }
        });
        /**
         * 上拉加载
         */
        homeListSrl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page number is raised before the request, so initHome(2) asks for the next
                // page; initHome lowers it again if that request fails.
                pageIndex++;
                initHome(2);
            }
        });

    }


    @Override
    public void initData() {
        // -1 is the fallback when no user id is stored; the id becomes part of the first-login
        // preference key.
        userId = SharedPreUtil.getLong(getContext(), "id", -1L);
        // Both this days extra and the store id fall back to -1600000 when the launching intent
        // lacks them; with that fallback hadDay is not above zero, so no reminder dialog opens.
        hadDay = getActivity().getIntent().getIntExtra("store_expire_days_in_business_circle", -1600000);
        storeId = getActivity().getIntent().getLongExtra("current_pay_store_id", -1600000);

        activityListQueryMap.put("token", token);
        adapter = new HomeAdapter(R.layout.item_home, data);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        pageIndex = 1;
        // updateType 0 is the initial full load: it replaces the list and shows the no-data view
        // when page 1 comes back empty.
        initHome(0);
        //增加轮播
        boolean isInBusinessCircle = getActivity().getIntent().getBooleanExtra("is_member_in_trade_circle", false);
        // The key joins the text with userId and storeId, e.g. user 12 and store 5 give
        // "is_first_login_125"; it stays true until showOverTimeMindDialog writes false.
        boolean isFirstLogin = SharedPreUtil.getBoolean(getContext(), "is_first_login_" + userId + storeId, true);

        // This flag, not isInBusinessCircle, is what the dialog receives as its first argument and
        // uses to choose between its two title and text sets.
        boolean isExpireInBusinessCircle = getActivity().getIntent().getBooleanExtra("store_expire_is_in_business_circle", false);
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_banner, null);
        initBanner(headerView);
        // Worked case for the check below: with the member flag true and hadDay 3, the dialog
        // opens on every launch; with hadDay 10, it opens only while the first-login flag is still
        // true, and opening it clears that flag.
        adapter.setHeaderView(headerView);
        //剩余3天时每次都提醒，否则只在首次登录时提醒
        if (isInBusinessCircle && hadDay > 0 && (hadDay == 3 ? true : isFirstLogin))
            showOverTimeMindDialog(isExpireInBusinessCircle, hadDay, userId);
    }

    /**
     * 首页轮播
     *
     * @param headerView
     */
    private void initBanner(View headerView) {
        // The banner lives in the adapter header view, so it is looked up there and not in the
        // fragment layout.
        banner = headerView.findViewById(R.id.banner_home_page);
        banner.setBannerStyle(1);
        //设置切换动画
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner.isAutoPlay(true);
        // Pages change every 3000 ms while auto-play is on.
        banner.setDelayTime(3000);
        //设置指示器位置
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new HomeBannerImageLoader());
        // The banner updates only when the callback's request code is HTTP_CRAOUSEPICTURE. Other successful codes
        // are ignored.
        mProtocol.getCraousePicture(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int requestCode, Message msg) {
                if (requestCode == HttpConsts.HTTP_CRAOUSEPICTURE) {
                    CarouselPictureBean mCarouselPictureBean = (CarouselPictureBean) msg.obj;
                    // Clearing before addAll makes a repeated response replace the banner images
                    // instead of adding to them.
                    bannerList.clear();
                    List<CarouselPictureBean.ListBean> list = mCarouselPictureBean.getList();
                    bannerList.addAll(list);
                    banner.setImages(bannerList);
                    banner.start();
                }
            }

            @Override
            public void onHttpError(int requestCode, String error) {
                // Any banner request error is only shown as a toast; the banner keeps whatever
                // images it already had.
                SingleToast.showShortToast(Global.mContext, error);
            }
        }, token, 2);
    }

    /**
     * @param updateType 更新类型   0:完全重新刷新 1:下拉刷新  2:上拉加载
     */
    private void initHome(final int updateType) {
        // Written into the shared map just before the call, so the request always carries the
        // current pageIndex.
        activityListQueryMap.put("pageNumber", pageIndex);
        RetrofitManager.getInstance().getRetrofitAPI().getShopActivtiesList(activityListQueryMap)
                .enqueue(new Callback<ShopActivityResponse>() {
                    @Override
                    public void onResponse(Call<ShopActivityResponse> call, Response<ShopActivityResponse> response) {
                        // A pull-to-refresh spinner is closed on any HTTP response, successful or
                        // not, before the body is checked.
                        if (updateType == 1) {//下拉刷新
                            homeListSrl.finishRefresh(400);
                            mLlNoDate.setVisibility(View.GONE);
                        }


                        if (response.isSuccessful()) {
                            mLlNoDate.setVisibility(View.GONE);
                            // The server's own code decides success: a well-formed HTTP response
                            // can still carry a non-zero code, handled in the else branch below.
                            int code = response.body().getCode();//返回码
                            String message = response.body().getMessage();//返回消息
                            //0--成功
                            if (code == 0) {

                                // Full load: the no-data view and load-more follow whether page 1
                                // is empty.
                                if (updateType == 0) {//0完全刷新
                                    List<ShopActivityListBean> dataHome = response.body().getData();
                                    data.clear();
                                    data.addAll(dataHome);
                                    if (data.isEmpty()) {
                                        homeListSrl.setEnableLoadmore(false);
                                        mLlNoDate.setVisibility(View.VISIBLE);
                                    } else {
                                        homeListSrl.setEnableLoadmore(true);
                                        mLlNoDate.setVisibility(View.GONE);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else if (updateType == 1) {//下拉刷新
                                    // Pull-to-refresh first clears any earlier "no more data"
                                    // state so load-more works again after the list was exhausted.
                                    homeListSrl.resetNoMoreData();//恢复加载更多
                                    List<ShopActivityListBean> dataHome = response.body().getData();
                                    data.clear();
                                    data.addAll(dataHome);
                                    if (data.isEmpty()) {
                                        homeListSrl.setEnableLoadmore(false);
                                    } else {
                                        homeListSrl.setEnableLoadmore(true);
                                    }

                                    adapter.notifyDataSetChanged();
                                } else if (updateType == 2) {//上拉加载
                                    // The page goes into a separate list first, so an empty page
                                    // can be detected before anything is added to data.
                                    List<ShopActivityListBean> dataHome = new ArrayList<>();
                                    dataHome.clear();
                                    dataHome.addAll(response.body().getData());
                                    // An empty page ends paging with the no-more-data footer; a
                                    // non-empty one closes the footer and appends, e.g. 10 items
                                    // plus a 10-item page gives 20.
                                    if (dataHome.isEmpty()) {
                                        homeListSrl.finishLoadmoreWithNoMoreData();
                                    } else {
                                        homeListSrl.finishLoadmore(300);//上拉加载结束
                                        data.addAll(dataHome);
                                        adapter.notifyDataSetChanged();
                                    }

                                }
                            } else {
                                // For a failed load-more, the earlier increment is undone so the
                                // same page is asked for next time, e.g. pageIndex 4 goes back to
                                // 3.
                                if (updateType == 2) {
                                    homeListSrl.finishLoadmore(200);//上拉加载失败
                                    pageIndex--;
                                }
                                // Clamp so pageIndex never stays below the first page.
                                if (pageIndex < 1) {
                                    pageIndex = 1;
                                }
                                //code错误处理
                                RetrofitErrorHandler.onHandMsgCode(code, message, (BaseActivity) getActivity());
                            }


                        } else {
                            // An unsuccessful HTTP status rolls back a load-more the same way and
                            // shows the no-data view before the status is handled.
                            if (updateType == 2) {
                                homeListSrl.finishLoadmore(200);//上拉加载失败
                                pageIndex--;
                            }
                            if (pageIndex < 1) {
                                pageIndex = 1;
                            }
                            mLlNoDate.setVisibility(View.VISIBLE);
                            //http请求错误处理
                            RetrofitErrorHandler.onHandHttpCode(response, (BaseActivity) getActivity());
                        }

                    }

                    @Override
                    public void onFailure(Call<ShopActivityResponse> call, Throwable t) {
                        // A network failure closes whichever indicator the request opened: the
                        // refresh header for type 1, or the load-more footer for type 2 with the
                        // page rolled back.
                        if (updateType == 1) {//下拉刷新
                            homeListSrl.finishRefresh(200);
                        } else if (updateType == 2) {
                            homeListSrl.finishLoadmore(200);//上拉加载失败
                            pageIndex--;
                        }
                        if (pageIndex < 1) {
                            pageIndex = 1;
                        }
                        // The no-data view is shown on failure even if earlier rows are still in
                        // the list.
                        mLlNoDate.setVisibility(View.VISIBLE);
                        //请求失败
                        RetrofitErrorHandler.handlerError(call, t);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Builds and shows the renewal reminder dialog; the first argument picks the trial-period or
     * usage-period texts, and remainDays picks the remaining-days wording over the ended wording
     * when above zero.
     */
    private void showOverTimeMindDialog(boolean isInBusinessCircle, int remainDays, final long tradeId) {
        // The first-login flag is cleared before showing, so later launches show the dialog again
        // only when the remaining days are exactly 3.
        SharedPreUtil.saveBoolean(getContext(), "is_first_login_" + userId + storeId, false);
        overTimeAlertDialog = null;
        overTimeAlertDialog = new AlertDialog.Builder(getActivity()).create();
        // The dialog is shown before its window is changed; the transparent ColorDrawable lets the
        // custom layout's own background show.
        overTimeAlertDialog.show();
        overTimeAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        overTimeAlertDialog.getWindow().setContentView(R.layout.dialog_show_renew_service_charge);

        // These lookups work only after setContentView, since the views come from the
        // dialog_show_renew_service_charge layout.
        TextView tv_title = overTimeAlertDialog.findViewById(R.id.tv_remind_charge_dialog_title);
        TextView tv_desc = overTimeAlertDialog.findViewById(R.id.tv_remind_charge_dialog_desc);
        ImageView img_close = overTimeAlertDialog.findViewById(R.id.iv_remind_charge_dialog_close_dialog);
        img_close.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                overTimeAlertDialog.dismiss();
            }
        });
        // True selects the trial-period title; each branch then builds the centred description
        // with RxTextTool, highlighting the day counts and fees in the primary text colour.
        if (isInBusinessCircle) {
            tv_title.setText("试用期温馨提醒");
            // The remaining-days text inserts remainDays directly, e.g. 3 yields a highlighted
            // "3天".
            if (remainDays > 0) {
                RxTextTool.getBuilder("")
                        .setAlign(Layout.Alignment.ALIGN_CENTER)
                        .append("欢迎使用店抱抱，从注册成功日起，店抱抱体验期为")
                        .append("60天").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                        .append("，您的试用期还剩下").append(remainDays + "天").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                        .append("。试用期满后，若需要继续使用的店铺，需支付每天").append("1元").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                        .append("作为店抱抱平台服务费，请一次性支付年费").append("365元").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                        .append("。谢谢您的使用，店抱抱让您的店铺业绩增增增！！！")
                        .into(tv_desc);
            } else {
                RxTextTool.getBuilder("")
                        .setAlign(Layout.Alignment.ALIGN_CENTER)
                        .append("欢迎使用店抱抱，从注册成功日起，店抱抱体验期为")
                        .append("60天").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                        .append("，您的体验期").append("已结束").setForegroundColor(getResources().getColor(R.color.text_color_primary)).append("。")
                        .append("若需要继续使用的店铺，需支付每天").append("1元").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                        .append("作为店抱抱平台服务费，请一次性支付年费").append("365元").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                        .append("。谢谢您的使用，店抱抱让您的店铺业绩增增增！！！")
                        .into(tv_desc);
            }
        } else {
            // False selects the usage-period title, with the same remaining-days or ended choice
            // below.
            tv_title.setText("使用期温馨提醒");
            if (remainDays > 0) {
                RxTextTool.getBuilder("")
                        .setAlign(Layout.Alignment.ALIGN_CENTER)
                        .append("尊敬的店抱抱用户，您的店铺在店抱抱平台的有效期还剩下")
                        .append(remainDays + "天").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                        .append("。").append(remainDays + "天").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                        .append("后您的店铺将在店抱抱平台暂停使用。").append("为了不影响您的正常销售，需支付每天").append("1元").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                        .append("作为店抱抱平台服务费，请一次性支付年费").append("365元").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                        .append("。谢谢您的使用，店抱抱让您的店铺业绩增增增！！！")
                        .into(tv_desc);
            } else {
                RxTextTool.getBuilder("")
                        .setAlign(Layout.Alignment.ALIGN_CENTER)
                        .append("尊敬的店抱抱用户，您的店铺在店抱抱平台已暂停使用，")
                        .append("若需要继续使用的店铺，需支付每天").append("1元").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                        .append("作为店抱抱平台服务费，请一次性支付年费").append("365元").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                        .append("。谢谢您的使用，店抱抱让您的店铺业绩增增增！！！")
                        .into(tv_desc);
            }

        }
        Button btn_ok = overTimeAlertDialog.findViewById(R.id.btn_remind_charge_dialog_go_pay);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overTimeAlertDialog.dismiss();
                // The pay flow is opened with the shared token and tradeId, which initData fills
                // with userId; the dialog is dismissed first.
                IntentUtil.goPayRenewStoreMemberInApp(getActivity(), token, tradeId, 3);
            }
        });

    }
}
