/*
 * Inflates a fragment's layout once and keeps it across view recreation, then defers the
 * subclass's lazyLoad until the view is ready and the fragment is visible to the user. initView,
 * initListener and initData run only on first inflation, while initDatas and initEvents run on
 * every onActivityCreated before the view is marked ready. Loading starts either in
 * onActivityCreated or later in setUserVisibleHint, and isLoadCompleted stops the second path from
 * loading again.
 */
package com.taltanor.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载Fragment的基类
 */

public abstract class LazyLoadBaseFragment extends Fragment implements IUIOperation {
    public View mRoot;
    private Context mContext;
    public BaseActivity mActivity;
    private ProgressDialog mPDialog;
    protected boolean isViewCreated;
    protected boolean isLoadCompleted;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        if (mRoot == null) {
            mRoot = inflater.inflate(getLayoutRes(),null);
            initView();
            initListener();
            initData();
        } else {
            // A reused root may still be attached to its previous container, and a view that has a
            // parent cannot be added again, so it is detached first.
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null) {
                parent.removeView(mRoot);
            }
        }
        return mRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDatas();
        initEvents();
        isViewCreated = true;
        // If the fragment is already visible when its view becomes ready, it loads now; otherwise
        // setUserVisibleHint loads once visibility arrives.
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoadCompleted = true;
        }
    }


    //定义抽象了一个懒加载的方法
    protected abstract void lazyLoad();

    /**
     * 初始化共有的变量
     */
    protected void initDatas() {

    }

    /**
     * 初始化事件
     */
    protected void initEvents() {

    }

    /**
     * 初始化控件
     *
     * @param id
     * @param <T>
     * @return
     */
    protected <T> T findView(int id) {
        // This is only valid after onCreateView has set mRoot, and because the cast is unchecked,
        // a wrong T fails at the caller's assignment.
        return (T) mRoot.findViewById(id);
    }


    /**
     * 显示加载时的ProgressDialog
     */
    public void showProgressDialog(String processShow) {
        dismissProgressDialog();
        mPDialog = new ProgressDialog(getActivity());
        mPDialog.setMessage(processShow);
        mPDialog.setCanceledOnTouchOutside(false);
        // A fragment that is not visible still keeps the created dialog, so a later
        // dismissProgressDialog releases it even though it was never shown.
        if(isVisible()){
            mPDialog.show();
        }

    }

    /**
     * 结束加载progressDialog
     */
    public void dismissProgressDialog() {
        if (mPDialog != null) {
            mPDialog.dismiss();
            mPDialog = null;
        }
    }

    /**
     * 控制是否懒加载, fragment页面是否可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            return;
        }
        // Both flags are needed: a visibility hint that arrives before onActivityCreated is
        // ignored here and handled there instead, and isLoadCompleted is never reset.
        if (isVisibleToUser && isViewCreated && !isLoadCompleted) {
            lazyLoad();
            isLoadCompleted = true;
        }
    }


}
