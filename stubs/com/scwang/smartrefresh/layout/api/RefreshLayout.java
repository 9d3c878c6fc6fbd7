// Stand-in for SmartRefreshLayout 1.0.x RefreshLayout (not served): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishRefresh(int delayed, boolean success);

    /**
     * Only the delayed forms of finishLoadmore exist here, whereas the library's interface also
     * has a no-argument finishLoadmore.
     */
    RefreshLayout finishLoadmore(int delayed);

    RefreshLayout finishLoadmore(int delayed, boolean success);

    RefreshLayout finishLoadmoreWithNoMoreData();

    RefreshLayout resetNoMoreData();

    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshLayout setEnableOverScrollDrag(boolean enable);

    RefreshLayout setEnableHeaderTranslationContent(boolean enable);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    boolean autoRefresh();

    boolean autoLoadmore();
}
