/*
 * Base view holder for ListView rows: the constructor only stores context, parent, adapter and
 * layout, init inflates the row and lets the subclass find its child views, and refreshView
 * records the bound item and position before calling onRefreshView. getItemView returns null until
 * init has run.
 */
package com.taltanor.common.esayBaseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListView的ViewHolder基类(EasyHolderLV)
 */
public abstract class BaseHolderLV<T> {
    protected Context context;
    protected BaseAdapterLV adapter;
    protected T bean;
    protected int position;
    private ViewGroup parent;
    private int layoutRes;
    private View itemView;

    public BaseHolderLV(Context context, ViewGroup parent, BaseAdapterLV adapter, int layoutRes) {
        this.context = context;
        this.parent = parent;
        this.adapter = adapter;
        this.layoutRes = layoutRes;
    }

    /**
     * Inflates the item view once. BaseAdapterLV finds this holder again through the view's tag.
     */
    public void init() {
        // Inflated with attachToRoot false, so parent supplies only layout parameters and the
        // adapter decides where the row goes.
        itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        itemView.setTag(this);
        onFindViews(itemView);
    }

    public void refreshView(T bean, int position) {
        this.bean = bean;
        this.position = position;
        onRefreshView(bean, position);
    }

    public View getItemView() {
        return itemView;
    }

    public abstract void onFindViews(View view);

    protected abstract void onRefreshView(T bean, int position);
}
