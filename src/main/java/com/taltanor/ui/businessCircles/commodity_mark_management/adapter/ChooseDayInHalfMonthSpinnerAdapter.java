/*
 * A spinner adapter over a list of strings: the closed spinner shows the chosen string in a
 * bordered row with a down arrow, while the open drop-down lists each string in a plainer row.
 * Both views index the same list by position, and the position also serves as the item id.
 */
package com.taltanor.ui.businessCircles.commodity_mark_management.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;

import java.util.List;

public class ChooseDayInHalfMonthSpinnerAdapter extends BaseAdapter {

    private Context mContext ;
    private List<String> mList ;

    /**
     * The list is held by reference, so the caller's later changes show on the next redraw or
     * notify.
     */
    public ChooseDayInHalfMonthSpinnerAdapter(Context context, List<String> list) {
        this.mContext = context ;
        this.mList = list ;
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
        return i;
    }

    //显示的时候显示哪个
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call with no parent; the background, text and arrow icon
        // are set each time.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_show_fans_type, null) ;
        if(view!=null) {
            view.setBackgroundResource(R.drawable.bg_white_bg_with_strike) ;
            TextView tv = view.findViewById(R.id.tv_spinner_date_show);
            tv.setText(mList.get(position));
            ImageView iv = view.findViewById(R.id.iv_arrow_down);
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.drawable.icon_xaila);
        }
        return view;
    }

    //展开下拉出来每个item展示的
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use a separate layout and set only the text, with no arrow or background.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_show_fans_type_choose, null) ;
        if (view != null) {
            TextView tv = view.findViewById(R.id.tv_spinner_date_choose);
            tv.setText(mList.get(position));
        }
        return view;
    }
}
