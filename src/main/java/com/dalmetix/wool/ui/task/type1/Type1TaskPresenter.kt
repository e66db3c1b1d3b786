/*
 * Loads the type-1 tasks of the constructor's type and opens the search page for a chosen task. A
 * null parse result is sent through onFailed with the parse error code, so both kinds of failure
 * reach the view in the same way. The view is called only while it is active.
 */
package com.dalmetix.wool.ui.task.type1

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dalmetix.wool.constant.Constants
import com.dalmetix.wool.http.HttpManager
import com.dalmetix.wool.http.Repertory
import com.dalmetix.wool.model.Type1Task
import com.dalmetix.wool.util.GsonHelper
import com.google.gson.reflect.TypeToken

class Type1TaskPresenter(private val view: Type1TaskContract.View?, private val type: Int) : Type1TaskContract.Presenter {

    init {
        view?.setPresenter(this)
    }

    override fun fetchTaskList(context: Context) {
        HttpManager.instance.fetchType1TaskList(context, type, object : Repertory.RepertoryCallBack {
            override fun onSuccess(json: String?) {
                val tasks = GsonHelper.fromJson<List<Type1Task>>(json, object : TypeToken<List<Type1Task>>() {}.type)
                if (tasks == null) {
                    // This calls the callback's own onFailed, so the activity check there also
                    // covers this path.
                    onFailed(Constants.ErrorCodes.parseErrorCode(), "数据解析异常")
                } else if (view?.isActive() == true) {
                    view.loadingComplete(true)
                    view.showTaskList(tasks)
                }
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                if (view?.isActive() == true) {
                    view.loadingComplete(false)
                    view.showTaskListFailed(errorMsg)
                }
            }
        })
    }

    override fun doTask(context: Context, task: Type1Task) {
        // The task travels serialized under "task", the key the search page's injector reads back.
        ARouter.getInstance().build("/wool_page/tasks/type1/search").withSerializable("task", task).navigation(context)
    }

    override fun start() {
        // The loading view is shown here, and the fetch callbacks hide it through loadingComplete.
        view?.showLoadingView()
    }

    override fun destroy() {
    }
}
