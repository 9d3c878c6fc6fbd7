package com.taltanor.ui.businessCircles.businsee_mangment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanor.R;

import java.util.ArrayList;

/**
 * One text row per string, for the ListViews of the choice popups. The list is kept, not copied,
 * so changes to it show after notifyDataSetChanged.
 */
public class PopupAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mList;

    public PopupAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.mList = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_adapter, parent, false);
        }
        TextView tvItem = convertView.findViewById(R.id.tv_popup_item);
        tvItem.setText(mList.get(position));
        return convertView;
    }
}
