/*
 * Lists the current user's posts page by page from getShop, with pull to refresh, load more, title
 * search, and links to the detail and new post screens. One method, initPostsData, serves all four
 * kinds of load and works on shared state. queryMap carries token, isMine, pageNumber and an
 * optional title. pageIndex holds the last page requested. newDataBeanList is the list object the
 * adapter shows, so it is only cleared and refilled in place. Other screens use the default
 * EventBus to open a post here or to trigger a reload.
 */
package com.taltanor.ui.shopkeeperCommunity.activity;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.ShopBean;
import com.taltanor.ui.shopkeeperCommunity.adapter.PostAdapter;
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

public class PostsActivity extends BaseActivity {

    private RecyclerView rvPost;
    private Button newPost;
    private ImageView back;
    private TextView title;
    private String token; /*已登录用户的Token*/
    private CommonProtocol mProtocol = new CommonProtocol();
    /**
     * This value 1 is sent under isMine in every query and is set once in initData.
     */
    private Integer integer = 1;
    /**
     * The adapter was built around this list object, and item clicks index into it. Change it only
     * in place, followed by notifyDataSetChanged.
     */
    List<ShopBean.DataBean> newDataBeanList = new ArrayList<>();
    /**
     * 当前页码
     */
    private int pageIndex = 1;

