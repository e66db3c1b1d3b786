/*
 * Sets up a WebView for a plain page. initWebView stores the WebView, turns on JavaScript and
 * installs clients that pass load progress and the page's title to the view. It then shows the
 * given title and icon and loads url. refresh reloads the page, and destroy stops loading and
 * drops the reference, so both do nothing before initWebView or after destroy. Every display call
 * is made only while the view reports isActive.
 */
package com.dalmetix.wool.ui.web

import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dalmetix.wool.model.Type1Task

/**
 * Loads url into the page's WebView; the page's own title is shown when none was given.
 */
class WebPresenter(private val view: WebContract.View?, private val url: String?, private val title: String?,
                   private val showClose: Boolean, private val task: Type1Task?) : WebContract.Presenter {

    private var webView: WebView? = null

    init {
        view?.setPresenter(this)
    }

    override fun initWebView(webView: WebView) {
        this.webView = webView
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (this@WebPresenter.view?.isActive() == true) this@WebPresenter.view.showProgress(newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                // The page's own title replaces the toolbar text only when no title was passed in,
                // for example when title is null or empty.
                if (TextUtils.isEmpty(this@WebPresenter.title) && this@WebPresenter.view?.isActive() == true) {
                    this@WebPresenter.view.showTitle(title)
                }
            }
        }
        if (view?.isActive() == true) {
            view.showTitle(title)
            // showClose picks the close icon; otherwise the back arrow is shown.
            if (showClose) view.showCloseIcon() else view.showBackIcon()
        }
        // A null url leaves the page blank, and nothing is loaded.
        url?.let { webView.loadUrl(it) }
    }

    override fun refresh() {
        webView?.reload()
    }

    override fun start() {
    }

    override fun destroy() {
        webView?.stopLoading()
        webView = null
    }
}
