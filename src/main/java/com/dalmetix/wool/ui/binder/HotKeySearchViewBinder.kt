/*
 * Binds HotKey items into a recycler list and shows each title. Keys whose title is already in
 * cacheHotKeys are dimmed and have no click handler. Any other key gets the title color, and a
 * click on it records the title, passes its url to the presenter and dims the row. The binder
 * hands the same cacheHotKeys list to every holder, and the caller passed that list in, so all of
 * them share it. A click therefore changes how that key looks on every later bind.
 */
package com.dalmetix.wool.ui.binder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalmetix.wool.R
import com.dalmetix.wool.model.HotKey
import com.dalmetix.wool.ui.task.type1.search.SearchTaskContract
import me.drakeet.multitype.ItemViewBinder

class HotKeySearchViewBinder(val presenter: SearchTaskContract.Presenter?,
                             private val cacheHotKeys: ArrayList<String>) : ItemViewBinder<HotKey, HotKeySearchViewBinder.ViewHolder>() {

    protected override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HotKeySearchViewBinder.ViewHolder {
        val root = inflater.inflate(R.layout.item_search_hot_key_layout, parent, false)
        return HotKeySearchViewBinder.ViewHolder(root, presenter,cacheHotKeys)
    }

    protected override fun onBindViewHolder(holder: HotKeySearchViewBinder.ViewHolder, item: HotKey) {
        holder.bindData(item)
    }

    class ViewHolder(itemView: View, val presenter: SearchTaskContract.Presenter?,private val cacheHotKeys: ArrayList<String>) : RecyclerView.ViewHolder(itemView) {
        fun bindData(item: HotKey) {
            itemView.findViewById<TextView>(R.id.hot_key_text).text = item.title

            // Keys already searched are dimmed and not clickable
            if (cacheHotKeys.contains(item.title)) {
                itemView.findViewById<TextView>(R.id.hot_key_text).setTextColor(itemView.resources.getColor(R.color.text_desc))
                // A recycled holder may still hold the listener of the key it showed before.
                itemView.setOnClickListener(null)
            } else {
                itemView.findViewById<TextView>(R.id.hot_key_text).setTextColor(itemView.resources.getColor(R.color.text_title))
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Recording the title first means that when this row is rebound or the
                        // list redrawn, the key comes back dimmed and unclickable.
                        cacheHotKeys.add(item.title)
                        // With a null presenter the click still records and dims the key, but no
                        // search action follows.
                        presenter?.dealHotKey(item.url)
                        itemView.findViewById<TextView>(R.id.hot_key_text).setTextColor(itemView.resources.getColor(R.color.text_desc))
                        // Removing the listener here makes a second tap on the same row do
                        // nothing, even before any rebind.
                        itemView.setOnClickListener(null)
                    }
                })
            }
        }
    }
}
