/*
 * Binds each row of the user's tweet list. The title and the formatted creation time go into text
 * views. The row button posts a TUCAO_DELETE MessageEvent with the row's bean on the default
 * EventBus instead of deleting anything itself, so the deletion is left to whichever subscriber
 * handles that event.
 */
package com.taltanor.ui.businessCircles.businsee_mangment.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.MytweetBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MytweetAdapter extends BaseQuickAdapter {
    private Context aContext;

    public MytweetAdapter(Context aContext, @LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.aContext=aContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        final MytweetBean.DataBean bean = (MytweetBean.DataBean) item;
        TextView tvMytweetTitle = (TextView) helper.getView(R.id.tv_mytweet_title);
        TextView tvMytweetData = (TextView) helper.getView(R.id.tv_mytweet_data);
        Button btnMytweet = (Button) helper.getView(R.id.tv_mytweet_action);

        btnMytweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean captured here is this row's final local, and the listener is replaced
                // on every bind, so a recycled button never posts an earlier row's item.
                EventBus.getDefault().post(new MessageEvent(EventsConstant.TUCAO_DELETE,bean));
            }
        });
        // Concatenating with an empty string means a null title is shown as the text "null"
        // instead of throwing.
        tvMytweetTitle.setText(""+bean.getTitle());
        // The raw creation time is passed straight to TimeUtils.stampToDate, which decides the
        // display format.
        tvMytweetData.setText(TimeUtils.stampToDate(bean.getCreateTime()));
    }
}
