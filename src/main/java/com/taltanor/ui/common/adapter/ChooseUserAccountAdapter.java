/*
 * Shows stored user accounts in a list, one account name per row. Each row has a delete icon.
 * Tapping it forwards the row position to the OnDeleteUserClickListener set through
 * setOnDeleteUserClickListener, so the caller decides how to remove the account.
 */
package com.taltanor.ui.common.adapter;

import android.content.Context;
import android.view.View;

import com.taltanor.R;
import com.taltanor.model.bean.DianBaoBaoUsBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ChooseUserAccountAdapter extends CommonAdapter {

    /**
     * Set only through setOnDeleteUserClickListener and must be set before any delete icon is
     * tapped.
     */
    private OnDeleteUserClickListener onDeleteUserClickListener;

    public ChooseUserAccountAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object item, final int position) {
        // Each item must be a DianBaoBaoUsBean; its account string is the text shown for the row.
        holder.setText(R.id.tv_pop_choose_login_name, ((DianBaoBaoUsBean) item).getAccount());
        // The position is captured when the row is bound, so the listener gets the index the row
        // had at that time.
        holder.setOnClickListener(R.id.iv_delete_local_user_account, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除用户本地账号
                onDeleteUserClickListener.onDeleteClick(position);
            }
        });
    }

    public void setOnDeleteUserClickListener(OnDeleteUserClickListener onDeleteUserClickListener) {
        this.onDeleteUserClickListener = onDeleteUserClickListener;
    }


    /**
     * Callback the hosting screen supplies to act on a delete tap for the given row index.
     */
    public interface OnDeleteUserClickListener {
        void onDeleteClick(int position);
    }
}
