/*
 * Shows the exchange records as a paged list that supports pull-to-refresh and load-more. A
 * refresh resets to page 0 and clears the list, while a load-more moves to the next page. Both ask
 * the presenter for that page. The presenter then calls loadingComplete and, on success,
 * showExchangeRecordList. Both callbacks read currentPage to decide whether to finish the refresh
 * or the load-more. The presenter stays null until setPresenter is called, and every call through
 * it is skipped while it is null.
 */
package com.dalmetix.wool.ui.exchange.record

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseFragment
import com.dalmetix.wool.ext.isFragmentActive
import com.dalmetix.wool.model.ExchangeRecord
import com.dalmetix.wool.ui.binder.ExchangeRecordViewBinder
import com.ethanhua.skeleton.Skeleton
import kotlinx.android.synthetic.main.fragment_exchange_record.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ExchangeRecordFragment : BaseFragment(), ExchangeRecordContract.View {

    private var presenter: ExchangeRecordContract.Presenter? = null

    /**
     * The page most recently requested.
     */
    private var currentPage: Int = 0

    private var adapter: MultiTypeAdapter? = null

    /**
     * Backing list that the adapter shares. Each page is appended to it, and only a refresh clears
     * it.
     */
    private val items = Items()

    companion object {
        fun newInstance() = ExchangeRecordFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_exchange_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setRightImageIsVisibility()
        setToolbarTitle("提现记录")

        adapter = MultiTypeAdapter()
        adapter?.register(ExchangeRecord::class.java, ExchangeRecordViewBinder())
        adapter?.items = items

        recycler_view?.layoutManager = LinearLayoutManager(activity)
        recycler_view?.adapter = adapter
        // The page is raised before the request. After page 0, a pull-up asks for page 1.
        refresh_layout?.setOnLoadMoreListener {
            currentPage++
            if (isActive())
                presenter?.fetchRecords(activity!!, currentPage)
        }
        // Re-enables load-more, which an earlier empty page may have turned off.
        refresh_layout?.setOnRefreshListener {
            currentPage = 0
            items.clear()
            adapter?.notifyDataSetChanged()
            if (isActive()) {
                refresh_layout?.setNoMoreData(false)
                presenter?.fetchRecords(activity!!, currentPage)
            }
        }

        // start shows the skeleton. autoRefresh then fires the refresh listener, which loads page
        // 0.
        presenter?.start()
        refresh_layout?.autoRefresh()
    }

    /**
     * Appends a page at the end of the list. With 10 items present and 10 arriving, it inserts
     * positions 10 to 19. A null or empty page stops further load-more, and on page 0 it also
     * shows the empty view.
     */
    override fun showExchangeRecordList(records: List<ExchangeRecord>?) {
        if (currentPage == 0)
            // Page 0 follows a clear, so the adapter is told the whole data set changed before
            // rows are inserted.
            adapter?.notifyDataSetChanged()

        val preSize = items.size
        if (currentPage == 0)
            refresh_layout?.finishRefresh(true)
        else
            refresh_layout?.finishLoadMore(true)
        if (!records.isNullOrEmpty()) {
            items.addAll(records!!)
            adapter?.notifyItemRangeInserted(preSize, records.size)
        } else {
            if (currentPage == 0) {
                recycler_view?.setEmptyView(R.drawable.set_money_not, "还没有提现记录哦~")
            }
            refresh_layout?.finishLoadMoreWithNoMoreData()
        }
    }

    override fun setPresenter(presenter: ExchangeRecordContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * The presenter checks this before every callback, so results are dropped once the fragment is
     * no longer active.
     */
    override fun isActive(): Boolean = isFragmentActive(this)

    override fun showLoadingView() {
        // Skeleton placeholder rows shown while the list loads
        showSkeleton(Skeleton.bind(recycler_view)
                .adapter(adapter)
                .load(R.layout.item_wool_record_skeleton)
                .count(5)
                .shimmer(false)
                .show())
    }

    /**
     * Always hides the skeleton. A success is finished later in showExchangeRecordList.
     */
    override fun loadingComplete(success: Boolean) {
        getSkeleton()?.hide()
        // A failed fetch ends its refresh or load-more; the next load-more asks for the same page.
        if (!success) {
            if (currentPage == 0) {
                refresh_layout?.finishRefresh(false)
            } else {
                currentPage--
                refresh_layout?.finishLoadMore(false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
