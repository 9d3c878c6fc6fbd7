package com.taltanor.ui.register.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The same popup list adapter under the name StoreInformationActivity imports.
 */
public class PopupAdapter extends com.taltanor.ui.businessCircles.businsee_mangment.adapter.PopupAdapter {

    public PopupAdapter(Context context, ArrayList<String> list) {
        super(context, list);
    }
}
