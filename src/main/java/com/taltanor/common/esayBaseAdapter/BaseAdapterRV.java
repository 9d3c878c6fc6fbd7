/*
 * RecyclerView adapter base that holds a plain list and leaves row work to BaseHolderRV:
 * subclasses only build holders in createViewHolder, and each bind passes the item and its
 * position to the holder's refreshView.
 */
package com.taltanor.common.esayBaseAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 连接BaseHolderRV的桥梁(RecyclerView的EasyBaseAdapter)
 */
public abstract class BaseAdapterRV<T> extends RecyclerView.Adapter<BaseHolderRV<T>> {
    public List<T> listData;
    private Context mContext;

    public BaseAdapterRV(Context context, List<T> datas) {
        mContext = context;
        listData = datas;
    }

    /**
     * Keeps the caller's list by reference, like BaseAdapterLV.setDatas.
     */
    public void setDatas(List<T> datas) {
        listData = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public BaseHolderRV<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(mContext, parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseHolderRV<T> holder, int position) {
        // Reads the current listData, so after the list is changed in place the adapter still has
        // to be notified.
        holder.refreshView(listData.get(position), position);//统一刷新View
    }

    /**
     * 创建自己的viewHolder，让不同的viewHolder在这里统一创建
     */
    public abstract BaseHolderRV<T> createViewHolder(Context context, ViewGroup parent, int viewType);
}
