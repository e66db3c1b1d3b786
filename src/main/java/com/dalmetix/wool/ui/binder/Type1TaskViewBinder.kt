/*
 * Shows Type1Task rows for a MultiType adapter and sends taps to a Type1TaskContract.Presenter,
 * which the binder hands to every holder it creates. Each bind sets the title, then compares the
 * task's index with its max to choose between a completed state and a progress state. Only the
 * progress state installs a click listener that calls presenter.doTask.
 */
package com.dalmetix.wool.ui.binder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalmetix.wool.R
import com.dalmetix.wool.model.Type1Task
import com.dalmetix.wool.ui.task.type1.Type1TaskContract
import me.drakeet.multitype.ItemViewBinder

class Type1TaskViewBinder(private val presenter: Type1TaskContract.Presenter?) : ItemViewBinder<Type1Task, Type1TaskViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_type1_task_layout, parent, false)
        return ViewHolder(view, presenter)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Type1Task) {
        holder.bindData(item)
    }

    class ViewHolder constructor(itemView: View, val presenter: Type1TaskContract.Presenter?) : RecyclerView.ViewHolder(itemView) {
        fun bindData(task: Type1Task) {
            itemView.findViewById<TextView>(R.id.task_title).text = task.title
            // Only exact equality counts as done. For example, index 3 with max 5 shows "3/5" and
            // stays clickable, while 5 with 5 shows the fixed completed label on the grey
            // background.
            if (task.index == task.max) {

                itemView.findViewById<TextView>(R.id.task_schedule).text = "已完成"
                itemView.findViewById<TextView>(R.id.task_schedule).setBackgroundResource(R.drawable.btn_r2_dedede)
                itemView.isClickable = false
            } else {
                itemView.findViewById<TextView>(R.id.task_schedule).text = "${task.index}/${task.max}"
                itemView.findViewById<TextView>(R.id.task_schedule).setBackgroundResource(R.drawable.btn_r2_ff666666)
                itemView.isClickable = true
                itemView.setOnClickListener {
                    // With a null presenter, the tap does nothing.
                    presenter?.doTask(it.context, task)
                }
            }
        }
    }
}
