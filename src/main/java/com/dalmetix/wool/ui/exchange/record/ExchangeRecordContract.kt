/*
 * Pairs a view that shows a list of exchange records with a presenter that fetches those records
 * one page at a time.
 */
package com.dalmetix.wool.ui.exchange.record

import android.content.Context
import com.dalmetix.wool.mvp.BasePresenter
import com.dalmetix.wool.mvp.BaseView
import com.dalmetix.wool.model.ExchangeRecord

interface ExchangeRecordContract {
    interface View : BaseView<Presenter> {

        /**
         * 显示提现记录
         */
        fun showExchangeRecordList(records: List<ExchangeRecord>?)
    }

    interface Presenter : BasePresenter {
        /**
         * 加载提现记录
         */
        fun fetchRecords(context: Context, page: Int)
    }
}
