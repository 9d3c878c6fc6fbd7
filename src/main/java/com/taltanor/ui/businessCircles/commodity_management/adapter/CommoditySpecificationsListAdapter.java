/*
 * Lists CommoditySpecifications groups in an AbsListView. Each row shows the group name, a
 * checkbox-style icon and, only while the group is checked, a TagFlowLayout of its values. The
 * icon click and changes to tag selection go to the listener set through
 * setOnCommoditySpecificationsChangeListener, together with the row position. The previously
 * chosen value indexes from getChooseSpecificationList are restored as the selection when the row
 * is bound.
 */
package com.taltanor.ui.businessCircles.commodity_management.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.CommonInterface;
import com.taltanor.model.bean.CommoditySingleSpecification;
import com.taltanor.model.bean.CommoditySpecifications;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommoditySpecificationsListAdapter extends CommonAdapter {

    private CommonInterface.OnItemWithEditTextChangeListener onItemEditTextTextChangeListener;
    private LayoutInflater mInflater;

    public CommoditySpecificationsListAdapter(@NonNull Context context, int layoutId, List data) {
        super(context, layoutId, data);
        // mContext is the base adapter's context, already set by super, so the inflater can be
        // built from it here.
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    protected void convert(ViewHolder holder, Object item, final int position) {
        final CommoditySpecifications specification = (CommoditySpecifications) item;
        TextView nameTv = holder.getView(R.id.tv_commodity_specifications_group_name_item);
        nameTv.setText(specification.getName());
        final ImageView IvStates = holder.getView(R.id.iv_commodity_specifications_group_status_item);
        // The icon only reflects isCheck. Toggling it is left to the listener's onChooseGroup
        // handler, which must update the group and refresh the list.
        if (specification.isCheck()) {
            IvStates.setImageResource(R.drawable.ic_primary_square_checked);
        } else {
            IvStates.setImageResource(R.drawable.ic_empty_square);
        }
        IvStates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemEditTextTextChangeListener != null) {
                    onItemEditTextTextChangeListener.onChooseGroup(v, position);
                }
            }
        });
        final TagFlowLayout specificationsTagFlowLayout = holder.getView(R.id.flow_layout_show_commodity_specifications_item);
        List<CommoditySingleSpecification> tagList = new ArrayList<>();
        tagList.addAll(specification.getValues());
        // Each tag is a TextView inflated per value and shows getSpecificationValue. The position
        // parameter inside here is the tag index and hides the row position outside.
        final TagAdapter tagAdapter = new TagAdapter(specification.getValues()) {
            @Override
            public View getView(FlowLayout parent, int position, Object t) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv_commodity_specification_tag_flow,
                        specificationsTagFlowLayout, false);
                tv.setText(((CommoditySingleSpecification) t).getSpecificationValue());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView tv = (TextView) view;
                // Selected tags use white text on the primary background, and unselected tags
                // switch back to gray text with a gray stroke. This gives two visible states.
                tv.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
                tv.setBackgroundResource(R.drawable.bg_primary_tag_flow);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView tv = (TextView) view;
                tv.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
                tv.setBackgroundResource(R.drawable.bg_gray_with_gray_strike);
            }
        };
        // These are indexes into getValues(). For example, [0, 2] marks the first and third tags
        // as selected.
        List<Integer> selectedList = specification.getChooseSpecificationList();
        specificationsTagFlowLayout.setAdapter(tagAdapter);
        if (selectedList != null) {
            // Copied into a new HashSet because setSelectedList takes a Set, while the bean holds
            // a List.
            tagAdapter.setSelectedList(new HashSet<Integer>(selectedList));
        }
        specificationsTagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                if (onItemEditTextTextChangeListener != null) {
                    // Sends a new copy of the layout's current selection, so the listener can keep
                    // it without it being changed by later taps.
                    onItemEditTextTextChangeListener.onChooseItemInGroupList(position,specificationsTagFlowLayout, new HashSet<Integer>(specificationsTagFlowLayout.getSelectedList()));
                }
            }
        });
        // An unchecked group hides its values entirely (GONE), so they take no space in the row.
        if (specification.isCheck()) {
            specificationsTagFlowLayout.setVisibility(View.VISIBLE);
        } else {
            specificationsTagFlowLayout.setVisibility(View.GONE);
        }
    }

    public void setOnCommoditySpecificationsChangeListener(CommonInterface.OnItemWithEditTextChangeListener onItemEditTextTextChangeListener) {
        this.onItemEditTextTextChangeListener = onItemEditTextTextChangeListener;
    }
}
