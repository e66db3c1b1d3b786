/*
 * Lists the type-1 tasks and keeps each row current. A list from the presenter replaces all rows,
 * and a progress event posted from the search page swaps in the matching row, found by id. The
 * loading indicator is shown by the presenter's start and hidden by loadingComplete. setPresenter
 * must run before onViewCreated, because the binder receives the presenter when the adapter is
 * built.
 */
package com.dalmetix.wool.ui.task.type1

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseFragment
import com.dalmetix.wool.ext.isFragmentActive
import com.dalmetix.wool.ext.showToast
import com.dalmetix.wool.model.MessageEvent
import com.dalmetix.wool.model.Type1Task
import com.dalmetix.wool.ui.binder.Type1TaskViewBinder
import kotlinx.android.synthetic.main.fragment_task_list.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 类型1任务列表; follows the progress that the search page posts.
 */
class Type1TaskFragment : BaseFragment(), Type1TaskContract.View {

    private var presenter: Type1TaskContract.Presenter? = null

    private val items = Items()
    private var adapter: MultiTypeAdapter? = null

    companion object {
        fun newInstance(title: String) = Type1TaskFragment().apply {
            arguments = Bundle().apply { putString("title", title) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_task_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(arguments?.getString("title"))
        // The binder holds whatever presenter is set at this moment; a later setPresenter does not
        // reach it.
        adapter = MultiTypeAdapter(items).apply { register(Type1Task::class.java, Type1TaskViewBinder(presenter)) }
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.adapter = adapter
        // start shows the loading view, so it must come before the fetch whose callback hides it.
        presenter?.start()
        presenter?.fetchTaskList(activity!!)
    }

    /**
     * The event carries a type-1 task whose progress advanced.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        // Events with any other payload type return here, before the type check.
        val task = event.message as? Type1Task ?: return
        if (event.type != MessageEvent.TYPE_COMPLETE_TYPE1TASK_SUB) return
        // Every item is a Type1Task, so the cast holds; a task that is not in the list gives -1
        // and is ignored.
        val index = items.indexOfFirst { (it as Type1Task).id == task.id }
        if (index >= 0) {
            items[index] = task
            adapter?.notifyItemChanged(index)
        }
    }

    override fun showTaskList(tasks: List<Type1Task>) {
        // Each result replaces the list rather than appending to it.
        items.clear()
        items.addAll(tasks)
        adapter?.notifyDataSetChanged()
    }

    override fun showTaskListFailed(errorMsg: String?) {
        // The error text fills the description line and also shows as a toast.
        task_desc.text = errorMsg
        showToast(errorMsg)
    }

    override fun setPresenter(presenter: Type1TaskContract.Presenter) {
        this.presenter = presenter
    }

    override fun isActive(): Boolean = isFragmentActive(this)

    override fun showLoadingView() {
        loading.visibility = View.VISIBLE
    }

    override fun loadingComplete(success: Boolean) {
        loading.visibility = View.GONE
    }
}
