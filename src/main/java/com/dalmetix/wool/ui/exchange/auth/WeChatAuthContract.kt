/*
 * Links the auth screen's view and presenter: the presenter fills the view, takes the entered name
 * through doAuth and reports the outcome back through the success or failure calls.
 */
package com.dalmetix.wool.ui.exchange.auth

import android.content.Context
import com.dalmetix.wool.mvp.BasePresenter
import com.dalmetix.wool.mvp.BaseView

interface WeChatAuthContract {
    interface View : BaseView<Presenter> {

        fun showNickName(nick: String)

        fun showReallyName(reallyName: String?)

        fun showAuthSuccess(msg: String, reallyName: String)

        fun showAuthFailed(errorMsg: String?)
    }

    interface Presenter : BasePresenter {

        fun doAuth(context: Context, reallyName: String)

    }
}
