/*
 * RecyclerView view holder base that inflates its row in the constructor, lets subclasses find
 * child views once through onFindViews, and reports row clicks through onItemClick. BaseAdapterRV
 * calls refreshView on each bind, which stores the item and position that the click listener later
 * reads.
 */
package com.taltanor.common.esayBaseAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView的ViewHolder基类(EasyHolderRV)
 */
public abstract class BaseHolderRV<T> extends RecyclerView.ViewHolder {
    protected Context context;
    protected BaseAdapterRV adapter;
    /**
     * The item last bound to this holder, and its position.
     */
    protected T bean;
    protected int position;

    public BaseHolderRV(Context context, ViewGroup parent, BaseAdapterRV adapter, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, parent, false));
        this.context = context;
        this.adapter = adapter;
        // Called from this constructor, before subclass field initialisers run, so a subclass
        // field that has its own initialiser is reset to that value after onFindViews assigns it.
        onFindViews(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads position and bean at click time, so a recycled holder reports the item
                // bound to it most recently.
                onItemClick(v, position, bean);
            }
        });
    }

    public void refreshView(T bean, int position) {
        this.bean = bean;
        this.position = position;
        onRefreshView(bean, position);
    }

    public abstract void onFindViews(View view);

    protected abstract void onRefreshView(T bean, int position);

    /**
     * 条目点击
     */
    protected void onItemClick(View view, int position, T bean) {
    }
}
