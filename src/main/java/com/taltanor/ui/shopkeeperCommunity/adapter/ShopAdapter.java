/*
 * Binds ShopBean.DataBean items into rows showing industry name, title and formatted creation
 * date. It uses the same layout-and-list construction as the post adapter. An optional
 * industryNameFilter decides which rows get their views filled.
 */
package com.taltanor.ui.shopkeeperCommunity.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.ShopBean;

import java.util.List;

public class ShopAdapter extends BaseQuickAdapter {
    private Context context;

    public ShopAdapter(Context context, @LayoutRes int layoutResId, @Nullable List datas) {
        super(layoutResId, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ShopBean.DataBean bean = (ShopBean.DataBean) item;
        TextView classes = (TextView) helper.getView(R.id.tv_shop_classes);
        TextView title = (TextView) helper.getView(R.id.tv_shop_title);
        TextView date = (TextView) helper.getView(R.id.tv_shop_data);
        String rs = bean.getIndustryName();
        // A null filter binds every item. Otherwise only an exact, case-sensitive match on
        // industry name fills the views, and rows that don't match get no text set in this call.
        if (industryNameFilter == null) {
            classes.setText(bean.getIndustryName());
            title.setText(bean.getTitle());
            date.setText(TimeUtils.stampToDate(bean.getCreateDate()));
        } else if (rs.equals(industryNameFilter)) {
            classes.setText(bean.getIndustryName());
            title.setText(bean.getTitle());
            date.setText(TimeUtils.stampToDate(bean.getCreateDate()));
        }
    }

    private String industryNameFilter;
}
