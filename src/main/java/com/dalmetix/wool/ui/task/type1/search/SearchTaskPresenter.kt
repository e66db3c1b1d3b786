/*
 * Drives the search screen for one Type1Task. It loads hot keywords for the task's link and shows
 * at most ten of them. It advances the task's index toward max and opens a web page for a chosen
 * keyword. mTask and mHotKeys are the shared state. Apart from start(), view calls run only when
 * the view is non-null and active.
 */
package com.dalmetix.wool.ui.task.type1.search

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import com.dalmetix.wool.extension.TaskType
import com.dalmetix.wool.http.RetrofitApi
import com.dalmetix.wool.model.HotKey
import com.dalmetix.wool.model.MessageEvent
import com.dalmetix.wool.model.Type1Task
import com.dalmetix.wool.util.GsonHelper
import org.greenrobot.eventbus.EventBus

class SearchTaskPresenter(private val view: SearchTaskContract.View?, task: Type1Task?) : SearchTaskContract.Presenter {

    private var mTask: Type1Task? = task

    /**
     * Holds the last non-empty keyword list, so a failed or empty fetch leaves the keys already
     * shown in place.
     */
    var mHotKeys: List<HotKey> = mutableListOf()

    init {
        view?.setPresenter(this)
    }

    override fun fetchHotKeys() {
        // A null task or link sends an empty string.
        RetrofitApi.instance.getHotKeys((mTask?.link
            ?: ""), object : RetrofitApi.Callback {
            override fun onSuccess(result: String?) {
                val token = object : TypeToken<List<HotKey>>() {}.type
                val list: List<HotKey>? = GsonHelper.fromJson(result, token)

                if (!list.isNullOrEmpty()) mHotKeys = list

                // For example, 15 keys show only the first 10, and 7 keys show all 7.
                if (view?.isActive() == true) view.showHotKeys(if (mHotKeys.size > 10) mHotKeys.toList().subList(0, 10) else mHotKeys.toList())
            }

            override fun onFailed(errorCode: Int, message: String?) {
                if (view?.isActive() == true) view.showError(message)
            }
        })
    }

    override fun updateHotKeys() {
        if (view?.isActive() == true && mHotKeys.isNotEmpty()) {
            view.showHotKeys(if (mHotKeys.size > 10) mHotKeys.toList().subList(0, 10) else mHotKeys.toList())
        }
    }

    override fun updateTask(taskId: Long) {
        if (view?.isActive() == true) {
            if (mTask?.id == taskId) {
                // For example, index 2 with max 3 becomes 3, and since 3 >= 3 the task is shown as
                // finished.
                mTask?.index = mTask?.index!! + 1
                // The task only advances when the view is active and the id matches.
                if (mTask?.index!! >= mTask?.max!!) {
                    view.showFinishedTask(this.mTask!!)
                } else {
                    view.showTask(this.mTask!!)
                }
                // The updated task goes to EventBus subscribers.
                EventBus.getDefault().post(MessageEvent(MessageEvent.TYPE_COMPLETE_TYPE1TASK_SUB, mTask))
            }
        }
    }

    override fun dealHotKey(url: String) {
        // The keyword is appended to the fixed host with no encoding.
        val url = "https://m.sm.cn/$url"
        // Missing task fields fall back to 0, and the type is fixed at TaskType.Task1.
        ARouter.getInstance().build("/wool_page/tasks/web").withString("url", url).withString("title", mTask?.title).withLong("id", mTask?.id ?: 0).withInt("limit", mTask?.limitTime ?: 0).withInt("type", TaskType.Task1).withInt("index", mTask?.index ?: 0).withInt("max", mTask?.max ?: 0).navigation()
    }

    override fun start() {
        // With a task present it is shown at once; otherwise loading ends with false.
        view?.showLoadingView()
        if (mTask != null) {
            view?.showTask(mTask!!)
            view?.loadingComplete(true)
        } else {
            view?.loadingComplete(false)
        }
    }

    override fun destroy() {
    }
}
