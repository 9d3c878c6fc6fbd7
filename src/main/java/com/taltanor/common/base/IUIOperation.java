/*
 * Contract shared by BaseActivity and BaseFragment, which call getLayoutRes first, then initView,
 * initListener and initData in that order.
 */
package com.taltanor.common.base;

import android.view.View;

/**
 * Activity和Fragment共同的界面操作, including onClick through View.OnClickListener
 */
public interface IUIOperation extends View.OnClickListener {
    int getLayoutRes();

    void initView();

    void initListener();

    void initData();
}
