/*
 * Groups the callback interfaces that list adapters use to report edits made inside their rows
 * back to the screen that owns the data. Each callback carries the row position so the listener
 * can update the matching item, and text callbacks deliver the row's finished input as a String.
 */
package com.taltanor.common.base;

import android.view.View;
import android.widget.EditText;

import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashSet;

/**
 * 列表条目中输入框等的回调接口
 */
public class CommonInterface {

    /**
     * SKU的原价、价格、库存输入完成
     */
    public interface OnItemEditTextChangeOverListener {
        /**
         * Prices and stock arrive as unparsed Strings, so any number conversion and handling of
         * empty text falls to the listener.
         */
        void onOriginPriceEditTextOverChange(int position, String price);

        void onPriceEditTextOverChange(int position, String price);

        void onStockEditTextOverChange(int position, String stock);
    }

    /**
     * 规格值和排序的输入、焦点和删除
     */
    public interface OnItemEditTextTextOverListener {
        // Default bodies: an implementation may leave out the two focus callbacks.
        default void onVlueEditTextOnFoucs(boolean hasFocus, EditText editText, int position) {
        }

        void onVlueEditTextOverChange(int position, String text);

        default void onSortEditTextOnFoucs(boolean hasFocus, EditText editText, int position) {
        }

        void onSortEditTextOverChange(int position, String text);

        void onDeleteOnClick(View view, int position);
    }

    /**
     * 规格组的选择和组内规格值的选择
     */
    public interface OnItemWithEditTextChangeListener {
        void onChooseGroup(View view, int position);

        void onChooseItemInGroupList(int position, TagFlowLayout tagFlowLayout, HashSet<Integer> selectSet);

        void onSortEditTextOverChange(int position, String text);

        void onVlueEditTextOverChange(int position, String text);
    }
}
