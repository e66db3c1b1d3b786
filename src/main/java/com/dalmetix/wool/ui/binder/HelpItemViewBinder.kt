/*
 * Binds Help entries to item_help rows; the holder keeps no fields, so each bind looks up
 * help_title and help_content in the row again.
 */
package com.dalmetix.wool.ui.binder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalmetix.wool.R
import com.dalmetix.wool.model.Help
import me.drakeet.multitype.ItemViewBinder

class HelpItemViewBinder : ItemViewBinder<Help, HelpItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_help, parent, false))

    /**
     * A null title or content leaves that TextView empty, because setting null text on a TextView
     * shows nothing.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Help) {
        holder.itemView.findViewById<TextView>(R.id.help_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.help_content).text = item.content
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
