/*
 * ExchangeFragment implements View and holds a Presenter. The presenter gets a Context or Activity
 * on each call rather than keeping one, and authResult takes a real-name string.
 */
package com.dalmetix.wool.ui.exchange

import android.app.Activity
import android.content.Context
import com.dalmetix.wool.model.Exchange
import com.dalmetix.wool.mvp.BasePresenter
import com.dalmetix.wool.mvp.BaseView

/**
 * 兑换提现
 */
interface ExchangeContract {

    interface View : BaseView<Presenter> {

        fun setBalance(balance: Int)

        fun setNickName(nick: String)

        fun setExchanges(exchanges: List<Exchange>?)

        fun setExDesc(exDesc: String?)

        /**
         * ExchangeFragment clears selected at preIndex, sets it at index, and then redraws both
         * rows.
         */
        fun updateSelection(preIndex: Int, index: Int)

        /**
         * type: ExchangeBottomSheetDialogFragment.TYPE_BACK_HOME, TYPE_CLOSE or TYPE_WECHAT_AUTH
         */
        fun showMessage(msg: String, type: Int)
    }

    interface Presenter : BasePresenter {

        fun fetchExchangeInfo(context: Context)

        fun selectedExchange(index: Int)

        fun doExchangeWithDraw(activity: Activity)

        fun gotoWeChatAuth(activity: Activity, requestCode: Int)

        fun authResult(reallyName: String)
    }
}
