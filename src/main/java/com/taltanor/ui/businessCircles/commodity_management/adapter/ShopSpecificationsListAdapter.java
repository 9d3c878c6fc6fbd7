/*
 * A raw BaseQuickAdapter over specification beans: convert casts each item, fills in its name, and
 * wires five buttons through postOnClick, which builds a new MessageEvent from the event code and
 * bean on each click. The adapter keeps no state of its own beyond what it passes to super.
 */
package com.taltanor.ui.businessCircles.commodity_management.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.model.bean.ShopGoodsSpecification;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows of the shop's specification groups. Each row button posts its event with the row's
 * ShopGoodsSpecification, which SpecificationFragment handles.
 */
public class ShopSpecificationsListAdapter extends BaseQuickAdapter {

    /**
     * The list is raw; every item must be a ShopGoodsSpecification, or the cast in convert throws
     * ClassCastException when that row is bound.
     */
    public ShopSpecificationsListAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        final ShopGoodsSpecification specification = (ShopGoodsSpecification) item;
        // The concatenation turns a null name into the text "null" instead of failing.
        helper.setText(R.id.tv_specification_name, "" + specification.getName());
        // Edit, clone, additional, remove-webview and delete each map to one EventsConstant code;
        // the receiver tells them apart by that code alone.
        postOnClick(helper.getView(R.id.btn_edit_specification), EventsConstant.EDITSPECIFICATION, specification);
        postOnClick(helper.getView(R.id.btn_clone_specification), EventsConstant.CLONE, specification);
        postOnClick(helper.getView(R.id.btn_additional_specification), EventsConstant.ADDITIONAL, specification);
        postOnClick(helper.getView(R.id.btn_remove_webview_specification), EventsConstant.REMOVE_WEBVIEW, specification);
        postOnClick(helper.getView(R.id.btn_delete_specification), EventsConstant.REMOVE_SPECIFICATIONS, specification);
    }

    // Set on every bind, so a recycled row posts the bean it shows now.
    private void postOnClick(View view, final int waht, final ShopGoodsSpecification specification) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting on the default bus delivers to each subscriber registered for
                // MessageEvent at the time of the click.
                EventBus.getDefault().post(new MessageEvent(waht, specification));
            }
        });
    }
}
