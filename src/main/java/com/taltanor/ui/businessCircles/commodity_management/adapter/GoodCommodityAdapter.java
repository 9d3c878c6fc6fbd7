/*
 * Binds one ShelfGoods.DataBean per row of a BaseQuickAdapter list: name, price prefixed with the
 * yuan sign, and a thumbnail loaded through GlideUtil. The put and out buttons are registered as
 * child clicks, so the owner's item-child-click listener decides what each one does.
 */
package com.taltanor.ui.businessCircles.commodity_management.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.model.bean.ShelfGoods;

import java.util.List;

public class GoodCommodityAdapter extends BaseQuickAdapter {
    public GoodCommodityAdapter(Context context, int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        // Kept for GlideUtil, and assigned after super because the base constructor only takes the
        // layout and the data.
        this.context = context;
    }

    private Context context;

    private CommonProtocol mProtocol = new CommonProtocol();

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ShelfGoods.DataBean dataBean = (ShelfGoods.DataBean) item;
        ImageView goodpictureIv = helper.getView(R.id.iv_goodpicture);
        TextView gooddescribeTv = helper.getView(R.id.tv_gooddescribe);
        TextView goodpriceTv = helper.getView(R.id.tv_goodprice);
        Button goodputBtn = helper.getView(R.id.btn_goodput);
        Button goodoutBtn = helper.getView(R.id.btn_goodout);

        gooddescribeTv.setText(dataBean.getName());
        // For example, a price of 12.5 shows as "￥12.5", following the price object's string form.
        goodpriceTv.setText("￥" + dataBean.getPrice());

        Long id = dataBean.getId();
        GlideUtil.loadNormalIv(context, dataBean.getThumbnail(), goodpictureIv);
        // Registering the ids makes BaseQuickAdapter pass taps on these buttons to its child click
        // listener together with the item position.
        helper.addOnClickListener(R.id.btn_goodput);
        helper.addOnClickListener(R.id.btn_goodout);
    }

}
