/*
 * Shows Type2Task rows for a MultiType adapter, each with a title, a Glide-loaded icon, a status
 * label and a reward, and sends taps to the Type2TaskContract.Presenter that the binder passes to
 * each holder.
 */
package com.dalmetix.wool.ui.binder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalmetix.wool.R
import com.dalmetix.wool.model.Type2Task
import com.dalmetix.wool.ui.task.type2.Type2TaskContract
import me.drakeet.multitype.ItemViewBinder

class Type2TaskViewBinder(val presenter: Type2TaskContract.Presenter?) : ItemViewBinder<Type2Task, Type2TaskViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_type2_task_layout, parent, false)
        return ViewHolder(view, presenter)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Type2Task) {
        holder.bindData(item)
    }

    class ViewHolder constructor(itemView: View, val presenter: Type2TaskContract.Presenter?) : RecyclerView.ViewHolder(itemView) {

        fun bindData(task: Type2Task) {
            itemView.findViewById<TextView>(R.id.task_title).text = task.title
            // Passing the view to Glide.with ties the image load to the lifecycle of the screen
            // that hosts this row.
            Glide.with(itemView).asBitmap().load(task.icon).into(itemView.findViewById<ImageView>(R.id.task_icon))
            // Only status 0 counts as pending; any other value shows the completed label on the
            // grey background.
            if (task.status == 0) {
                itemView.findViewById<TextView>(R.id.task_status).text = "去完成"
                itemView.findViewById<TextView>(R.id.task_status).setBackgroundResource(R.drawable.btn_r2_ff666666)
            } else {
                itemView.findViewById<TextView>(R.id.task_status).text = "已完成"
                itemView.findViewById<TextView>(R.id.task_status).setBackgroundResource(R.drawable.btn_r2_dedede)
            }

            // For example, a reward of 10 is shown as "+10".
            itemView.findViewById<TextView>(R.id.task_reward).text = "+${task.reward}"

            // The listener is set whatever the status, so completed tasks still reach
            // presenter.doTask when tapped; a null presenter makes the tap do nothing.
            itemView.setOnClickListener {
                presenter?.doTask(itemView.context, task)
            }
        }
    }
}
