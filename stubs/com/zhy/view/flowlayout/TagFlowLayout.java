// Stand-in for hongyang flowlayout TagFlowLayout (not served): tags in wrapping rows, a tap selects or unselects one.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Builds one clickable tag per adapter item and preselects the positions the adapter lists. Each
 * tap flips that tag, calls onSelected or unSelected, and passes the listener a copy of the
 * selected set. Unlike the library, which reads max_select, nothing here caps the number of
 * selections.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.attachedLayout = this;
        onAdapterChanged();
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    @SuppressWarnings("unchecked")
    void onAdapterChanged() {
        removeAllViews();
        mSelectedView.clear();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            final int position = i;
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            addView(tagView);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position, v);
                }
            });
            if (mTagAdapter.mCheckedPosList.contains(i)) {
                mSelectedView.add(i);
                tagView.setSelected(true);
                mTagAdapter.onSelected(i, tagView);
            } else {
                mTagAdapter.unSelected(i, tagView);
            }
        }
    }

    private void toggle(int position, View tagView) {
        if (mSelectedView.remove(position)) {
            tagView.setSelected(false);
            mTagAdapter.unSelected(position, tagView);
        } else {
            mSelectedView.add(position);
            tagView.setSelected(true);
            mTagAdapter.onSelected(position, tagView);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }
}
