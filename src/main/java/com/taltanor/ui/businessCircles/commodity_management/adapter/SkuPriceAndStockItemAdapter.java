/*
 * Each row view is inflated once with a ViewHolder and three TextSwitcher watchers; getView then
 * rewrites the holder's position and refills the three fields from the SkuItem. The watchers trim
 * the text and pick one of three listener methods by the edit-type code they were built with. The
 * SkuItem list is only read here; updating it from the reported edits is up to the listener.
 */
package com.taltanor.ui.businessCircles.commodity_management.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.taltanor.R;
import com.taltanor.common.base.CommonInterface;
import com.taltanor.model.bean.SkuItem;

import java.util.List;

/**
 * One row per SKU with its original price, price and stock. Each edit is reported to the listener
 * with the row position; the specification columns beside the list are drawn by the activity.
 */
public class SkuPriceAndStockItemAdapter extends BaseAdapter {

    /**
     * These codes tell the shared TextSwitcher class which of the three callbacks to call; they
     * are only compared with each other.
     */
    private static final int ORIGIN_PRICE_EDIT = 0x01;
    private static final int PRICE_EDIT = 0x02;
    private static final int STOCK_EDIT = 0x03;

    private Context mContext;
    /**
     * Held by reference, so changes the caller makes to the list show after notifyDataSetChanged.
     */
    private List<SkuItem> skuItems;
    private CommonInterface.OnItemEditTextChangeOverListener onItemEditTextChangeOverListener;

    public SkuPriceAndStockItemAdapter(Context context, List<SkuItem> skuItems) {
        this.mContext = context;
        this.skuItems = skuItems;
    }

    @Override
    public int getCount() {
        return skuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return skuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row: the holder and its watchers are made once here and
        // then travel with the view through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sku_price_and_stock, parent, false);
            holder = new ViewHolder();
            holder.originPriceEt = convertView.findViewById(R.id.et_sku_origin_price_item);
            holder.priceEt = convertView.findViewById(R.id.et_sku_price_item);
            holder.stockEt = convertView.findViewById(R.id.et_sku_stock_item);
            // Added once per row view; they read the row's current position from the holder.
            holder.originPriceEt.addTextChangedListener(new TextSwitcher(holder, ORIGIN_PRICE_EDIT));
            holder.priceEt.addTextChangedListener(new TextSwitcher(holder, PRICE_EDIT));
            holder.stockEt.addTextChangedListener(new TextSwitcher(holder, STOCK_EDIT));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is set before the texts, so filling a reused row reports its own values.
        holder.position = position;
        SkuItem skuItem = skuItems.get(position);
        // Each setText fires afterTextChanged, so three listener calls follow every bind,
        // reporting the stored values rather than user edits.
        holder.originPriceEt.setText(skuItem.getOriginalPrice());
        holder.priceEt.setText(skuItem.getPrice());
        holder.stockEt.setText(skuItem.getStockNum());
        return convertView;
    }

    private static class ViewHolder {
        EditText originPriceEt;
        EditText priceEt;
        EditText stockEt;
        int position;
    }

    /**
     * Keeps its edit type fixed at creation; the before and on-change hooks are left empty, so
     * only the finished text is reported.
     */
    private class TextSwitcher implements TextWatcher {

        private ViewHolder mHolder;
        private int editType;

        TextSwitcher(ViewHolder holder, int type) {
            this.mHolder = holder;
            this.editType = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With no listener set, edits are dropped and are not replayed when one is set later.
            if (onItemEditTextChangeOverListener == null) {
                return;
            }
            // For example " 12.5 " reaches the listener as "12.5", while the field itself keeps
            // the spaces.
            String text = s.toString().trim();
            if (editType == ORIGIN_PRICE_EDIT) {
                onItemEditTextChangeOverListener.onOriginPriceEditTextOverChange(mHolder.position, text);
            } else if (editType == PRICE_EDIT) {
                onItemEditTextChangeOverListener.onPriceEditTextOverChange(mHolder.position, text);
            } else if (editType == STOCK_EDIT) {
                onItemEditTextChangeOverListener.onStockEditTextOverChange(mHolder.position, text);
            }
        }
    }

    /**
     * May be set or replaced at any time; passing null stops the callbacks.
     */
    public void setOnItemEditTextChangeOverListener(CommonInterface.OnItemEditTextChangeOverListener onItemEditTextChangeOverListener) {
        this.onItemEditTextChangeOverListener = onItemEditTextChangeOverListener;
    }
}
