/*
 * Binds each list item, cast to ShopActivityListBean, into one row: BaseQuickAdapter calls convert
 * per row, which loads the item's image URL into iv_home through GlideUtil and sets its title on
 * tv_home.
 */
package com.taltanor.ui.homePage.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.model.bean.ShopActivityListBean;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter {
	public HomeAdapter(int layoutResId, @Nullable List data) {
		super(layoutResId, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, Object item) {
		// The adapter is untyped, so every item in the list given to the constructor must be a
		// ShopActivityListBean or this cast throws ClassCastException.
		ShopActivityListBean bean = (ShopActivityListBean) item;
		TextView textView = helper.getView(R.id.tv_home);
		ImageView imageView = helper.getView(R.id.iv_home);
		GlideUtil.loadNormalIv(mContext, bean.getImgUrl(), imageView);
		textView.setText(bean.getTitle());
	}
}
