/*
 * Spinner adapter over a list of plain strings: getView draws the closed spinner, showing the
 * chosen string on a bordered background with a down arrow, and getDropDownView draws each plain
 * row of the open list.
 */
package com.taltanor.ui.businessCircles.fans_managment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;

import java.util.List;

public class ChooseFanTypeSpinnerAdapter extends BaseAdapter {

    /**
     * Held by reference and must not be null, since getCount reads its size; call
     * notifyDataSetChanged after changing it.
     */
    private List<String> mList;
    private Context mContext;

    public ChooseFanTypeSpinnerAdapter(Context context, List<String> strings) {
        mContext = context;
        mList = strings;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id identifies an entry only while the list order is
        // unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new view on each call with no parent, so the layout root's own layout
        // parameters are not taken from the spinner.
        View collapseView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_show_fans_type, null);
        if (collapseView!=null){
            collapseView.setBackgroundResource(R.drawable.bg_white_bg_with_strike);
            TextView textView = collapseView.findViewById(R.id.tv_spinner_date_show);
            textView.setText(mList.get(i));
            ImageView imageView = collapseView.findViewById(R.id.iv_arrow_down);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.icon_xaila);
        }
        return collapseView;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        View dropView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_show_fans_type_choose, null);
        if (dropView!=null){
            TextView textView = dropView.findViewById(R.id.tv_spinner_date_choose);
            textView.setText(mList.get(i));
        }
        return dropView;
    }
}
