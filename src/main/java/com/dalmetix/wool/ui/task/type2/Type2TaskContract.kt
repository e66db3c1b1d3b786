/*
 * Defines the view and presenter pair for the type-2 task list. The presenter loads the list and
 * opens a task; the view receives the description, the tasks or an error message.
 */
package com.dalmetix.wool.ui.task.type2

import android.content.Context
import com.dalmetix.wool.mvp.BasePresenter
import com.dalmetix.wool.mvp.BaseView
import com.dalmetix.wool.model.Type2Task

interface Type2TaskContract {
    interface View : BaseView<Presenter> {
        fun showTaskListSuccess(tasks: List<Type2Task>?)
        fun showTaskListFailed(errorMsg: String?)
        fun showTaskDesc(desc: String)
    }

    interface Presenter : BasePresenter {
        fun fetchTypeTaskList(context: Context)
        fun doTask(context: Context, task: Type2Task)
    }
}
