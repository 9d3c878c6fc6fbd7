/*
 * Adapts a List to a ListView and hands row creation and binding to holders that subclasses supply
 * through createViewHolder. getView builds and initialises a holder for a new row, reuses the
 * holder stored in a recycled row's tag, and calls refreshView with the row's data in both cases.
 */
package com.taltanor.common.esayBaseAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 连接EasyHolderLV的桥梁(EasyBaseAdapter)
 */
public abstract class BaseAdapterLV<T> extends BaseAdapter {
    public List<T> listData;
    private Context mContext;

    public BaseAdapterLV(Context context, List<T> datas) {
        mContext = context;
        listData = datas;
    }

    /**
     * Stores the given list reference itself and redraws; a null list shows zero rows.
     */
    public void setDatas(List<T> datas) {
        listData = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public T getItem(int i) {
        return listData.get(i);
    }

    /**
     * 删除item
     *
     * @param item
     */
    public void remove(T item) {
        // Removes the first element equal to item; with a null list this throws
        // NullPointerException.
        listData.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BaseHolderLV holder;
        T data = getItem(i);
        if (view == null) {
            holder = createViewHolder(mContext, viewGroup, data, i);
            holder.init();
        } else {
            // A recycled row view must carry its holder as its tag, or else the cast or the
            // refreshView call fails.
            holder = (BaseHolderLV) view.getTag();
        }
        holder.refreshView(data, i);//统一刷新View
        return holder.getItemView();
    }

    /**
     * 创建自己的viewHolder，让不同的viewHolder在这里统一创建
     *
     * @param context
     * @param viewGroup
     * @return
     */
    public abstract BaseHolderLV<T> createViewHolder(Context context, ViewGroup viewGroup, T data, int position);
}
