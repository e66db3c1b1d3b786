/*
 * Runs a task page. initWebView sets up and loads the WebView, then a tick on the main looper
 * counts taskLimitTime down once a second. At zero it reports the task through HttpManager with
 * the WebView's context. A type-1 report uses the final endpoint when task1Index is the last
 * index. A type-2 report compares the returned count with type2LimitCount and either fetches the
 * reward or restarts the countdown. Results reach the view only while it is active, and destroy
 * removes any pending tick and drops the WebView.
 */
package com.dalmetix.wool.ui.web.task

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dalmetix.wool.extension.TaskType
import com.dalmetix.wool.http.HttpManager
import com.dalmetix.wool.http.Repertory
import com.dalmetix.wool.model.MessageEvent
import com.dalmetix.wool.model.Type1TaskNData
import com.dalmetix.wool.util.GsonHelper
import com.google.gson.JsonParser
import org.greenrobot.eventbus.EventBus

/**
 * Counts the task's limit time on its page, then reports it: a type-1 search (the last one with
 * DO_REPORT_TYPE1TASK_N, which answers the reward), or a type-2 read, whose reward is taken once
 * type2LimitCount reads are counted. Events: TYPE_COMPLETE_TYPE1TASK (with the task id) for a
 * type-1 search, TYPE_COMPLETE_TYPE2TASK for a type-2 task, TYPE_HOME_POINTS_CHANGE when wool was
 * earned.
 */
