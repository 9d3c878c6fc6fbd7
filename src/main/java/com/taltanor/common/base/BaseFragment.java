/*
 * Base fragment that inflates its layout once per instance and keeps the root view, so a fragment
 * whose view is destroyed and re-created gets the same root back with its state and listeners. It
 * casts its host to BaseActivity for subclasses, gives them findView over the kept root, and holds
 * one progress dialog created on demand.
 */
package com.taltanor.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment的基类
 */
public abstract class BaseFragment extends Fragment implements IUIOperation, View.OnClickListener {
    public View mRoot;
    public BaseActivity mActivity;
    private ProgressDialog mPDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        mActivity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // The root view is inflated once per fragment instance, so initView, initListener and
        // initData run only on the first call.
        if (mRoot == null) {
            mRoot = inflater.inflate(getLayoutRes(), viewGroup, false);
            initView();
            initListener();
            initData();
        } else {
            // On later calls mRoot may still sit in the container it was first added to; a view
            // that has a parent cannot be added again, so it is detached first.
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null) {
                parent.removeView(mRoot);
            }
        }
        return mRoot;
    }

    /**
     * 初始化控件
     */
    protected <T extends View> T findView(int id) {
        // mRoot is set only in onCreateView, so calling this earlier throws NullPointerException.
        return mRoot.findViewById(id);
    }

    /**
     * 显示加载时的ProgressDialog
     */
    public void showProgressDialog(String processShow) {
        if (mPDialog == null) {
            // Created on first use and reused, so later calls only change the message of the one
            // dialog.
            mPDialog = new ProgressDialog(getActivity());
            mPDialog.setCanceledOnTouchOutside(false);
        }
        mPDialog.setMessage(processShow);
        mPDialog.show();
    }

    /**
     * 结束加载progressDialog
     */
    public void dismissProgressDialog() {
        if (mPDialog != null && mPDialog.isShowing()) {
            mPDialog.dismiss();
        }
    }
}
