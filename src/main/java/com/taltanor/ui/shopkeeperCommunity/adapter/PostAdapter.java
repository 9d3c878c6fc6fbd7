/*
 * Binds each list item, cast to ShopBean.DataBean, into a row built from the layout given at
 * construction. Each row shows the post title, the comment count as text, and the creation time
 * formatted by TimeUtils.stampToDate. BaseQuickAdapter calls convert for each row it binds.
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

public class PostAdapter extends BaseQuickAdapter {
    private Context context;

    public PostAdapter(Context context, @LayoutRes int layoutResId, @Nullable List datas) {
        super(layoutResId, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The raw List accepts any object, so an item of another type throws ClassCastException
        // here.
        ShopBean.DataBean bean = (ShopBean.DataBean) item;
        TextView classes = (TextView) helper.getView(R.id.tv_posts_title);
        TextView title = (TextView) helper.getView(R.id.tv_posts_count);
        TextView date = (TextView) helper.getView(R.id.tv_posts_data);
        classes.setText(bean.getTitle());
        // Appending an empty string makes the count a String, so setText receives text and not a
        // number.
        title.setText(bean.getCommentCount() + "");
        date.setText(TimeUtils.stampToDate(bean.getCreateDate()));
    }
}
