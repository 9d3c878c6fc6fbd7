/*
 * Binds each row of a BaseQuickAdapter list to a trade-area entry. It loads the entry's logo
 * through GlideUtil and shows its name. It also shows a chosen or unchosen circle depending on
 * whether the entry is the default one.
 */
package com.taltanor.ui.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.model.bean.RegisterBean;

import java.util.List;

public class ChooseCurrentBusinessCircleAdapter extends BaseQuickAdapter {

    /**
     * Kept from the constructor because GlideUtil needs a Context to load each row's logo.
     */
    private Context context;

    public ChooseCurrentBusinessCircleAdapter(@NonNull Context context, int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Every item in the list must be a RegisterBean.TradeAreaListBean, or this cast throws
        // ClassCastException when the row is bound.
        RegisterBean.TradeAreaListBean tradeAreaListBean = (RegisterBean.TradeAreaListBean) item;
        TextView tv_close_name = holder.getView(R.id.tv_close_name);
        TextView tv_sketch = holder.getView(R.id.tv_sketch);
        ImageView iv_close_picture = holder.getView(R.id.iv_close_picture);
        ImageView iv_close_select = holder.getView(R.id.iv_close_select);

        GlideUtil.loadNormalIv(context, tradeAreaListBean.getTradeAreaLogo(), iv_close_picture);
        tv_close_name.setText(tradeAreaListBean.getTradeAreaName());

        // A true isDefault marks this row as the selected area with the filled icon; every other
        // row gets the outlined circle.
        if (tradeAreaListBean.isDefault()) {
            iv_close_select.setImageResource(R.drawable.ic_circle_choosed);
        } else {
            iv_close_select.setImageResource(R.drawable.shape_white_circle_with_strike);
        }
    }

}
