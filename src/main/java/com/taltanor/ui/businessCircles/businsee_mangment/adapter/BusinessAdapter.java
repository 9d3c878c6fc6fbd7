/*
 * Binds each row of a business list. BaseQuickAdapter calls convert once per bound row. The item
 * is cast to BusinessBean.DataBean, its logo is loaded through GlideUtil with the context kept at
 * construction, and its name is shown. The button label is chosen from the leader flag.
 */
package com.taltanor.ui.businessCircles.businsee_mangment.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.model.bean.BusinessBean;

import java.util.List;

public class BusinessAdapter extends BaseQuickAdapter {
    private Context aContext;

    public BusinessAdapter(Context aContext, @LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.aContext=aContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw, so this cast throws ClassCastException if the list passed to the
        // constructor holds any other type.
        BusinessBean.DataBean bean = (BusinessBean.DataBean) item;
        ImageView ivBusiness = (ImageView) helper.getView(R.id.iv_businessmanagement);
        TextView tvBusinessName = (TextView) helper.getView(R.id.tv_business_name);
        Button btnBusiness = (Button) helper.getView(R.id.btn_businessmanagement);
        GlideUtil.loadNormalIv(aContext,bean.getLogo(),ivBusiness);
        tvBusinessName.setText(bean.getName());
        // Both branches set the label, so a recycled row never keeps the text of the item it
        // showed before.
        if (bean.isIsLeader()) {
            btnBusiness.setText("盟主");
        }else {
            btnBusiness.setText("成员");
        }
    }
}
