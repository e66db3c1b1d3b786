/*
 * Declares the view and presenter pair for a plain web page: the presenter owns the WebView setup
 * and reloads, and the view shows load progress, the title and the navigation icon.
 */
package com.dalmetix.wool.ui.web

import android.webkit.WebView
import com.dalmetix.wool.mvp.BasePresenter
import com.dalmetix.wool.mvp.BaseView

/**
 * 网页
 */
interface WebContract {

    interface View : BaseView<Presenter> {

        fun showProgress(progress: Int)

        fun showTitle(title: String?)

        fun showBackIcon()

        fun showCloseIcon()

        fun showActions()
    }

    interface Presenter : BasePresenter {

        fun initWebView(webView: WebView)

        /**
         * 重新加载
         */
        fun refresh()
    }
}
