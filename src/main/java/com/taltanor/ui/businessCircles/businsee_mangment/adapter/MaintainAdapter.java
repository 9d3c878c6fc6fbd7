/*
 * Binds each row of the store maintenance list and sets the row's action button from the store's
 * leader flag and status. A tap on the button does not remove anything here. It posts a
 * REMOVESTORE MessageEvent carrying the row's bean on the default EventBus, so removal happens
 * only while a subscriber is registered. The view and flag fields are overwritten on every convert
 * call, so they only describe the row bound most recently.
 */
package com.taltanor.ui.businessCircles.businsee_mangment.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.model.bean.MaintainBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MaintainAdapter extends BaseQuickAdapter {
    private Context aContext;
    private ImageView maintain;
    private TextView maintainName,maintainContent;
    private Button button;
    private boolean isLeader;
    private int status;

    public MaintainAdapter(Context aContext, @LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.aContext=aContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The bean is final so that the click listener below can capture this row's item.
        final MaintainBean.DataBean bean = (MaintainBean.DataBean) item;
        maintain = (ImageView) helper.getView(R.id.iv_maintain);
        maintainName = (TextView) helper.getView(R.id.tv_maintain_name);
        maintainContent = (TextView) helper.getView(R.id.tv_maintain_content);
        button = (Button) helper.getView(R.id.btn_maintain);

        // Removal requests are handled by MaintainFragment
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MessageEvent(EventsConstant.REMOVESTORE,bean));
            }
        });

        maintainName.setText(bean.getName());
        GlideUtil.loadNormalIv(aContext,bean.getLogo(),maintain);
        maintainContent.setText(bean.getAddress());
        status = bean.getStatus();
        isLeader = bean.isIsLeader();
        // A recycled row may still show the under-review text and background.
        button.setText("删除");
        button.setBackgroundResource(R.drawable.bg_primary_color_common_button);
        // Leader rows show an enabled button only when status is 0, and any other status hides it.
        // Non-leader rows always show the button, and status 1 turns it into the disabled
        // under-review state. For example, leader with status 1 gives a hidden button, and
        // non-leader with status 1 gives a visible, disabled one.
        if (isLeader) {
            if (status == 0) {
                button.setVisibility(View.VISIBLE);
                button.setEnabled(true);
            } else {
                // GONE rather than INVISIBLE, so the row lays out as if it had no button.
                button.setVisibility(View.GONE);
                button.setEnabled(false);
            }
        } else {
            // Visibility and enabled state are reset here because a recycled view may have been
            // hidden or disabled by a leader row.
            button.setVisibility(View.VISIBLE);
            button.setEnabled(true);
            if (status == 1) {
                button.setText("核审中");
                button.setVisibility(View.VISIBLE);
                button.setBackgroundResource(R.drawable.bg_remove_butten);
                button.setEnabled(false);
            }
        }
    }
}
