/*
 * Shows a two-column grid of shortcut tiles, each opening a different management activity when
 * tapped. init reads two saved preferences, a leader flag and a store type, and picks the icon and
 * title arrays from them. A leader gets ten tiles and anyone else gets nine; store type 4 only
 * changes one title. The adapter reads these arrays by position, and the click handler maps the
 * same position to an activity. The grid is built in initData and rebuilt whenever the trade-area
 * switch event arrives.
 */
package com.taltanor.ui.businessCircles;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.taltanor.R;
import com.taltanor.common.base.BaseFragment;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.ui.businessCircles.advertising_application.activity.AdvertisingApplicationsActivity;
import com.taltanor.ui.businessCircles.business_circle_orders.BusinessCircleOrdersListActivity;
import com.taltanor.ui.businessCircles.businsee_mangment.BusinessManagementActivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.CommodityManagementActivity;
import com.taltanor.ui.businessCircles.commodity_mark_management.CommodityFootPrintsActivity;
import com.taltanor.ui.businessCircles.fans_managment.FansManagementActivity;
import com.taltanor.ui.businessCircles.group_order_management.GroupOrdersActivity;
import com.taltanor.ui.businessCircles.oder_management.OrderManagementActivity;
import com.taltanor.ui.businessCircles.preferential_management.ManagementActivity;
import com.taltanor.ui.businessCircles.statistical_mangment.StatisticalFormActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragmentManagement extends BaseFragment {
    private RecyclerView mRecyclerView;
    /**
     * Static, so it is shared by every instance of this fragment and keeps the last value set by
     * init; this default of nine titles applies only until init runs.
     */
    private static String[] TITLES = new String[]{"商品管理", "优惠管理", "订单管理", "团购订单", "商圈管理", "粉丝管理", "统计管理", "足迹管理", "广告申请"};
    /**
     * Parallel to TITLES: onBindViewHolder indexes both by the same position, so the two arrays
     * must always have the same length.
     */
    private int[] images = {R.drawable.icon_tab_goods_mangment, R.drawable.icon_tab_discount_mangment,
            R.drawable.icon_tab_orders_mangment, R.drawable.icon_tab_group_orders_mangment,
            R.drawable.icon_tab_buiness_mangment, R.drawable.icon_tab_shop_fans_mangment,
            R.drawable.icon_tab_statistics_mangment, R.drawable.ic_marks_management, R.drawable.ic_advertising_applications};
    private MainAdapter mAdapter;
    /**
     * Set from the saved preference in init; it decides both the tile count and what tile index 8
     * opens.
     */
    private boolean isLeader;
    /**
     * Set from the saved preference in init; the value 4 swaps the title of tile index 4.
     */
    private int storeType;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_management;
    }

    @Override
    public void initView() {
        // Unregistered in onDestroy, so events reach this fragment only while it exists.
        EventBus.getDefault().register(this);
        mRecyclerView = findView(R.id.gv);
        // Two columns, so nine tiles take five rows with one tile in the last row, and ten tiles
        // fill five rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        TextView view = findView(R.id.tv_title);
        SpanUtils tv_title = new SpanUtils();
        tv_title.append("商圈管理").setBold();
        view.setText(tv_title.create());
    }

    //判断是否为圈主
    private void init() {
        // If nothing has been saved, the fragment falls back to not leader and store type 2.
        isLeader = SharedPreUtil.getBoolean(getContext(), "is_leader_in_business_circle", false);
        storeType = SharedPreUtil.getInt(getContext(), "store_register_type", 2);
        // The leader list inserts the business-circle order icon at index 8, which moves the
        // advertising tile to index 9.
        if (isLeader) {
            images = new int[]{R.drawable.icon_tab_goods_mangment, R.drawable.icon_tab_discount_mangment,
                    R.drawable.icon_tab_orders_mangment, R.drawable.icon_tab_group_orders_mangment,
                    R.drawable.icon_tab_buiness_mangment, R.drawable.icon_tab_shop_fans_mangment,
                    R.drawable.icon_tab_statistics_mangment, R.drawable.ic_marks_management, R.drawable.ic_business_circle_order, R.drawable.ic_advertising_applications};
            // Only the title at index 4 changes with store type; the icon at that index stays the
            // same.
            if (storeType == 4) {
                TITLES = new String[]{"商品管理", "优惠管理", "订单管理", "团购订单", "厂家管理", "粉丝管理", "统计管理", "足迹管理", "商圈订单", "广告申请"};
            } else {
                TITLES = new String[]{"商品管理", "优惠管理", "订单管理", "团购订单", "商圈管理", "粉丝管理", "统计管理", "足迹管理", "商圈订单", "广告申请"};
            }
        } else {
            images = new int[]{R.drawable.icon_tab_goods_mangment, R.drawable.icon_tab_discount_mangment,
                    R.drawable.icon_tab_orders_mangment, R.drawable.icon_tab_group_orders_mangment,
                    R.drawable.icon_tab_buiness_mangment, R.drawable.icon_tab_shop_fans_mangment,
                    R.drawable.icon_tab_statistics_mangment, R.drawable.ic_marks_management, R.drawable.ic_advertising_applications};
            if (storeType == 4) {
                TITLES = new String[]{"商品管理", "优惠管理", "订单管理", "团购订单", "厂家管理", "粉丝管理", "统计管理", "足迹管理", "广告申请"};
            } else {
                TITLES = new String[]{"商品管理", "优惠管理", "订单管理", "团购订单", "商圈管理", "粉丝管理", "统计管理", "足迹管理", "广告申请"};
            }
        }
        // A new adapter is set on each call, so the grid redraws entirely from the newly chosen
        // arrays.
        mAdapter = new MainAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Relies on mRecyclerView, which initView assigns, so initView must run first.
        init();
    }

    @Override
    public void onClick(View v) {

    }

    class MainAdapter extends RecyclerView.Adapter<MainAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.gridview_item_img_tv, null));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Both arrays are read by the adapter position, so an index past either array's end
            // would throw.
            holder.iv.setImageResource(images[position]);
            holder.tv.setText(TITLES[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Indexes 0 to 7 open the same activities in both layouts; index 8 depends on
                    // isLeader, and index 9 exists only in the leader layout.
                    switch (position) {
                        case 0://跳转到商品管理界面
                            Intent intent1 = new Intent(getActivity(), CommodityManagementActivity.class);
                            startActivity(intent1);
                            break;
                        case 1://跳转到优惠管理
                            Intent intent2 = new Intent(getActivity(), ManagementActivity.class);
                            startActivity(intent2);
                            break;
                        case 2://跳转到订单管理
                            Intent intent3 = new Intent(getActivity(), OrderManagementActivity.class);
                            startActivity(intent3);
                            break;
                        case 3://跳转到团购订单
                            Intent intent4 = new Intent(getActivity(), GroupOrdersActivity.class);
                            startActivity(intent4);
                            break;
                        case 4://跳转到商圈管理
                            Intent intent5 = new Intent(getActivity(), BusinessManagementActivity.class);
                            startActivity(intent5);
                            break;
                        case 5://跳转粉丝管理
                            Intent intent6 = new Intent(getActivity(), FansManagementActivity.class);
                            startActivity(intent6);
                            break;
                        case 6://统计管理
                            Intent intent7 = new Intent(getActivity(), StatisticalFormActivity.class);
                            startActivity(intent7);
                            break;
                        case 7://足迹管理
                            Intent intent8 = new Intent(getActivity(), CommodityFootPrintsActivity.class);
                            startActivity(intent8);
                            break;
                        case 8:
                            // Example: a leader's ten-tile list has business-circle orders at
                            // index 8, while a non-leader's nine-tile list has advertising
                            // applications at index 8, so the same position opens different
                            // screens.
                            if (isLeader) {
                                Intent intent = new Intent(getActivity(), BusinessCircleOrdersListActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent9 = new Intent(getActivity(), AdvertisingApplicationsActivity.class);
                                startActivity(intent9);
                            }
                            break;
                        case 9:
                            Intent intent10 = new Intent(getActivity(), AdvertisingApplicationsActivity.class);
                            startActivity(intent10);
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from TITLES alone, so images must be at least as long as it.
            return TITLES.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv;
            public TextView tv;

            public MyViewHolder(View view) {
                super(view);
                // Looks up the icon and title views inside the inflated grid item once, when the
                // holder is created.
                iv = view.findViewById(R.id.iv_item_type);
                tv = view.findViewById(R.id.tv_item_title);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Event SUCCESS_SWITCH_TRADEAREA re-reads the saved leader flag and store type and rebuilds the grid.
        // MainActivity reacts to the same code by returning to the first page.
        if (event.waht == EventsConstant.SUCCESS_SWITCH_TRADEAREA) {
            init();
        }
    }
}
