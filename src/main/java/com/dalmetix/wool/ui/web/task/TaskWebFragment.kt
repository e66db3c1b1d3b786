/*
 * Shows a task's web page with a progress bar and a task message line, as the view half of
 * TaskWebContract. setPresenter must run before onViewCreated; there the presenter gets the
 * layout's WebView, which starts the load and the countdown. onDestroyView calls destroy before
 * the views are torn down. handleBackPressed lets the host step back through the web history
 * before leaving the screen.
 */
package com.dalmetix.wool.ui.web.task

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseFragment
import com.dalmetix.wool.ext.isFragmentActive
import com.dalmetix.wool.widget.RewardToast
import kotlinx.android.synthetic.main.fragment_task_web.*

/**
 * 任务页面
 */
class TaskWebFragment : BaseFragment(), TaskWebContract.View {

    private var presenter: TaskWebContract.Presenter? = null

    companion object {
        fun newInstance() = TaskWebFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_task_web, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no presenter set yet, the page is never loaded and no countdown starts.
        presenter?.initWebView(webView)
    }

    /**
     * True when the press went back a page in the web history.
     */
    fun handleBackPressed(): Boolean {
        // The WebView is looked up from the root view, so a call made while the fragment has no
        // view returns false.
        val webView = view?.findViewById<WebView>(R.id.webView)
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    override fun showProgress(progress: Int) {
        // The bar hides once loading reaches 100 and shows again for any lower value, for example
        // on a reload.
        progress_horizontal.visibility = if (progress == 100) View.GONE else View.VISIBLE
        progress_horizontal.progress = progress
    }

    override fun showTitle(title: String?) {
        setToolbarTitle(title)
    }

    override fun showBackIcon() {
        setNavigationIcon()
    }

    override fun showCloseIcon() {
        setNavigationIcon(R.drawable.home_close)
    }

    override fun showCountDown(seconds: Int) {
        // Zero or less means the countdown has ended and the report is being sent.
        task_message.text = if (seconds > 0) "浏览 $seconds 秒后完成任务" else "任务上报中…"
    }

    override fun showTaskMessage(msg: String?) {
        task_message.text = msg
    }

    override fun showReward(reward: Int) {
        // activity!! throws if the fragment is detached; the presenter calls this only after
        // isActive has returned true.
        RewardToast(activity!!, "羊毛+$reward").show()
    }

    override fun setPresenter(presenter: TaskWebContract.Presenter) {
        this.presenter = presenter
    }

    override fun isActive(): Boolean = isFragmentActive(this)

    override fun onDestroyView() {
        // destroy removes the presenter's pending countdown tick before the WebView goes away.
        presenter?.destroy()
        super.onDestroyView()
    }

    override fun loadingComplete(success: Boolean) {
    }

    override fun showLoadingView() {
    }
}
