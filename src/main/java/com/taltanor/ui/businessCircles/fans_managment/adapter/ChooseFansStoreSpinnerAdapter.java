/*
 * Spinner adapter over the stores of a trade area: the closed spinner shows the selected store's
 * name on a bordered background with a down arrow, and each open-list row shows one store name.
 * getItem returns the whole store bean, so a selection listener can read more than the name.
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
import com.taltanor.model.response.AllStoresInTradeAreaCircleResponse;

import java.util.List;

public class ChooseFansStoreSpinnerAdapter extends BaseAdapter {

    /**
     * Held by reference from the caller and must not be null; call notifyDataSetChanged after the
     * caller changes it.
     */
    private List<AllStoresInTradeAreaCircleResponse.StoreInCircleBean> mList;
    private Context mContext;

    public ChooseFansStoreSpinnerAdapter(Context context, List<AllStoresInTradeAreaCircleResponse.StoreInCircleBean> datas) {
        mList=datas;
        mContext=context;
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
        // Ids are positions and stay valid only while the list order stays the same.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View collapseView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_show_fans_type, null);
        if (collapseView!=null){
            collapseView.setBackgroundResource(R.drawable.bg_white_bg_with_strike);
            TextView textView = collapseView.findViewById(R.id.tv_spinner_date_show);
            textView.setText(mList.get(i).getStoreName());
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
            // Uses the same row layout and text view as the fan-type spinner, and differs only in
            // taking the text from getStoreName.
            textView.setText(mList.get(i).getStoreName());
        }
        return dropView;
    }
}
