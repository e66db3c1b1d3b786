// Stand-in for the SmartRefreshLayout pull-to-refresh library (not the app's own code).
// A FrameLayout around one RecyclerView: autoRefresh() calls the refresh listener
// (posted to the main looper) and scrolling the RecyclerView down to its end calls
// the load-more listener. No pull gesture, no headers/footers, no animations.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SmartRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RefreshLayout {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null

    private var refreshing = false
    private var loading = false
    private var noMoreData = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) startLoadMore()
        }
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        (child as? RecyclerView)?.addOnScrollListener(scrollListener)
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        (child as? RecyclerView)?.removeOnScrollListener(scrollListener)
    }

    private fun startLoadMore() {
        if (refreshing || loading || noMoreData || loadMoreListener == null) return
        loading = true
        mainHandler.post {
            val listener = loadMoreListener
            if (listener == null) loading = false else listener.onLoadMore(this)
        }
    }

    fun setOnRefreshListener(listener: OnRefreshListener): RefreshLayout {
        refreshListener = listener
        return this
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener): RefreshLayout {
        loadMoreListener = listener
        return this
    }

    /** Starts a refresh (listener called on the main looper); false if one is already running. */
    fun autoRefresh(): Boolean {
        if (refreshing) return false
        refreshing = true
        mainHandler.post {
            val listener = refreshListener
            if (listener == null) refreshing = false else listener.onRefresh(this)
        }
        return true
    }

    fun finishRefresh(success: Boolean): RefreshLayout {
        refreshing = false
        return this
    }

    fun finishLoadMore(success: Boolean): RefreshLayout {
        loading = false
        return this
    }

    fun finishLoadMoreWithNoMoreData(): RefreshLayout {
        loading = false
        noMoreData = true
        return this
    }

    fun setNoMoreData(noMoreData: Boolean): RefreshLayout {
        this.noMoreData = noMoreData
        return this
    }
}