class TaskWebPresenter(private val view: TaskWebContract.View?,
                       private val url: String?,
                       private val title: String?,
                       private val showClose: Boolean,
                       private val taskId: Long,
                       private val taskLimitTime: Int,
                       private val taskType: Int,
                       private val task1Index: Int,
                       private val task1MaxIndex: Int,
                       private val task2Reward: Int,
                       private val type2LimitCount: Int,
                       private val type2Type: Int) : TaskWebContract.Presenter {

    /**
     * A main-looper handler, so tick and its view calls run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var webView: WebView? = null
    /**
     * The number of seconds still to count; startCountDown resets it to taskLimitTime and each
     * tick decrements it.
     */
    private var secondsLeft = 0

    private val tick = object : Runnable {
        override fun run() {
            // A tick that finds the view inactive ends the countdown without reporting, because it
            // is not posted again.
            if (view?.isActive() != true) return
            view.showCountDown(secondsLeft)
            // Post-decrement: the value shown is the value compared. With taskLimitTime 3 the view
            // shows 3, 2, 1, 0 one second apart, and the report fires on the fourth tick, about
            // three seconds after the start, leaving secondsLeft at -1. A limit of 0 or less
            // reports on the first tick. With no WebView context nothing is reported.
            if (secondsLeft-- > 0) handler.postDelayed(this, 1000) else webView?.context?.let { report(it) }
        }
    }

    init {
        view?.setPresenter(this)
    }

    override fun initWebView(webView: WebView) {
        this.webView = webView
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(v: WebView?, newProgress: Int) {
                // Load progress goes to the view's progress bar, but only while the view is
                // active.
                if (view?.isActive() == true) view.showProgress(newProgress)
            }

            override fun onReceivedTitle(v: WebView?, pageTitle: String?) {
                // The page's title is used only when no title was passed in.
                if (TextUtils.isEmpty(title) && view?.isActive() == true) view.showTitle(pageTitle)
            }
        }
        if (view?.isActive() == true) {
            view.showTitle(title)
            if (showClose) view.showCloseIcon() else view.showBackIcon()
        }
        url?.let { webView.loadUrl(it) }
        // The countdown starts as soon as loading begins, not when the page finishes loading.
        startCountDown()
    }

    private fun startCountDown() {
        secondsLeft = taskLimitTime
        // Removing the tick first keeps a single tick chain when the countdown restarts, for
        // example after a type-2 report below the limit or a second initWebView.
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    private fun report(context: Context) {
        if (taskType == TaskType.Task1) {
            // Indexes count from 0. With task1MaxIndex 10, index 9 is the last search (9 + 1 >=
            // 10) and index 8 is not; an index past the end, such as 10 of 10, also counts as
            // last.
            val last = task1Index + 1 >= task1MaxIndex
            val callBack = object : Repertory.RepertoryCallBack {
                override fun onSuccess(json: String?) {
                    // Only the last search reads a reward from the answer, and a missing or
                    // unparseable reward counts as 0. Earlier searches always pass 0, so they show
                    // only the message.
                    val reward = if (last) GsonHelper.fromJson<Type1TaskNData>(json, Type1TaskNData::class.java)?.reward ?: 0 else 0
                    // The completion event is posted for every successful type-1 report, last or
                    // not.
                    EventBus.getDefault().post(MessageEvent(MessageEvent.TYPE_COMPLETE_TYPE1TASK, taskId))
                    rewarded(reward, "搜索任务完成")
                }

                override fun onFailed(errorCode: Int, errorMsg: String?) = failed(errorMsg)
            }
            // The last search goes to the N endpoint, whose answer carries the reward; earlier
            // searches use the plain type-1 report.
            if (last) HttpManager.instance.reportType1TaskN(context, taskId, callBack)
            else HttpManager.instance.reportType1Task(context, taskId, callBack)
        } else {
            // Any taskType other than TaskType.Task1 is reported as a type-2 read, sending
            // type2Type.
            HttpManager.instance.reportType2Task(context, taskId, type2Type, object : Repertory.RepertoryCallBack {
                override fun onSuccess(json: String?) {
                    // A count that is missing from the answer, or is not a number, reads as 0.
                    val count = intField(json, "count")
                    // For example, with type2LimitCount 5, a count of 3 shows "已阅读 3/5 篇…" and
                    // counts down again, while 5 or more fetches the reward. A limit of 0 or less
                    // fetches the reward on the first report.
                    if (count >= type2LimitCount) {
                        fetchReward(context)
                    } else if (view?.isActive() == true) {
                        view.showTaskMessage("已阅读 $count/$type2LimitCount 篇，继续阅读可得 $task2Reward 羊毛")
                        startCountDown()
                    }
                }

                override fun onFailed(errorCode: Int, errorMsg: String?) = failed(errorMsg)
            })
        }
    }

    private fun fetchReward(context: Context) {
        HttpManager.instance.fetchTaskReward(context, taskId, object : Repertory.RepertoryCallBack {
            override fun onSuccess(json: String?) {
                val reward = intField(json, "reward")
                // The type-2 completion event is posted before the reward is applied, even when
                // the reward is 0.
                EventBus.getDefault().post(MessageEvent(MessageEvent.TYPE_COMPLETE_TYPE2TASK, taskId))
                rewarded(reward, "阅读任务完成")
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) = failed(errorMsg)
        })
    }

    /**
     * A number of the answer's data; 0 when it is missing or not a number.
     */
    private fun intField(json: String?, name: String): Int = try {
        // The named field is read from the top level of the answer string, so {"count":3} gives 3.
        // A null answer, a non-object, a missing field (get returns null) or a non-numeric value
        // all throw and fall into the catch.
        JsonParser().parse(json).asJsonObject.get(name).asInt
    } catch (e: Exception) {
        0
    }

    private fun rewarded(reward: Int, msg: String) {
        // The points-change event carries the reward and is posted whatever the view's state; a
        // reward of 0 or less posts nothing.
        if (reward > 0) EventBus.getDefault().post(MessageEvent(MessageEvent.TYPE_HOME_POINTS_CHANGE, reward))
        if (view?.isActive() != true) return
        view.showTaskMessage(msg)
        // The toast appears only for a positive reward; otherwise just the message is shown.
        if (reward > 0) view.showReward(reward)
    }

    private fun failed(errorMsg: String?) {
        // A null errorMsg is passed to the view as is.
        if (view?.isActive() == true) view.showTaskMessage(errorMsg)
    }

    override fun start() {
    }

    override fun destroy() {
        // Once the tick is removed, no further countdown step or report starts from it.
        handler.removeCallbacks(tick)
        webView = null
    }
}
