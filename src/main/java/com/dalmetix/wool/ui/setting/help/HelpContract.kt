/*
 * Pairs the help screen's view, which shows a QQ contact and a list of help entries, with a
 * presenter that loads that data and opens QQ.
 */
package com.dalmetix.wool.ui.setting.help

import android.content.Context
import com.dalmetix.wool.mvp.BasePresenter
import com.dalmetix.wool.mvp.BaseView
import com.dalmetix.wool.model.Help

/**
 * 帮助
 */
interface HelpContract {

    interface View : BaseView<Presenter> {

        fun showQQ(qq: String, key: String?)
        fun showListHelp(helps: List<Help>)
    }

    interface Presenter : BasePresenter {

        fun fetchHelpInfo(context: Context)

        fun jumpToQQ(context: Context,key:String?):Boolean

    }
}
