/*
 * Defines the wool account screen: the view shows a balance and a record list that may be null,
 * and the presenter fetches records one page at a time, using a context for the request.
 */
package com.dalmetix.wool.ui.mine

import android.content.Context
import com.dalmetix.wool.mvp.BasePresenter
import com.dalmetix.wool.mvp.BaseView
import com.dalmetix.wool.model.WoolRecord

interface MineContract {
    interface View: BaseView<Presenter> {

        /**
         * 展示羊毛账户剩余金额
         */
        fun showWoolBalance(wool: Int)

        /**
         * 展示羊毛账单列表
         */
        fun showWoolRecord(records: List<WoolRecord>?)
    }

    interface Presenter: BasePresenter {

        /**
         * 功能用户羊毛账单
         *
         * @param context 上下文
         *
         * @param page 请求的第几页
         */
        fun fetchMineWoolRecord(context: Context, page: Int)
    }
}
