/*
 * Pages through a list of media as zoomable images. Each page inflates view_pager_img, loads the
 * item's original path (never the compressed one) into its PhotoView with Glide, and is added to
 * the ViewPager container. destroyItem later removes the page from the container. getItemPosition
 * returns POSITION_NONE, so after notifyDataSetChanged the pager treats every page as changed and
 * builds it again from the list.
 */
package com.taltanor.ui.phtoto_picker_fit;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.taltanor.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看原图，ViewPager适配器
 *
 */
public class ViewPagerAdapter extends PagerAdapter {

    private Context context;//上下文
    private List<CommonMedia> imgList=new ArrayList<>();

    public ViewPagerAdapter(Context context, List<CommonMedia> imgList){
        this.context = context;
        // The caller's list is kept by reference, so changes the caller makes to it show up once
        // the pager is told the data changed.
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getItemView(R.layout.view_pager_img);
        PhotoView iv = view.findViewById(R.id.img_iv);
        Glide.with(context).load(imgList.get(position).getPath()).into(iv);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private View getItemView(int rId) {
        return  LayoutInflater.from(context).inflate(rId, null, false);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, hence the identity
        // check.
        return view == object;
    }
}
