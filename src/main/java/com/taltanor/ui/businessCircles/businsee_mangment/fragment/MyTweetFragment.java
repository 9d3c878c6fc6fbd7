/*
 * Shows the signed-in user's own tweets in a paged, pull-to-refresh list, with a category filter,
 * a title search, a dialog for creating a tweet and a confirm dialog for deleting one. Every list
 * load goes through initMytweetData, whose updateType argument picks how the page number and the
 * shared query map change and how the response is merged into dataList. initselect fetches the
 * categories once and fills both the filter popup and the create dialog's category popup from the
 * same response. Deletion starts from an EventBus event carrying the tweet, and both create and
 * delete end by reloading page one.
 */
package com.taltanor.ui.businessCircles.businsee_mangment.fragment;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.taltanor.R;
import com.taltanor.common.base.BaseFragment;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.CarouselPictureBean;
import com.taltanor.model.bean.MytweetBean;
import com.taltanor.ui.businessCircles.businsee_mangment.adapter.MytweetAdapter;
import com.taltanor.ui.businessCircles.businsee_mangment.adapter.PopupAdapter;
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

public class MyTweetFragment extends BaseFragment {
    private RecyclerView rvMytweet;
    private Button mytweetClass;
    private MytweetAdapter adapter;
    private SmartRefreshLayout smlMytweet;
    private CommonProtocol mProtocol = new CommonProtocol();
    /**
     * Filter popup labels: index 0 is always "全部", so position p maps to category p-1 of
     * listBeans.
     */
    private ArrayList<String> chooseShowList = new ArrayList<>();
    /**
     * Create-dialog category labels, kept index-for-index with listBeans so a clicked position can
     * be looked up in listBeans directly.
     */
    private ArrayList<String> tweetTypelist = new ArrayList<>();
    private List<CarouselPictureBean.ListBean> listBeans = new ArrayList<>();
    private PopupWindow mPopWindow;
    private ListView listView;
    private PopupAdapter popupAdapter;
    /**
     * Read from preferences in initData; -1 when no id is stored.
     */
    private Long aLong;
    private String token;
    private View emptyView;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same list instance.
     */
    List<MytweetBean.DataBean> dataList = new ArrayList<>();
    /**
     * 1-based page sent as pageNumber; it is reset to 1 for every load type except load-more.
     */
    private int pageIndex = 1;
    private AlertDialog dialog;
    private AlertDialog removedialog;
    private Button btn_spit;
    private Button system;
    private Button yes;
    private Button button;
    private ListView systemlistview;
    private PopupWindow systemPopWindow;
    /**
     * Set from the clicked category's name and sent with a new tweet; null until a category is
     * picked.
     */
    private  String currentIndustryId;
    private EditText selectTitle;
    private EditText mytweetSystem;
    private PopupAdapter tweetTypePopupAdapter;
    private ImageView searchIv;
    private EditText searchEt;
    /**
     * Id of the tweet awaiting delete confirmation, set from the event before the dialog opens.
     */
    private  Long myTweetId;
    private TextView mytweetCancel;
    private TextView mytweetRemove;
    /**
     * Query sent with every list load; its keys persist between calls, so a search title or
     * category set earlier still applies to later refreshes and load-more pages until a load type
     * removes it.
     */
    private Map<String, Object> queryMyTweetMap = new HashMap<>();

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mytweet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; without the pairing, events
        // could still reach a destroyed fragment.
        EventBus.getDefault().register(this);
    }
     @Subscribe
    public void  onEvent(MessageEvent messageEvent){
      // Only the delete event is handled; its payload is cast to a tweet item, so a different
      // payload type for this code would throw.
      if (messageEvent.waht== EventsConstant.TUCAO_DELETE){
           myTweetId = ((MytweetBean.DataBean) messageEvent.message).getId();
          showMytweet();
      }
     }

    private void showMytweet() {
          // A new dialog is built for each delete request, replacing the previous reference.
          removedialog = new AlertDialog.Builder(getActivity()).create();
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.mytweetdialog, null);
        removedialog.setView(inflate);
        removedialog.show();
        // The window content is set again after show(), so the two text views must be looked up
        // afterwards from the dialog itself.
        removedialog.getWindow().setContentView(R.layout.mytweetdialog);
        mytweetCancel = removedialog.findViewById(R.id.tv_mytweet_cancel);
        mytweetRemove = removedialog.findViewById(R.id.tv_mytweet_remove);
        initdialog();
    }

    private void initdialog() {
        mytweetCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removedialog.dismiss();
            }
        });
        mytweetRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success the list reloads from page one with the progress dialog and the
                // confirm dialog closes; on failure the dialog stays open and only a toast shows.
                mProtocol.postMytweetRemove(new BaseProtocol.HttpCallback() {
                    @Override
                    public void onHttpSuccess(int type, Message msg) {
                        initMytweetData(0);
                        removedialog.dismiss();
                    }

                    @Override
                    public void onHttpError(int type, String msg) {
                        SingleToast.showShortToast(getContext(), msg);
                    }
                }, token, myTweetId);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        rvMytweet = findView(R.id.rv_mytweet);
        mytweetClass = findView(R.id.btn_mytweet_class);
        btn_spit = findView(R.id.btn_spit);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_xaila);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first;
        // here the arrow is 30 by 30 pixels at the button's end.
        drawable.setBounds(0, 0, 30, 30);
        mytweetClass.setCompoundDrawables(null, null, drawable, null);
        smlMytweet = findView(R.id.sml_mytweet);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_image, null, false);
        adapter = new MytweetAdapter(getContext(), R.layout.item_mytweet, dataList);
        rvMytweet.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setEmptyView(emptyView);
        rvMytweet.setAdapter(adapter);
        // The category request starts before popupAdapter exists, which is why initselect
        // null-checks the adapters before notifying them.
        initselect();
        initPopupwindow();
        popupAdapter = new PopupAdapter(getActivity(), chooseShowList);
        listView.setAdapter(popupAdapter);
        searchIv = findView(R.id.iv_search_my_tweet_my_tweet_fragment);
        searchEt = findView(R.id.et_search_tweet_my_tweet_fragment);
    }

    private void initPopupwindow() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow, null);
        listView = inflate.findViewById(R.id.lv_window);
        mPopWindow = new PopupWindow(inflate, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.setContentView(inflate);
    }

    @Override
    public void initListener() {
        smlMytweet.setRefreshHeader(new ClassicsHeader(getContext()));
        smlMytweet.setRefreshFooter(new ClassicsFooter(getContext()));
        smlMytweet.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh keeps the current category and search title in the query map and
                // restarts at page one.
                initMytweetData(1);
            }
        });
        smlMytweet.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more raises pageIndex before the request; a failed request lowers it again.
                initMytweetData(2);
            }
        });
        //点击弹出创建
        btn_spit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpit();
            }
        });
        //点击弹出分类
        mytweetClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                } else {
                    // The popup toggles: a second tap on the button closes it instead of opening
                    // it again.
                    mPopWindow.showAsDropDown(mytweetClass);
                }
            }
        });
        //点击条目分类
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen label becomes the button text, and load type 3 reads the filter back
                // from that text.
                mytweetClass.setText(chooseShowList.get(position));
                initMytweetData(3);
                mPopWindow.dismiss();
            }
        });
        //点击搜索调用搜索接口
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches with the current category still in the map, so title and category
                // filters combine.
                initMytweetData(4);
            }
        });
    }

    //弹出creat框加载数据
    private void showSpit() {
        dialog = new AlertDialog.Builder(getActivity()).create();
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.spitdialog, null);
        dialog.setView(inflate);
        dialog.show();
        // As with the delete dialog, the content is set after show(), so all views below are
        // looked up afterwards.
        dialog.getWindow().setContentView(R.layout.spitdialog);

        Drawable abc = getResources().getDrawable(R.drawable.icon_xaila);
        abc.setBounds(0, 0, 15, 15);

        system = dialog.findViewById(R.id.btn_system);
        selectTitle = dialog.findViewById(R.id.et_select_title);
        mytweetSystem = dialog.findViewById(R.id.et_mytweet_system);
        button = dialog.findViewById(R.id.cencel_system);
        yes = dialog.findViewById(R.id.system_sure);
        // The category popup is rebuilt with each dialog, so its adapter and the system button it
        // writes to belong to the current dialog.
        initSystem();
        initButton();
    }
