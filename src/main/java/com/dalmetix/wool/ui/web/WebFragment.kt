/*
 * Shows a web page in a fragment whose behaviour is driven by a WebContract presenter. The
 * presenter gets the WebView once the view exists, can refresh when a daily-task message arrives,
 * and is destroyed with the view. The fragment reports load progress and the title, and tracks
 * whether the toolbar shows a close icon or a back icon. That choice decides whether the home
 * button finishes the activity or steps back.
 */
package com.dalmetix.wool.ui.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseFragment
import com.dalmetix.wool.ext.isFragmentActive
import com.dalmetix.wool.model.MessageEvent

class WebFragment : BaseFragment(), WebContract.View {

    /**
     * This stays null until setPresenter is called, and each call to it is skipped while it is
     * null.
     */
    private var presenter: WebContract.Presenter? = null

    /**
     * This is true only after showCloseIcon and false after showBackIcon, and it selects the
     * home-button action.
     */
    private var shownClose = false

    companion object {
        fun newInstance(): WebFragment {
            return WebFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The WebView reaches the presenter only if setPresenter ran before the view was created.
        presenter?.initWebView(view.findViewById(R.id.webView))
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                if (shownClose) {
                    //close page
                    activity?.finish()
                } else {
                    //go back
                    activity?.onBackPressed()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * Returns true when a web history step was taken, which tells the host to skip its own back
     * handling.
     */
    fun backPressed(): Boolean {
        val webView = view?.findViewById<WebView>(R.id.webView)
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    override fun showProgress(progress: Int) {
        view?.findViewById<ProgressBar>(R.id.progress_horizontal)?.apply {
            // For example, 40 keeps the bar visible, while 100 hides it.
            visibility = if (progress == 100) View.GONE else View.VISIBLE
            setProgress(progress)
        }
    }

    override fun showTitle(title: String?) {
       setToolbarTitle(title)
    }

    override fun loadingComplete(success: Boolean) {

    }

    override fun showBackIcon() {
        this.shownClose = false
        setNavigationIcon()
    }

    override fun showCloseIcon() {
        this.shownClose = true
        setNavigationIcon(R.drawable.home_close)
    }

    override fun showActions() {

    }

    override fun setPresenter(presenter: WebContract.Presenter) {
        this.presenter = presenter
    }

    override fun isActive(): Boolean {
       return isFragmentActive(this)
    }


    override fun onDestroyView() {
        // The presenter is released before the view is torn down.
        presenter?.destroy()
        super.onDestroyView()
    }

    override fun showLoadingView() {

    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when(event.type){
            // asks the page to refresh
            MessageEvent.TYPE_FIRST_TYPETASK_DAILY -> {
                presenter?.refresh()
            }
        }

    }

}
