/*
 * Shows the wool balance and a paged list of wool records, with pull-to-refresh and load-more.
 * currentPage is the shared cursor: refresh resets it to 0 and clears the list, load-more
 * increments it before asking, and a failed load steps it back. showWoolRecord uses currentPage to
 * decide whether to end a refresh or a load-more. It then appends the rows, and an empty page ends
 * paging. The last balance shown is kept so the exchange button can pass it on, together with the
 * nick name decoded from the stored login.
 */
package com.dalmetix.wool.ui.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import appone.yiimuu.sign.SignTool
import com.alibaba.android.arouter.launcher.ARouter
import com.common.prefs.SpUtils
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseFragment
import com.dalmetix.wool.ext.isFragmentActive
import com.dalmetix.wool.model.WechatInfo
import com.dalmetix.wool.model.WoolRecord
import com.dalmetix.wool.ui.binder.WoolRecordViewBinder
import com.dalmetix.wool.ui.login.LoginActivity
import com.dalmetix.wool.util.Base64Util
import com.dalmetix.wool.util.GsonHelper
import com.ethanhua.skeleton.Skeleton
import kotlinx.android.synthetic.main.fragment_mine.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 我的羊毛: the balance, the paged wool records, and the ways to exchange and to its records.
 */
class MineFragment : BaseFragment(), MineContract.View {

    private var presenter: MineContract.Presenter? = null

    /**
     * Zero-based number of the page most recently requested.
     */
    private var currentPage = 0
    /**
     * Holds 0 until the first showWoolBalance call, and the exchange page receives that value if
     * the button is tapped before then.
     */
    private var balance = 0

    private val items = Items()
    /**
     * Every row is a WoolRecord drawn by WoolRecordViewBinder; any other item type would have to
     * be registered here.
     */
    private val adapter = MultiTypeAdapter(items).apply { register(WoolRecord::class.java, WoolRecordViewBinder()) }

    companion object {
        fun newInstance() = MineFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_mine, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle("我的羊毛")
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.adapter = adapter
        btn_exchange.setOnClickListener {
            ARouter.getInstance().build("/wool_page/mine/convert")
                    .withString("nick", nickName())
                    .withInt("balance", balance)
                    .navigation(activity)
        }
        btn_exchange_record.setOnClickListener {
            ARouter.getInstance().build("/wool_page/mine/convert/record").navigation(activity)
        }
        refresh_layout.setOnRefreshListener {
            currentPage = 0
            // The rows are cleared before the request, so page 0 arrives into an empty list rather
            // than after the old rows.
            items.clear()
            adapter.notifyDataSetChanged()
            // Re-enables load-more after an earlier empty page turned it off.
            refresh_layout.setNoMoreData(false)
            if (isActive()) presenter?.fetchMineWoolRecord(activity!!, currentPage)
        }
        refresh_layout.setOnLoadMoreListener {
            currentPage++
            if (isActive()) presenter?.fetchMineWoolRecord(activity!!, currentPage)
        }
        presenter?.start()
        // autoRefresh triggers the refresh listener above, which fetches page 0, so start runs
        // before that first fetch.
        refresh_layout.autoRefresh()
    }

    /**
     * The WeChat nick name of the stored login.
     */
    private fun nickName(): String {
        val context = activity ?: return ""
        // Reverses the storage done at login: load the Base64 string, decode it, decrypt it, then
        // parse it as WechatInfo. A null at any step gives an empty nick.
        val login = SignTool.decryptHttpParams(context, Base64Util.decode(SpUtils[context].load(LoginActivity.SP_LOGIN_INFO, "")))
                ?: return ""
        val info = GsonHelper.fromJson<WechatInfo>(String(login), WechatInfo::class.java)
        // screen_name wins over name.
        return info?.screen_name ?: info?.name ?: ""
    }

    override fun showWoolBalance(wool: Int) {
        balance = wool
        wool_balance.text = wool.toString()
    }

    override fun showWoolRecord(records: List<WoolRecord>?) {
        if (currentPage == 0) {
            // On page 0 the list was cleared by the refresh, so the whole adapter is redrawn, not
            // a range.
            adapter.notifyDataSetChanged()
            refresh_layout.finishRefresh(true)
        } else {
            refresh_layout.finishLoadMore(true)
        }
        // An empty or null page ends load-more. Only on page 0 does the empty view also appear;
        // for example, an empty page 3 just stops paging below the rows already shown.
        if (records.isNullOrEmpty()) {
            if (currentPage == 0) recycler_view.setEmptyView(R.drawable.set_money_not, "还没有羊毛记录哦~")
            refresh_layout.finishLoadMoreWithNoMoreData()
            return
        }
        val preSize = items.size
        items.addAll(records)
        // Only the new range is announced. For example, with 20 rows present and 10 arriving,
        // positions 20 to 29 are inserted.
        adapter.notifyItemRangeInserted(preSize, records.size)
    }

    override fun setPresenter(presenter: MineContract.Presenter) {
        this.presenter = presenter
    }

    override fun isActive(): Boolean = isFragmentActive(this)

    override fun showLoadingView() {
        // Five static skeleton rows cover the list until loadingComplete hides them.
        showSkeleton(Skeleton.bind(recycler_view).adapter(adapter).load(R.layout.item_wool_record_skeleton)
                .count(5).shimmer(false).show())
    }

    override fun loadingComplete(success: Boolean) {
        getSkeleton()?.hide()
        // A failed fetch ends its refresh or load-more; the next load-more asks for the same page.
        if (!success) {
            if (currentPage == 0) {
                refresh_layout.finishRefresh(false)
            } else {
                currentPage--
                refresh_layout.finishLoadMore(false)
            }
        }
    }
}
