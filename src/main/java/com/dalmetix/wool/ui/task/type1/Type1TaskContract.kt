/*
 * The type-1 task list: the presenter fetches the tasks for a context and opens a task's search
 * page, and the view shows the list or the failure message.
 */
package com.dalmetix.wool.ui.task.type1

import android.content.Context
import com.dalmetix.wool.model.Type1Task
import com.dalmetix.wool.mvp.BasePresenter
import com.dalmetix.wool.mvp.BaseView

/**
 * 类型1任务(搜索)列表
 */
interface Type1TaskContract {

    interface View : BaseView<Presenter> {

        fun showTaskList(tasks: List<Type1Task>)

        fun showTaskListFailed(errorMsg: String?)
    }

    interface Presenter : BasePresenter {

        fun fetchTaskList(context: Context)

        /**
         * 打开任务的搜索页
         */
        fun doTask(context: Context, task: Type1Task)
    }
}
