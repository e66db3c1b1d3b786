/*
 * Shows one search task's progress above a two-column grid of hot keys. The presenter fetches the
 * hot keys when the view is created and refreshes them on every resume. It also updates the task
 * when an event carries a task id. cacheHotKeys is the same list instance the binder holds, so it
 * is filled in place and never replaced. It is loaded from preferences the first time a task is
 * shown.
 */
package com.dalmetix.wool.ui.task.type1.search

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.common.prefs.SpUtils
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseFragment
import com.dalmetix.wool.ext.isFragmentActive
import com.dalmetix.wool.model.HotKey
import com.dalmetix.wool.model.MessageEvent
import com.dalmetix.wool.model.Type1Task
import com.dalmetix.wool.ui.binder.HotKeySearchViewBinder
import kotlinx.android.synthetic.main.fragment_search_task.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 搜索任务页
 */
class SearchTaskFragment : BaseFragment(), SearchTaskContract.View {

    private var presenter: SearchTaskContract.Presenter? = null

    /**
     * Titles already searched, shared with the binder, which dims them.
     */
    private val cacheHotKeys = ArrayList<String>()
    private val items = Items()
    private var adapter: MultiTypeAdapter? = null

    companion object {
        fun newInstance() = SearchTaskFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_search_task, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binder captures the presenter and cacheHotKeys now, so setPresenter has to run
        // before this point.
        adapter = MultiTypeAdapter(items).apply { register(HotKey::class.java, HotKeySearchViewBinder(presenter, cacheHotKeys)) }
        recycler_view.layoutManager = GridLayoutManager(activity, 2)
        recycler_view.adapter = adapter
        presenter?.start()
        presenter?.fetchHotKeys()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from the page a hot key opened.
        presenter?.updateHotKeys()
    }

    /**
     * With a task id: the task page reported a search of that task.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        // Only a Long payload is handled here, and other payloads return before the type check.
        val taskId = event.message as? Long ?: return
        if (event.type == MessageEvent.TYPE_COMPLETE_TYPE1TASK) presenter?.updateTask(taskId)
    }

    override fun showHotKeys(hotKeys: List<HotKey>) {
        items.clear()
        items.addAll(hotKeys)
        adapter?.notifyDataSetChanged()
    }

    override fun showError(errorMsg: String?) {
        error_text.visibility = View.VISIBLE
        error_text.text = errorMsg
    }

    override fun showTask(task: Type1Task) {
        setToolbarTitle(task.title)
        task_title.text = task.title
        task_progress.text = "${task.index}/${task.max}"
        if (cacheHotKeys.isEmpty()) {
            // The set is loaded only while the list is empty, so the preferences are read once per
            // screen. The key is built from the task id; for example, task 42 reads
            // "task_search_42".
            cacheHotKeys.addAll(SpUtils[activity!!].load("task_search_${task.id}", HashSet<String>()))
        }
    }

    override fun showFinishedTask(task: Type1Task) {
        task_title.text = task.title
        task_progress.text = "已完成"
        // A finished task hides the hot key grid, and the toolbar title is left as it was.
        recycler_view.visibility = View.GONE
    }

    override fun setPresenter(presenter: SearchTaskContract.Presenter) {
        this.presenter = presenter
    }

    override fun isActive(): Boolean = isFragmentActive(this)

    override fun showLoadingView() {
        loading.visibility = View.VISIBLE
    }

    override fun loadingComplete(success: Boolean) {
        loading.visibility = View.GONE
        // Any failed load is shown as a missing task.
        if (!success) showError("任务不存在")
    }
}
