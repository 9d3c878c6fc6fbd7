/*
 * Shows the editable value rows of an existing commodity specification, built from
 * CommoditySingleSpecification items. Each row has a value field, an order field and a delete
 * button. Binding fills the fields, attaches a TextSwitcher watcher and focus listeners to each
 * field, and tags all views with the row position. Edits, focus changes and delete clicks reach
 * the listener set through setOnItemEditTextTextOverListener with that position. The list is never
 * changed here, so that listener must update it.
 */
package com.taltanor.ui.businessCircles.commodity_management.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.taltanor.R;
import com.taltanor.common.base.CommonInterface;
import com.taltanor.model.bean.CommoditySingleSpecification;

import java.util.List;

public class CommoditySpecificationsDetialsAdapter extends RecyclerView.Adapter<CommoditySpecificationsDetialsAdapter.SpecificationsViewHolder> {

    private Context mContext;
    private List<CommoditySingleSpecification> addSpecificationValues;
    private int layoutId;

    /**
     * Tells a TextSwitcher which callback to fire: VULE_EDIT for the value field, SORT_EDIT for
     * the order field.
     */
    public static final int VULE_EDIT = 0x11;
    public static final int SORT_EDIT = 0x2e;

    /**
     * Optional; while it is null, text, focus and delete events are dropped.
     */
    private CommonInterface.OnItemEditTextTextOverListener onItemEditTextTextOverListener;

    public CommoditySpecificationsDetialsAdapter(Context context, @NonNull List<CommoditySingleSpecification> data, int layoutId) {
        this.mContext = context;
        this.addSpecificationValues = data;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public SpecificationsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new SpecificationsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SpecificationsViewHolder holder, int position) {
        // Both fields are filled before any watcher is attached, so loading existing data fires no
        // change callback.
        holder.vuleEt.setText(addSpecificationValues.get(position).getSpecificationValue());
        holder.sortNumEt.setText(addSpecificationValues.get(position).getOrders());
        holder.vuleEt.addTextChangedListener(new TextSwitcher(holder, VULE_EDIT));
        holder.sortNumEt.addTextChangedListener(new TextSwitcher(holder, SORT_EDIT));
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemEditTextTextOverListener != null) {
                    // The tag is the Integer position set below, converted through toString, so
                    // deleting row 0 calls onDeleteOnClick(v, 0).
                    onItemEditTextTextOverListener.onDeleteOnClick(v, Integer.valueOf(v.getTag().toString()));
                }
            }
        });
        // Passes the focus state, the EditText itself and its row position, so the listener can
        // act when a field gains or loses focus, for example when editing finishes.
        holder.vuleEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onItemEditTextTextOverListener != null) {
                    // The cast is valid because this listener is only attached to vuleEt, which is
                    // an EditText.
                    onItemEditTextTextOverListener.onVlueEditTextOnFoucs(hasFocus,(EditText)v, Integer.valueOf(v.getTag().toString()));
                }
            }
        });
        holder.sortNumEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onItemEditTextTextOverListener != null) {
                    // Same as the value field, but calls the order-field callback for sortNumEt.
                    onItemEditTextTextOverListener.onSortEditTextOnFoucs(hasFocus,(EditText)v, Integer.valueOf(v.getTag().toString()));
                }
            }
        });
        // The listeners read these tags only when an event fires, so tagging after attaching them
        // still gives each event the current position.
        holder.vuleEt.setTag(position);
        holder.sortNumEt.setTag(position);
        holder.deleteBtn.setTag(position);
        // Per the RecyclerView API, this keeps the holder from being reused for another position.
        holder.setIsRecyclable(false);
    }

    public class SpecificationsViewHolder extends RecyclerView.ViewHolder {

        EditText vuleEt;
        EditText sortNumEt;
        Button deleteBtn;

        public SpecificationsViewHolder(View itemView) {
            super(itemView);
            vuleEt = itemView.findViewById(R.id.et_specification_value_item_add_commodity_Specifications);
            sortNumEt = itemView.findViewById(R.id.et_specification_num_item_add_commodity_Specifications);
            deleteBtn = itemView.findViewById(R.id.btn_delete_specification_item_add_commodity);
        }
    }

    @Override
    public int getItemCount() {
        return addSpecificationValues.size();
    }

    /**
     * Turns a finished edit into a callback carrying the row position and the new text. editType
     * picks the value callback or the order callback.
     */
    private class TextSwitcher implements TextWatcher {

        private SpecificationsViewHolder mHolder;
        private int editType;

        public TextSwitcher(SpecificationsViewHolder holder, int type) {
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
            if (onItemEditTextTextOverListener != null) {
                if (editType == VULE_EDIT) {
                    // Both fields share one position tag, so vuleEt's tag identifies the row for
                    // either field. For example, typing "10" in row 1's order field calls
                    // onSortEditTextOverChange(1, "10").
                    onItemEditTextTextOverListener.onVlueEditTextOverChange(Integer.parseInt(mHolder.vuleEt.getTag().toString()), s.toString());
                } else if (editType == SORT_EDIT) {
                    onItemEditTextTextOverListener.onSortEditTextOverChange(Integer.parseInt(mHolder.vuleEt.getTag().toString()), s.toString());
                }
            }
        }
    }

    public void setOnItemEditTextTextOverListener(CommonInterface.OnItemEditTextTextOverListener onItemEditTextTextOverListener) {
        this.onItemEditTextTextOverListener = onItemEditTextTextOverListener;
    }
}
