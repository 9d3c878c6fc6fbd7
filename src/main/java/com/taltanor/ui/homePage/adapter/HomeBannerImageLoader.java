/*
 * Banner image loader that casts each banner item to CarouselPictureBean.ListBean and loads it
 * with Glide from a fixed base address joined to its name.
 */
package com.taltanor.ui.homePage.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.taltanor.common.utils.GlideUtil;
import com.taltanor.model.bean.CarouselPictureBean;
import com.youth.banner.loader.ImageLoader;

public class HomeBannerImageLoader extends ImageLoader {
	
	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		GlideUtil.loadIvWithTotalUrl(context, "http://images.example" + ((CarouselPictureBean.ListBean) path).getName(),
				imageView);
	}
}
