/*
 * Shows the items of a single business-circle order that arrives through the intent. initView
 * binds the toolbar, the list and the sales-amount label, then initData reads the order, copies
 * its items into the activity's own list, shows the total and hands the items to
 * BusinessCircleOrderCommodityRecordsAdapter along with one formatted order time. initView has to
 * run first, because initData writes into the views it binds.
 */
package com.taltanor.ui.businessCircles.business_circle_orders.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.model.bean.BusinessCircleOrderBean;
import com.taltanor.ui.businessCircles.business_circle_orders.adapter.BusinessCircleOrderCommodityRecordsAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 商圈订单记录内部 example：订单：13456789，商品a，商品b，商品c等商品的列表
 */
public class BusinessCircleOrdersItemActivity extends BaseActivity {

    private BusinessCircleOrderBean businessCircleOrderBean;

    private CustomerToolbar customerToolbar;
    private RecyclerView recyclerView;
    private TextView amountTv;

    private BusinessCircleOrderCommodityRecordsAdapter businessCircleOrderCommodityRecordsAdapter;

    /**
     * 所有商品列表的records列表
     */
    private List<BusinessCircleOrderBean.BusinessCircleOrderItem> businessCircleOrderItems = new ArrayList<>();

    @Override
    public void initView() {
        customerToolbar = findView(R.id.custom_tool_bar);
        customerToolbar.setTitle("商圈订单记录");

        recyclerView = findView(R.id.rv_business_circle_order_commodity_records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        amountTv = findView(R.id.tv_sale_amount__business_orders_item_commodity);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The order comes as a Serializable extra under this exact key, and the next lines
        // dereference it, so a launch without it fails here.
        businessCircleOrderBean = (BusinessCircleOrderBean) getIntent().getSerializableExtra("businessCircleOrderBean");
        // Clearing before addAll keeps the list from doubling if initData runs again on the same
        // instance.
        businessCircleOrderItems.clear();
        businessCircleOrderItems.addAll(businessCircleOrderBean.getOrderItems());
        amountTv.setText("销售额:¥ " + businessCircleOrderBean.getAmount());
        // Stays empty if the timestamp cannot be formatted, so the rows then show a blank date
        // instead of the screen failing.
        String orderDate = "";
        try {
            orderDate = TimeUtils.longToString(businessCircleOrderBean.getOrderDate(), "yyyy.MM.dd HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The adapter is built here rather than in initView because it needs the formatted date,
        // and every row gets that same order time.
        businessCircleOrderCommodityRecordsAdapter
                = new BusinessCircleOrderCommodityRecordsAdapter(
                        orderDate,
                R.layout.item_business_circle_order,
                businessCircleOrderItems);
        recyclerView.setAdapter(businessCircleOrderCommodityRecordsAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_business_circle_order_item;
    }
}
