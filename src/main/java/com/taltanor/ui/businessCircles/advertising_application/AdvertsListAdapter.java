/*
 * Binds each advert record to one list row: it loads the advert image, shows a placement type
 * label, the status text, the date range and the paid amount, then sets the status button and the
 * delete button from the numeric status. Both buttons are registered as child click targets, so
 * taps are handled by whoever owns the list, not here. The adapter keeps no state of its own; the
 * only value carried between binds is the default button background, which is stored on the button
 * view itself.
 */
package com.taltanor.ui.businessCircles.advertising_application;

import android.support.annotation.LayoutRes;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.AdvertInfo;

import java.util.List;

public class AdvertsListAdapter extends BaseQuickAdapter {
    public AdvertsListAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the list must be an AdvertInfo, because any other object fails this cast
        // with a ClassCastException.
        AdvertInfo advertInfo = (AdvertInfo) item;
        ImageView advertIm = helper.getView(R.id.iv_advert_item_advert_list);
        GlideUtil.loadNormalIv(mContext, advertInfo.getImg(), advertIm);
        // A server-supplied type name wins; only when it is null is the label derived from the
        // numeric type, and type values other than 1 or 2 set no text at all.
        if (advertInfo.getTypeName() == null) {
            long advertType = advertInfo.getType();
//            1首页广告,2商圈广告
            if (advertType == 1) helper.setText(R.id.tv_advert_type_name_item, "首页广告");
            else if (advertType == 2) helper.setText(R.id.tv_advert_type_name_item, "商圈广告");
        } else
            helper.setText(R.id.tv_advert_type_name_item, advertInfo.getTypeName());
        TextView tvAvertStatusItem = helper.getView(R.id.tv_advert_pay_status_item);
        tvAvertStatusItem.setText(advertInfo.getStatusText());
        // The start and end timestamps are each formatted by TimeUtils and joined with a hyphen
        // into one range string.
        helper.setText(R.id.tv_advert_show_time_item, TimeUtils.stampToDayDateWithPoint(advertInfo.getStartDate())
                + "-" + TimeUtils.stampToDayDateWithPoint(advertInfo.getEndDate()));
        // getPayRecord() is used without a null check, so every advert bound here must carry a pay
        // record.
        helper.setText(R.id.tv_advert_pay_amount_item, "¥" + advertInfo.getPayRecord().getPayMoney());
        Button btnAdvertStatusITem = helper.getView(R.id.btn_advert_status_item);
        Button btnDeleteItem = helper.getView(R.id.btn_delete_advert_item);
        // The delete button is shown only for statuses 1, 5 and 6. Statuses 5 and 6 set the gray
        // background and 1 to 4 restore the default one. Any other status value changes neither button.
        if (btnAdvertStatusITem.getTag() == null) btnAdvertStatusITem.setTag(btnAdvertStatusITem.getBackground());
        switch (advertInfo.getStatus()) {
            case 1:
//                待支付
                btnAdvertStatusITem.setBackgroundDrawable((Drawable) btnAdvertStatusITem.getTag());
                btnAdvertStatusITem.setText("去支付");
                btnDeleteItem.setVisibility(View.VISIBLE);
                break;
            case 2:
//                    审核中
                btnAdvertStatusITem.setBackgroundDrawable((Drawable) btnAdvertStatusITem.getTag());
                btnAdvertStatusITem.setText("审核中");
                btnDeleteItem.setVisibility(View.GONE);
                break;
            case 3:
//                    未开始
                btnAdvertStatusITem.setBackgroundDrawable((Drawable) btnAdvertStatusITem.getTag());
                btnAdvertStatusITem.setText("未开始");
                btnDeleteItem.setVisibility(View.GONE);
                break;
            case 4:
//                    活动中
                btnAdvertStatusITem.setBackgroundDrawable((Drawable) btnAdvertStatusITem.getTag());
                btnAdvertStatusITem.setText("活动中");
                btnDeleteItem.setVisibility(View.GONE);
                break;
            case 5:
                //                    审核失败
                btnAdvertStatusITem.setBackgroundResource(R.drawable.bg_little_gray_solid_with_gray_strike);
                btnAdvertStatusITem.setText("审核失败");
                btnDeleteItem.setVisibility(View.VISIBLE);
                break;
            case 6:
                //                    已过期
                btnAdvertStatusITem.setBackgroundResource(R.drawable.bg_little_gray_solid_with_gray_strike);
                btnAdvertStatusITem.setText("已过期");
                btnDeleteItem.setVisibility(View.VISIBLE);
                break;
        }
        // Registering both ids lets the list's child-click listener tell a status tap from a
        // delete tap by view id.
        helper.addOnClickListener(R.id.btn_advert_status_item);
        helper.addOnClickListener(R.id.btn_delete_advert_item);
    }
}
