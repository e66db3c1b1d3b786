/*
 * The presenter arrives through setPresenter and must be set before onViewCreated, because that
 * method passes it to ExchangeGridViewBinder and then calls start and fetchExchangeInfo; if none
 * is set, no data is requested. The presenter's results come back through the View methods, which
 * refill items and redraw the grid. The two buttons only forward to the presenter, and showMessage
 * turns a message into a bottom sheet whose button acts according to its type.
 */
package com.dalmetix.wool.ui.exchange

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseFragment
import com.dalmetix.wool.ext.isFragmentActive
import com.dalmetix.wool.model.Exchange
import com.dalmetix.wool.ui.binder.ExchangeGridViewBinder
import com.dalmetix.wool.widget.dialog.ExchangeBottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_exchange.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 兑换提现: the balance, the withdrawal options, WeChat verification and the withdrawal.
 */
class ExchangeFragment : BaseFragment(), ExchangeContract.View {

    private var presenter: ExchangeContract.Presenter? = null

    /**
     * This is the one list the adapter reads; setExchanges refills it in place so the adapter
     * keeps holding the same object.
     */
    private val items = Items()
    private var adapter: MultiTypeAdapter? = null

    companion object {
        fun newInstance() = ExchangeFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_exchange, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle("兑换提现")
        // The binder captures presenter as it is at this moment, so a later setPresenter does not
        // reach it.
        adapter = MultiTypeAdapter(items).apply { register(Exchange::class.java, ExchangeGridViewBinder(presenter)) }
        recycler_view.layoutManager = GridLayoutManager(activity, 3)
        recycler_view.adapter = adapter
        btn_auth.setOnClickListener { presenter?.gotoWeChatAuth(activity!!, ExchangeActivity.REQUEST_AUTH_SUCCESS) }
        btn_withdraw.setOnClickListener { presenter?.doExchangeWithDraw(activity!!) }
        presenter?.start()
        // activity!! relies on the fragment being attached, which is the case inside
        // onViewCreated.
        presenter?.fetchExchangeInfo(activity!!)
    }

    override fun setBalance(balance: Int) {
        wool_balance.text = balance.toString()
    }

    override fun setNickName(nick: String) {
        nick_name.text = nick
    }

    /**
     * A null list empties the grid instead of keeping the old options.
     */
    override fun setExchanges(exchanges: List<Exchange>?) {
        items.clear()
        exchanges?.let { items.addAll(it) }
        adapter?.notifyDataSetChanged()
    }

    override fun setExDesc(exDesc: String?) {
        ex_desc.text = exDesc
    }

    /**
     * Only the two touched rows redraw: moving from 0 to 2 clears item 0 and marks item 2, and an
     * index outside items changes no Exchange.
     */
    override fun updateSelection(preIndex: Int, index: Int) {
        (items.getOrNull(preIndex) as? Exchange)?.selected = false
        (items.getOrNull(index) as? Exchange)?.selected = true
        adapter?.notifyItemChanged(preIndex)
        adapter?.notifyItemChanged(index)
    }

    override fun showMessage(msg: String, type: Int) {
        // TYPE_CLOSE and any unknown type both get "知道了", and their click only dismisses the
        // sheet.
        val btn = when (type) {
            ExchangeBottomSheetDialogFragment.TYPE_BACK_HOME -> "返回首页"
            ExchangeBottomSheetDialogFragment.TYPE_WECHAT_AUTH -> "去认证"
            else -> "知道了"
        }
        (childFragmentManager.findFragmentByTag(ExchangeBottomSheetDialogFragment.TAG) as ExchangeBottomSheetDialogFragment?)
                ?.dismissAllowingStateLoss()
        // The variable is declared first so the click lambda can dismiss the sheet it belongs to;
        // it is assigned before any click can run.
        var sheet: ExchangeBottomSheetDialogFragment? = null
        sheet = ExchangeBottomSheetDialogFragment.newInstance(msg = msg, btn = btn, btnClickListener = View.OnClickListener {
            sheet?.dismissAllowingStateLoss()
            when (type) {
                // CLEAR_TOP with SINGLE_TOP goes back to a home activity already in the task and
                // removes the activities above it, instead of stacking a new one.
                ExchangeBottomSheetDialogFragment.TYPE_BACK_HOME -> ARouter.getInstance().build("/wool_page/home")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(activity)
                ExchangeBottomSheetDialogFragment.TYPE_WECHAT_AUTH ->
                    presenter?.gotoWeChatAuth(activity!!, ExchangeActivity.REQUEST_AUTH_SUCCESS)
            }
        })
        // Showing the sheet under TAG lets the next showMessage find this sheet and dismiss it
        // first.
        sheet.show(childFragmentManager, ExchangeBottomSheetDialogFragment.TAG)
    }

    override fun setPresenter(presenter: ExchangeContract.Presenter) {
        this.presenter = presenter
    }

    override fun isActive(): Boolean = isFragmentActive(this)

    override fun showLoadingView() {
        loading.visibility = View.VISIBLE
    }

    /**
     * success is ignored, and the spinner hides either way.
     */
    override fun loadingComplete(success: Boolean) {
        loading.visibility = View.GONE
    }
}
