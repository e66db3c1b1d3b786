package com.dalmetix.wool.ui.web.task

import android.webkit.WebView
import com.dalmetix.wool.mvp.BasePresenter
import com.dalmetix.wool.mvp.BaseView

/**
 * 任务页面: the task's web page, timed and reported to the server.
 */
interface TaskWebContract {

    interface View : BaseView<Presenter> {

        fun showProgress(progress: Int)

        fun showTitle(title: String?)

        fun showBackIcon()

        fun showCloseIcon()

        /**
         * Seconds left before the task is reported.
         */
        fun showCountDown(seconds: Int)

        fun showTaskMessage(msg: String?)

        fun showReward(reward: Int)
    }

    interface Presenter : BasePresenter {

        fun initWebView(webView: WebView)
    }
}
