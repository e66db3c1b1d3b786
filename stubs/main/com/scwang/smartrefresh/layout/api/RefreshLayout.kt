// Stand-in for the SmartRefreshLayout library (not the app's own code):
// the interface the refresh layout implements and hands to its listeners.
package com.scwang.smartrefresh.layout.api

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

interface RefreshLayout {
    fun setOnRefreshListener(listener: OnRefreshListener): RefreshLayout
    fun setOnLoadMoreListener(listener: OnLoadMoreListener): RefreshLayout
    fun autoRefresh(): Boolean
    fun finishRefresh(success: Boolean): RefreshLayout
    fun finishLoadMore(success: Boolean): RefreshLayout
    fun finishLoadMoreWithNoMoreData(): RefreshLayout
    fun setNoMoreData(noMoreData: Boolean): RefreshLayout
}
