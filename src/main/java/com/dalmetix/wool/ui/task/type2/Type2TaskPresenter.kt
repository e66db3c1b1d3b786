/*
 * Loads the type-2 task list for one fixed type and opens a chosen task on the web task route. The
 * JSON response is parsed into a Type2TaskList, and results reach the view only while it reports
 * itself active.
 */
package com.dalmetix.wool.ui.task.type2

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.dalmetix.wool.constant.Constants
import com.dalmetix.wool.extension.TaskType
import com.dalmetix.wool.http.HttpManager
import com.dalmetix.wool.http.Repertory
import com.dalmetix.wool.model.Type2Task
import com.dalmetix.wool.model.Type2TaskList
import com.dalmetix.wool.util.GsonHelper

/**
 * The view defaults to null; every use checks it first, so without a view a loaded list is only
 * cached.
 */
class Type2TaskPresenter(private val view: Type2TaskContract.View? = null, val type: Int) : Type2TaskContract.Presenter {
    private var tasks: List<Type2Task>? = null

    init {
        view?.setPresenter(this)
    }

    override fun fetchTypeTaskList(context: Context) {
        HttpManager.instance.fetchType2TaskList(context, type, object : Repertory.RepertoryCallBack {
            override fun onSuccess(json: String?) {
                var info: Type2TaskList? = null
                // A null or empty body, or JSON that Gson cannot parse, leaves info null and is
                // reported as a parse error.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        info = GsonHelper.gson.fromJson(json, Type2TaskList::class.java)
                    } catch (e: Exception) {
                        //ignore
                    }

                }

                if (null == info) {
                    // Here this is the callback object, so a parse error takes the same path as a
                    // request failure.
                    this.onFailed(Constants.ErrorCodes.parseErrorCode(), "数据解析异常")
                } else {
                    this@Type2TaskPresenter.tasks = info.tasks
                    // The description is shown before the list. Both are skipped for a missing or
                    // inactive view, but tasks is still updated.
                    if (view?.isActive() == true) {
                        view.showTaskDesc(info.desc)
                        view.showTaskListSuccess(info.tasks)
                    }
                }
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                if (view?.isActive() == true) {
                    view.showTaskListFailed(errorMsg)
                }
            }

        })
    }

    /**
     * type is always TaskType.Task2 for this screen, while type2type carries this presenter's own
     * type.
     */
    override fun doTask(context: Context, task: Type2Task) {
        // The task's limitTime is sent as limit, and its limitCount as type2count.
        ARouter.getInstance().build("/wool_page/tasks/web")
                .withString("url", task.link)
                .withString("title", task.title)
                .withInt("type", TaskType.Task2)
                .withLong("id", task.id)
                .withBoolean("showClose", true)
                .withInt("limit", task.limitTime)
                .withInt("reward", task.reward)
                .withInt("type2type", type)
                .withInt("type2count", task.limitCount)
                .navigation()
    }


    /**
     * Loading happens only through fetchTypeTaskList.
     */
    override fun start() {
    }

    override fun destroy() {
    }
}
