/*
 * Adapts a list of strings for a spinner. The closed spinner shows the selected string with a down
 * arrow on a white bordered background, and each drop-down row shows the plain string.
 */
package com.taltanor.ui.businessCircles.statistical_mangment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;

import java.util.List;

public class ChooseDateSpinnerAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;
    /**
     * Keeps the given list reference, which must be non-null because getCount calls size on it.
     */
    public ChooseDateSpinnerAdapter(Context context, List<String> list){
        this.mContext=context;
        this.mList=list;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay tied to an item if the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh layout is inflated on every call, with no parent, rather than reusing
        // convertView.
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_spinner_show_spinner,null);
        if (null!=view){
            view.setBackgroundResource(R.drawable.bg_white_bg_with_strike);
            TextView tvDate = view.findViewById(R.id.tv_spinner_date_show);
            tvDate.setText(mList.get(position));
            ImageView ivArrowDown = view.findViewById(R.id.iv_arrow_down);
            ivArrowDown.setVisibility(View.VISIBLE);
            ivArrowDown.setImageResource(R.drawable.icon_xaila);
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Uses a separate row layout from getView, so rows in the open list have no arrow or
        // bordered background.
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_show_spinner_choose,null);
        if (null!=view){
            TextView tvDate = view.findViewById(R.id.tv_spinner_date_choose);
            tvDate.setText(mList.get(position));
        }

        return view;
    }
}