    private EditText serarchTitleEt;
    private ImageView serchIv;
    /**
     * Request parameters reused across loads. After a search, title stays in the map until a later
     * search with an empty box removes it, so refresh and load more keep the filter.
     */
    private Map<String, Object> queryMap = new HashMap<>();
    private SmartRefreshLayout smartRefreshLayout;
    private PostAdapter adapter;
    private View emptyView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        if(messageEvent.waht == EventsConstant.MY_POST){
            // The event carries the tapped post as its message. Its id goes out as a decimal
            // string, which MypostActivity parses back with Long.valueOf.
            ShopBean.DataBean dataBean = (ShopBean.DataBean)messageEvent.message;
            Intent intent = new Intent(PostsActivity.this, MypostActivity.class);
            intent.putExtra("storePostingsId", "" + dataBean.getId());
            startActivity(intent);
        }
        // Events POST_UPDATE and ADD_UPDATE close the detail and new post screens; the list reloads from
        // page 1 so edits and new posts appear.
        if (messageEvent.waht == EventsConstant.POST_UPDATE) {
            initPostsData(0);

        }
        if(messageEvent.waht == EventsConstant.ADD_UPDATE) {
            initPostsData(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        token = SharedPreUtil.getString(PostsActivity.this, "token", "");
        title = findViewById(R.id.tv_title);
        rvPost = findViewById(R.id.rv_posts);
        newPost = findViewById(R.id.new_post);
        back = findViewById(R.id.btn_back);
        serarchTitleEt = this.findView(R.id.et_search_posts_my_posts);
        serchIv = this.findView(R.id.iv_search_posts_my_posts);
        smartRefreshLayout = this.findView(R.id.sml_posts);
        // This view is inflated without a parent and given to the adapter, which shows it in place
        // of rows when the list is empty.
        emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_no_data_image, null, false);
        adapter = new PostAdapter(getApplicationContext(), R.layout.item_post, newDataBeanList);
        rvPost.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter.setEmptyView(emptyView);
        rvPost.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        newPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostsActivity.this, NewPostActivity.class);
                startActivity(intent);
            }
        });

        // This needs the adapter created in initView, because it attaches the item click listener
        // there.
        initSpringView();

        serchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A search restarts from page 1 with the box text as the title filter.
                initPostsData(3);
            }
        });
    }

    private void initSpringView() {
        /*刷新*/
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getApplicationContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pulling down reloads page 1 with the current filter still applied.
                initPostsData(1);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                initPostsData(2);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps straight into newDataBeanList because that list is what the
                // adapter shows.
                long id = newDataBeanList.get(position).getId();
                Intent intent = new Intent(PostsActivity.this, MypostActivity.class);
                intent.putExtra("storePostingsId", "" + id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        title.setText("我的帖子");
        // token is read in initView, so initView has to run before this.
        queryMap.put("token", token);
        queryMap.put("isMine", integer);
        initPostsData(0);
    }

    // updateType: 0 first load, 1 pull refresh, 2 load more, 3 search
    private void initPostsData(final int updateType) {
        // Types 0, 1 and 3 go back to page 1, while type 2 moves on one page, e.g. from 2 to 3.
        // Only types 0 and 3 show the progress dialog; refresh and load more rely on the layout's
        // own header and footer.
        if (updateType == 0) {
            pageIndex = 1;
            showProgressDialog("");
        }
        if (updateType == 1) {
            pageIndex = 1;
        }
        if (updateType == 2) {
            pageIndex = pageIndex + 1;

        }
        if (updateType == 3) {
            pageIndex = 1;
            String title = serarchTitleEt.getText().toString().trim();
            // trim turns a blank box into an empty one, so whitespace alone also clears the filter
            // and lists all posts again.
            if (title.isEmpty()) {
                queryMap.remove("title");
            } else {
                queryMap.put("title", title);
            }

            showProgressDialog("");
        }
        // pageNumber is rewritten before every call, so the map holds the page just computed.
        queryMap.put("pageNumber", pageIndex);
        mProtocol.getShop(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int what, Message msg) {
                // The dialog is dismissed on every reply, even for loads that never showed it.
                dismissProgressDialog();
                // For any other request code, nothing happens beyond closing the dialog.
                if (what == HttpConsts.HTTP_SHOP) {
                    ShopBean bean = (ShopBean) msg.obj;
                    List<ShopBean.DataBean> resultList = new ArrayList(); //网络数据
                    // bean.getData() has to be non-null, because ArrayList.addAll throws
                    // NullPointerException on null.
                    resultList.addAll(bean.getData());

                    // On a first load, resetNoMoreData clears an earlier end-of-list state. Load
                    // more is enabled only when page 1 has rows.
                    if (updateType == 0) {
                        smartRefreshLayout.resetNoMoreData();
                        newDataBeanList.clear();
                        newDataBeanList.addAll(resultList);
                        if (newDataBeanList.isEmpty()) {
                            smartRefreshLayout.setEnableLoadmore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 1) {
                        // A refresh replaces the list like a first load and also ends the refresh
                        // after a 300 ms delay.
                        smartRefreshLayout.finishRefresh(300);
                        smartRefreshLayout.resetNoMoreData();
                        newDataBeanList.clear();
                        newDataBeanList.addAll(resultList);
                        if (newDataBeanList.isEmpty()) {
                            smartRefreshLayout.setEnableLoadmore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 2) {
                        // An empty page marks the end: the footer reports no more data, and
                        // pageIndex keeps that page's number until the next reset to 1.
                        if (resultList.isEmpty()) {
                            smartRefreshLayout.finishLoadmoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadmore(300);
                            newDataBeanList.addAll(resultList);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (updateType == 3) {
                        // A search replaces the list like a first load, so results start at page 1
                        // with load more enabled only when there are hits.
                        smartRefreshLayout.resetNoMoreData();
                        newDataBeanList.clear();
                        newDataBeanList.addAll(resultList);

                        if (newDataBeanList.isEmpty()) {
                            smartRefreshLayout.setEnableLoadmore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onHttpError(int what, String msg) {
                dismissProgressDialog();
                // A failure ends whichever gesture started the load after 200 ms.
                if (updateType == 1) {
                    smartRefreshLayout.finishRefresh(200);
                }
                if (updateType == 2) {
                    smartRefreshLayout.finishLoadmore(200);
                    // The failed page is handed back. For example, load more from page 2 asks for
                    // 3, fails and returns to 2, so the next load more asks for 3 again.
                    pageIndex = pageIndex - 1;
                }
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
                SingleToast.showShortToast(getApplicationContext(), "获取数据失败");
            }
        }, queryMap);

    }


    @Override
    public int getLayoutRes() {
        return R.layout.activity_posts;
    }
}
