/*
 * Shows the picked media as a grid of thumbnails, followed by an add-image cell while fewer than
 * maxPhotoNum items are picked. getCount adds one slot for that cell and drops it once the list
 * size plus one would pass the limit. getView loads the compressed path with Glide when the media
 * is marked compressed, and the original path otherwise. It draws the add icon at any position
 * past the end of the list.
 */
package com.taltanor.ui.phtoto_picker_fit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taltanor.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private Context mContext;//上下文
    private List<CommonMedia> mList;//图片集合
    /**
     * 布局加载器
     */
    private LayoutInflater inflater;
    private int maxPhotoNum = 1;//最多可选择图片数量
    public GridViewAdapter(Context context, List<CommonMedia> list,int maxPhotoNum){
        mContext=context;
        mList=list;
        inflater=LayoutInflater.from(context);
        this.maxPhotoNum = maxPhotoNum;
    }

    @Override
    public int getCount() {
        // With maxPhotoNum 3: no items gives 1 (only the add cell), 2 items give 3, and 3 items
        // give 4, which is over 3, so 3 is returned and the add cell is gone.
        int count = 1;
        if (mList.size()<1){
            count =1;
        }else {
            count =1+mList.size();
        }
        if(count>maxPhotoNum){
            return mList.size();
        }
        return count;
    }
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated for every position; convertView is not reused.
        convertView=inflater.inflate(R.layout.item_show_images_gridview,parent,false);
        final ImageView item = convertView.findViewById(R.id.iv_show_pick_photo);
        if(position<mList.size()){
            CommonMedia media = mList.get(position);
            String path = media.getPath();
            boolean isCompressed = media.isCompressed();
            if (isCompressed){
                path = media.getCompressPath();
            }
            Glide.with(mContext).load(path).into(item);
        }else {
            item.setImageResource(R.drawable.ic_add_image_commodity);
        }
        return convertView;
    }
}