//creat建立属性点击事件
    private void initButton() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button still showing its placeholder text means no category was picked;
                // checks run in order category, title, content, and the first failing one shows
                // its toast and stops.
                if (system.getText().toString().equals("请选择分类")) {
                    Toast.makeText(mActivity,"请选择分类",Toast.LENGTH_SHORT).show();
                }else if (selectTitle.getText().toString().equals("")) {
                    Toast.makeText(mActivity,"请选择标题",Toast.LENGTH_SHORT).show();
                }else if (mytweetSystem.getText().toString().equals("")){
                    Toast.makeText(mActivity,"请输入内容",Toast.LENGTH_SHORT).show();
                }else {
                    // Title, the picked category name and the content are read when confirm is
                    // pressed; the dialog closes on both success and error, and success also
                    // reloads page one.
                    mProtocol.postTypeSlots(new BaseProtocol.HttpCallback() {
                        @Override
                        public void onHttpSuccess(int type, Message msg) {
                            initMytweetData(0);
                            dialog.dismiss();
                        }
                        @Override
                        public void onHttpError(int type, String msg) {
                            Toast.makeText(mActivity,"" + msg.toString(),Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                        //点击确认后调用插槽式接口并刷新数据和关闭弹框
                    },token, selectTitle.getText().toString(),currentIndustryId,mytweetSystem.getText().toString());

                }

            }
        });

        //弹出点击分类后选择展示适合自己的分类
        system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the filter popup, anchored under the category button.
                if (systemPopWindow.isShowing()) {
                    systemPopWindow.dismiss();
                } else {
                    systemPopWindow.showAsDropDown(system);
                }

            }
        });
    }
