/*
 * Binds each Task to an item_daily_task row. onCreateViewHolder inflates the row without attaching
 * it, and onBindViewHolder fills in the title and reward and puts a click listener on the whole
 * row.
 */
package com.dalmetix.wool.ui.binder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalmetix.wool.R
import com.dalmetix.wool.model.Task
import com.dalmetix.wool.router.Router
import me.drakeet.multitype.ItemViewBinder

/**
 * 首页每日任务: a tap opens the task's own route.
 */
class DailyTaskViewBinder : ItemViewBinder<Task, DailyTaskViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_daily_task, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: Task) {
        holder.itemView.findViewById<TextView>(R.id.task_title).text = item.title
        // A reward of 5 shows as "+5".
        holder.itemView.findViewById<TextView>(R.id.task_reward).text = "+${item.reward}"
        // Rebinding replaces the previous listener, so a recycled row opens only its current
        // task's link.
        holder.itemView.setOnClickListener { Router.nav(item.link) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
