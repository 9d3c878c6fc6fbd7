/*
 * Shows a paged list of shop posts with pull-to-refresh, load-more, an industry filter chosen from
 * a drop-down popup, and a title search. Every way of loading goes through initShopData, which
 * updates the shared queryMap and pageIndex, sends one request, and then replaces or extends
 * newDataList depending on the update type. initData first fetches the industry list for the popup
 * and then the first page. initView must run before initListener and initData, because both use
 * the views, adapter and popup it creates. Posts opened from the list or through an event-bus
 * message both open SeeActivity with the post id.
 */
package com.taltanor.ui.shopkeeperCommunity.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.Global;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.SelectBean;
import com.taltanor.model.bean.ShopBean;
import com.taltanor.ui.businessCircles.businsee_mangment.adapter.PopupAdapter;
import com.taltanor.ui.shopkeeperCommunity.adapter.ShopAdapter;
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

public class ShopManagerActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private ImageView findIv;
    private RecyclerView rvshop;
    private Button button ;
    /**
     * One protocol instance serves both the shop-list request and the industry-list request.
     */
    private CommonProtocol mProtocol = new CommonProtocol();
    private String token;
    //1  是我的  0 所有店铺
    private Integer integer=0;
    private PopupWindow mPopWindow;
    private ListView listView;
    private PopupAdapter popupAdapter;
    /**
     * Popup labels. Index 0 is the "全部" entry, and each index matches the same index in
     * industryIds.
     */
    private ArrayList list = new ArrayList();
    private ShopAdapter adapter;
    /**
     * Backing list handed to ShopAdapter. It is cleared and refilled in place before
     * notifyDataSetChanged, so it must not be reassigned or the adapter would keep showing the old
     * list.
     */
    List<ShopBean.DataBean> newDataList = new ArrayList<>();
    private View emptyView;
    private SmartRefreshLayout swipeRefreshLayout;
    private ImageView back;
    private EditText searchTitleEt;

    private List<SelectBean.ListBean> selectBeanList;
    /**
     * 1-based page number that is sent as pageNumber. Load-more raises it, and every other update
     * type resets it to 1.
     */
    private int pageIndex = 1;
    private List<Integer> industryIds = new ArrayList<>();

    //请求店铺数据的参数
    private Map<String, Object> queryMap = new HashMap<>();



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The registration below is balanced by the unregister in onDestroy; without it the bus
        // would keep a reference to a finished activity.
        super.onCreate(savedInstanceState);
        // 注册事件总线
        EventBus.getDefault().register(this);
    }


    /**
     * Only VIEW_POSTS_DETAILS messages are handled; any other message type is ignored.
     */
    @Subscribe
    public void onEvent(MessageEvent message) {
        // 查看帖子详情
        if(message.waht== EventsConstant.VIEW_POSTS_DETAILS){
            // Assumes the payload of this event type is a ShopBean.DataBean; any other payload
            // would make the cast throw.
            ShopBean.DataBean companyPositionBean = (ShopBean.DataBean) message.message;
            Intent serIntent = new Intent(this, SeeActivity.class);

            // The id is sent as a string under the same extra key used by the list item click
            // handler.
            String     storePostingsId=companyPositionBean.getId()+"";
            serIntent.putExtra("storePostingsId",storePostingsId);
            startActivity(serIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册事件总线
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void initView() {
        title = findViewById(R.id.tv_title);
        rvshop = findViewById(R.id.rv_shop);
        button = findViewById(R.id.btn_shop_select);
        findIv = findViewById(R.id.iv_find_shop_posts);
        findIv.setOnClickListener(this);
        back = findViewById(R.id.btn_back);
        searchTitleEt = findView(R.id.et_searchTitle);
        swipeRefreshLayout = findView(R.id.srl_shop_manager);
        // Inflated without a parent; the adapter shows it whenever newDataList is empty.
        emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_no_data_image, null, false);
        adapter = new ShopAdapter(getApplicationContext(), R.layout.item_shop, newDataList);
        adapter.setEmptyView(emptyView);
        //设置列表布局
        rvshop.setLayoutManager(new LinearLayoutManager(Global.mContext));
        rvshop.setAdapter(adapter);
        // Built here so the button listener in initListener finds mPopWindow already created.
        initPopupwindow();
    }

    @Override
    public void initListener() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button opens and closes the popup.
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                } else {
                    mPopWindow.showAsDropDown(button);
                }
            }
        });

        // 返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initSmartRefreshLayoutView();

        //查看详情
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes newDataList directly, because the adapter was built
                // over that same list.
                Long id = newDataList.get(position).getId();
                Intent serIntent = new Intent(ShopManagerActivity.this, SeeActivity.class);
                serIntent.putExtra("storePostingsId",id+"");
                startActivity(serIntent);
            }
        });
    }

    private void initPopupwindow() {
        View convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupwindow_myshop, null);
        listView = convertView.findViewById(R.id.list_myshop);
        // -2 is WRAP_CONTENT for both width and height, and the true flag makes the popup
        // focusable.
        mPopWindow = new PopupWindow(convertView, -2, -2, true);
        mPopWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that a tap outside the
        // popup dismisses it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.setContentView(convertView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                button.setText(list.get(position) + "");
                // The clicked position is passed on as an index into industryIds, which is aligned
                // with list.
                mPopWindow.dismiss();
                //刷新数据
                initShopData(3, position);
            }
        });
        // The list starts empty; initSelect fills it and calls notifyDataSetChanged once the
        // industries arrive.
        popupAdapter = new PopupAdapter(this, list);
        listView.setAdapter(popupAdapter);
    }

    private void initSmartRefreshLayoutView() {
        // Header and footer give the visual pull-to-refresh and load-more indicators that are
        // finished in the request callbacks.
        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getApplicationContext()));
        swipeRefreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()));

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新数据
                initShopData(1, 0);
            }
        });

        swipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //加载数据
                initShopData(2, 0);
            }
        });
    }


    @Override
    public void initData() {
        title.setText("店铺论坛");

        // Sets up the arrow icon on the drop-down button.
        initdrawable();
        // Asynchronous; the popup stays empty until this request succeeds.
        initSelect();

        // Falls back to an empty token if none is stored.
        token = SharedPreUtil.getString(this, "token", "");
        queryMap.put("token", token);
        // Nothing in this class reassigns integer, so isMine is always sent as 0.
        queryMap.put("isMine", integer);
        initShopData(0, 0);
    }


    //更新类型 updateType 0初次加载1刷新2加载3点击下拉按钮 4点击搜索按钮
    public void initShopData(final int updateType, final int industryPosition) {
        // Only the first load, industry switch and search show the progress dialog;
        // pull-to-refresh and load-more rely on the layout's own indicators.
        if (updateType == 0) {
            pageIndex = 1;
            showProgressDialog("");
        }
        if (updateType ==1) {
            pageIndex = 1;
        }
        if (updateType ==2) {
            // The page is advanced before the request. onHttpError steps it back, e.g. 3 becomes 4
            // here and returns to 3 on failure.
            pageIndex++;
        }
        if (updateType ==3) {
            //位置0表示全部行业，不按行业筛选
            if(industryPosition==0){
                queryMap.remove("industryId");
            }else {
                // For example, position 2 picks industryIds.get(2), which is the id of the second
                // industry from the server, because index 0 holds the "全部" placeholder.
                queryMap.put("industryId", industryIds.get(industryPosition));
            }
            // Switching industry drops any title filter from the query, even though the search box
            // keeps its text.
            queryMap.remove("title");
            pageIndex = 1;
            showProgressDialog("");
        }
        if (updateType ==4) {
            // Trimming means a box holding only spaces counts as empty and clears the title
            // filter.
            String title = searchTitleEt.getText().toString().trim();
            if (title.isEmpty()) {
                queryMap.remove("title");
            } else {
                queryMap.put("title", title);
            }
            pageIndex = 1;
            showProgressDialog("");
        }
        // Written after all branches so each request carries the page chosen above.
        queryMap.put("pageNumber", pageIndex);
        mProtocol.getShop(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int resultFlag, Message msg) {
                dismissProgressDialog();
                // Only results flagged HTTP_SHOP are applied; other flags just close the dialog.
                if (resultFlag == HttpConsts.HTTP_SHOP) {
                    ShopBean bean = (ShopBean) msg.obj;
                    List<ShopBean.DataBean> newData = new ArrayList<>();
                    // The page is copied so the list handed back in the response is not aliased
                    // into newDataList.
                    newData.addAll(bean.getData());
                    if (updateType == 0) {
                        //初次加载
                        newDataList.clear();
                        newDataList.addAll(newData);
                        // Load-more is enabled only when the first page has data; an empty first
                        // page leaves nothing to page after.
                        if (newDataList.isEmpty()) {
                            swipeRefreshLayout.setEnableLoadmore(false);
                        } else {
                            swipeRefreshLayout.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if(updateType==1){
                        //刷新
                        swipeRefreshLayout.finishRefresh(300);
                        // Clears any no-more-data state left by an earlier load-more that returned
                        // an empty page, so paging can resume.
                        swipeRefreshLayout.resetNoMoreData();
                        newDataList.clear();
                        newDataList.addAll(newData);
                        if (newDataList.isEmpty()) {
                            swipeRefreshLayout.setEnableLoadmore(false);
                        } else {
                            swipeRefreshLayout.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if(updateType==2) {
                        //加载
                        if(newData.isEmpty()){
                            // An empty page is not appended; it marks the end, and the footer
                            // stops offering more pages.
                            swipeRefreshLayout.finishLoadmoreWithNoMoreData();
                        }else {
                            newDataList.addAll(newData);
                            swipeRefreshLayout.finishLoadmore(300);
                            adapter.notifyDataSetChanged();
                        }
                    } else if(updateType==3){
                        //切换行业
                        swipeRefreshLayout.resetNoMoreData();
                        // Same replace-and-toggle handling as a refresh, but for a new industry
                        // filter.
                        newDataList.clear();
                        newDataList.addAll(newData);
                        if (newDataList.isEmpty()) {
                            swipeRefreshLayout.setEnableLoadmore(false);
                        } else {
                            swipeRefreshLayout.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    }else if(updateType==4){
                        // Same replacement for a title search; the query already holds or omits
                        // the title set above.
                        swipeRefreshLayout.resetNoMoreData();
                        newDataList.clear();
                        newDataList.addAll(newData);
                        if (newDataList.isEmpty()) {
                            swipeRefreshLayout.setEnableLoadmore(false);
                        } else {
                            swipeRefreshLayout.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();

                    }
                }
            }

            @Override
            public void onHttpError(int errorType, String errorMsg) {
                // Closes the dialog for every update type, including those that never showed it.
                dismissProgressDialog();
                if (updateType==1) {
                    swipeRefreshLayout.finishRefresh(200);
                }
                if (updateType==2) {
                    swipeRefreshLayout.finishLoadmore(200);
                    // Undoes the increment made before this failed load-more request, so the next
                    // attempt asks for the same page.
                    pageIndex--;
                }
                // Keeps the page at 1 or above.
                if(pageIndex<1){
                    pageIndex=1;
                }
                SingleToast.showShortToast(getApplicationContext(), errorMsg);

            }
        }, queryMap);

    }

    /**
     * 初始化行业数据
     */
    private void initSelect() {
        mProtocol.getSelect(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int resultFlag, Message msg) {
                SelectBean bean = (SelectBean) msg.obj;
                selectBeanList = bean.getList();
                list.clear();
                industryIds.clear();
                list.add("全部");
                //全部 行业的id
                industryIds.add(-100);
                // Labels and ids are added in the same loop, so each label's index matches its
                // id's index.
                for(int i = 0;i<selectBeanList.size();i++) {
                    String name = selectBeanList.get(i).getName();
                    list.add(name);
                    industryIds.add(selectBeanList.get(i).getId());

                }
                // Refreshes the popup list now that the labels are filled.
                popupAdapter.notifyDataSetChanged();
            }

            @Override
            public void onHttpError(int errorType, String errorMsg) {

            }
        });

    }

    /**
     * 设置下拉按钮右侧的图标
     */
    private void initdrawable() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_xaila);
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set
        // explicitly (30×30 here) or the icon would not appear.
        drawable.setBounds(0, 0, 30, 30);
        button.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_find_shop_posts:
                // The search icon starts a title search, which reads the search box text.
                initShopData(4, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        // Layout inflated for this screen; it must contain every view id looked up in initView.
        return R.layout.activity_shop_manager;
    }
}