//点击方法后展示分类内容
    private void initSystem() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_system, null);
        systemlistview = inflate.findViewById(R.id.list_system);
        systemPopWindow = new PopupWindow(inflate, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        systemPopWindow.setOutsideTouchable(true);
        systemPopWindow.setBackgroundDrawable(new BitmapDrawable());
        systemPopWindow.setFocusable(true);
        systemPopWindow.setContentView(inflate);
        //tweet点击事件
        systemlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because tweetTypelist and listBeans share indexes, position 2 gives both the
                // label and the bean of the third category.
                system.setText("" + tweetTypelist.get(position));
                currentIndustryId = listBeans.get(position).getName();
                systemPopWindow.dismiss();

            }
        });
        // Built over the shared tweetTypelist, so categories loaded later by initselect appear
        // once this adapter is notified.
        tweetTypePopupAdapter = new PopupAdapter(getActivity(), tweetTypelist);
        systemlistview.setAdapter(tweetTypePopupAdapter);

    }

    @Override
    public void initData() {
        // The token read here is what every request carries; an empty string is sent when none is
        // stored.
        aLong = SharedPreUtil.getLong(getContext(), "id", -1l);
        token = SharedPreUtil.getString(getContext(), "token", "");
        queryMyTweetMap.put("token", token);
        // Ends any refresh animation on the layout before the first load starts.
        smlMytweet.finishRefresh(true);
        initMytweetData(0);
    }

    /**
     * Load types: 0 initial or reload, 1 pull-to-refresh, 2 load-more, 3 category filter, 4 title
     * search; types 0, 3 and 4 show the progress dialog.
     */
    private void initMytweetData(final int updateType) {
        if (updateType == 0) {
            pageIndex = 1;
            showProgressDialog("");
        }

//下拉刷新
        if (updateType == 1) {
            pageIndex = 1;
        }
//上拉加载
        if (updateType == 2) {
            pageIndex++;
        }
        if (updateType == 3) {
            // Choosing "全部" drops the category key so all categories return; any other label is
            // sent as-is, and any previous search title is dropped.
            String m = mytweetClass.getText().toString().trim();
            if (m.equals("全部")) {
                queryMyTweetMap.remove("feedBackType");
            } else {
                queryMyTweetMap.put("feedBackType", m);
            }
            queryMyTweetMap.remove("title");
            pageIndex = 1;
            showProgressDialog("");
        }
        if (updateType == 4) {
            // An empty search box still puts an empty title into the map rather than removing the
            // key.
            String title = searchEt.getText().toString().trim();
            queryMyTweetMap.put("title", title);
            pageIndex = 1;
            showProgressDialog("");
        }
        // Written last so every load type sends the page it settled on; e.g. after two load-mores
        // from a fresh list, pageIndex is 3.
        queryMyTweetMap.put("pageNumber", pageIndex);
//根据不同情况去选择加载不同接口数据
        mProtocol.getMytweet(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int type, Message msg) {
                // The progress dialog is dismissed on every response, even for load types that
                // never showed it.
                dismissProgressDialog();
                if (type == HttpConsts.HTTP_MYTWEET) {
                    MytweetBean mytweetBean = (MytweetBean) msg.obj;
                    List<MytweetBean.DataBean> listBeans1 = new ArrayList<>();
                    // The page is copied into a fresh list first, so the merge below works on a
                    // stable copy.
                    listBeans1.addAll(mytweetBean.getData());
                    if (updateType == 0) {
                        dataList.clear();
                        dataList.addAll(listBeans1);
                        if (dataList.isEmpty()) {
                            // An empty first page disables load-more, so the footer cannot request
                            // page two of nothing.
                            smlMytweet.setEnableLoadmore(false);
                        } else {
                            smlMytweet.setEnableLoadmore(true);
                        }
                        //判断整个数据有无得需进行刷新数据
                        adapter.notifyDataSetChanged();

                    } else if (updateType == 1) {
                        //刷新数据后重置否则在之前得刷新过程中调用了finishLoadmoreWithNoMoreData之后，finishLoadmoreWithNoMoreData方法再次刷新时
                        //会出现还有更多数据点击也之间消失的状态
                        smlMytweet.finishRefresh(300);
                        // Clearing the no-more-data state matters because load-more may have hit
                        // the end before this refresh.
                        smlMytweet.resetNoMoreData();
                        dataList.clear();
                        dataList.addAll(listBeans1);
                        if (dataList.isEmpty()) {
                            smlMytweet.setEnableLoadmore(false);
                        } else {
                            smlMytweet.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (updateType == 2) {
                        // An empty page marks the end without touching dataList, and pageIndex
                        // stays at the empty page's number until the next reset.
                        if (listBeans1.isEmpty()) {
                            smlMytweet.finishLoadmoreWithNoMoreData();
                        } else {
                            // Load-more appends instead of replacing, so earlier pages stay
                            // visible.
                            dataList.addAll(listBeans1);
                            smlMytweet.finishLoadmore(300);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (updateType == 3) {
                        //刷新数据后重置否则在之前得刷新过程中调用了finishLoadmoreWithNoMoreData之后，finishLoadmoreWithNoMoreData方法再次刷新时
                        //会出现还有更多数据点击也之间消失的状态
                        smlMytweet.resetNoMoreData();
                        dataList.clear();
                        dataList.addAll(listBeans1);
                        if (dataList.isEmpty()) {
                            smlMytweet.setEnableLoadmore(false);
                        } else {
                            smlMytweet.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                        //搜索加载
                    } else if (updateType == 4) {
                        //刷新数据后重置否则在之前得刷新过程中调用了finishLoadmoreWithNoMoreData之后，finishLoadmoreWithNoMoreData方法再次刷新时
                        //会出现还有更多数据点击也之间消失的状态
                        smlMytweet.resetNoMoreData();
                        dataList.clear();
                        dataList.addAll(listBeans1);
                        if (dataList.isEmpty()) {
                            smlMytweet.setEnableLoadmore(false);
                        } else {
                            smlMytweet.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onHttpError(int type, String msg) {
                dismissProgressDialog();
                // Only the refresh and load-more indicators need closing here; the other types
                // used the progress dialog, already dismissed.
                if (updateType == 1) {
                    smlMytweet.finishRefresh(200);
                }
                if (updateType == 2) {
                    smlMytweet.finishLoadmore(200);
                    // Undoes the increment from the start of load-more; e.g. a failed request for
                    // page 3 leaves pageIndex at 2 so the next try asks for 3 again.
                    pageIndex--;
                }
                // Keeps the page number from dropping below the 1-based minimum.
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
                SingleToast.showShortToast(getContext(), msg);
            }
        }, queryMyTweetMap);

    }

    private void initselect() {
        mProtocol.getCraousePicture(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int type, Message msg) {
                if (type == HttpConsts.HTTP_CRAOUSEPICTURE) {
                    CarouselPictureBean listBean = (CarouselPictureBean) msg.obj;
                    // Each success rebuilds both label lists from scratch, so a repeated response
                    // does not duplicate entries.
                    listBeans.clear();
                    listBeans.addAll(listBean.getList());
                    chooseShowList.clear();
                    // "全部" is added before the categories, giving the filter list one more entry
                    // than listBeans.
                    chooseShowList.add("全部");
                    tweetTypelist.clear();
                    for (CarouselPictureBean.ListBean bean : listBeans) {
                        tweetTypelist.add(bean.getName());
                        chooseShowList.add(bean.getName());
                    }
                    // Either adapter may not exist yet when the response arrives; the one for the
                    // create dialog exists only after showSpit has run.
                    if (popupAdapter != null) {
                        popupAdapter.notifyDataSetChanged();
                    }
                    if (tweetTypePopupAdapter != null) {
                        tweetTypePopupAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onHttpError(int type, String msg) {

            }
        }, token, 1);
    }

    /**
     * Left empty; every click in this fragment is handled by the listeners set up in initListener
     * and the dialog methods.
     */
    @Override
    public void onClick(View v) {

    }

}
