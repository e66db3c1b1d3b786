package com.dalmetix.wool.ui.task.type1.search

import com.dalmetix.wool.model.HotKey
import com.dalmetix.wool.model.Type1Task
import com.dalmetix.wool.mvp.BasePresenter
import com.dalmetix.wool.mvp.BaseView

/**
 * 搜索任务: the task's progress and the hot keys to search.
 */
interface SearchTaskContract {

    interface View : BaseView<Presenter> {

        fun showHotKeys(hotKeys: List<HotKey>)

        fun showError(errorMsg: String?)

        fun showTask(task: Type1Task)

        fun showFinishedTask(task: Type1Task)
    }

    interface Presenter : BasePresenter {

        fun fetchHotKeys()

        fun updateHotKeys()

        /**
         * One search of the task was reported: its progress advances.
         */
        fun updateTask(taskId: Long)

        /**
         * Opens the task page that searches the hot key.
         */
        fun dealHotKey(url: String)
    }
}
