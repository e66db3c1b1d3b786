/*
 * Lists the type-2 tasks and fetches the whole list again whenever a type-2 completion event
 * arrives while the fragment is active. The loading indicator is hidden by the success and failure
 * methods themselves, and loadingComplete does nothing here. setPresenter must run before
 * onViewCreated, because the binder is given the presenter when the adapter is built.
 */
package com.dalmetix.wool.ui.task.type2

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
import com.dalmetix.wool.model.Type2Task
import com.dalmetix.wool.ui.binder.Type2TaskViewBinder
import kotlinx.android.synthetic.main.fragment_task_list.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 类型2任务列表; reloads when a task of it is completed.
 */
class Type2TaskFragment : BaseFragment(), Type2TaskContract.View {

    private var presenter: Type2TaskContract.Presenter? = null

    private val items = Items()
    private var adapter: MultiTypeAdapter? = null

    companion object {
        fun newInstance(title: String) = Type2TaskFragment().apply {
            arguments = Bundle().apply { putString("title", title) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_task_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(arguments?.getString("title"))
        // The binder holds whatever presenter is set at this moment.
        adapter = MultiTypeAdapter(items).apply { register(Type2Task::class.java, Type2TaskViewBinder(presenter)) }
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.adapter = adapter
        presenter?.fetchTypeTaskList(activity!!)
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        // The refetch happens only while the fragment is active, which is when activity is
        // present.
        if (event.type == MessageEvent.TYPE_COMPLETE_TYPE2TASK && isActive()) presenter?.fetchTypeTaskList(activity!!)
    }

    override fun showTaskListSuccess(tasks: List<Type2Task>?) {
        loading.visibility = View.GONE
        items.clear()
        // A null list leaves the rows empty instead of keeping the old ones.
        tasks?.let { items.addAll(it) }
        adapter?.notifyDataSetChanged()
    }

    override fun showTaskListFailed(errorMsg: String?) {
        loading.visibility = View.GONE
        // A failure replaces the task description with the error text and also shows it as a
        // toast.
        task_desc.text = errorMsg
        showToast(errorMsg)
    }

    override fun showTaskDesc(desc: String) {
        // The description shares this text view with the failure message, so whichever arrives
        // last is shown.
        task_desc.text = desc
    }

    override fun setPresenter(presenter: Type2TaskContract.Presenter) {
        this.presenter = presenter
    }

    override fun isActive(): Boolean = isFragmentActive(this)

    override fun showLoadingView() {
    }

    override fun loadingComplete(success: Boolean) {
    }
}
