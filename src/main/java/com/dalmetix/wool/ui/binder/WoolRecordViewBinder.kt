/*
 * Renders one WoolRecord as a list row for a MultiType adapter. onCreateViewHolder inflates
 * item_wool_record, and onBindViewHolder passes the record to the holder, which fills in the
 * title, the formatted time and a signed, colored amount.
 */
package com.dalmetix.wool.ui.binder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.drakeet.multitype.ItemViewBinder
import com.dalmetix.wool.R
import com.dalmetix.wool.model.WoolRecord
import com.dalmetix.wool.util.TimeUtils

class WoolRecordViewBinder : ItemViewBinder<WoolRecord, WoolRecordViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: WoolRecord) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_wool_record, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {
        }

        /**
         * The views are looked up again on every bind, and each field is overwritten, so a
         * recycled row never keeps text or color from its previous item.
         */
        fun bindData(item: WoolRecord) {
            itemView.findViewById<TextView>(R.id.title).text = item.recordTitle
            itemView.findViewById<TextView>(R.id.time).text = TimeUtils.format(item.recordTs)
            // Only status 0 gives a green "-" prefix; any other status gives the primary color and
            // "+". For example, recordWool 5 with status 0 shows "-5".
            if (item.recordStatus == 0) {
                // 扣减
                itemView.findViewById<TextView>(R.id.record)
                        .setTextColor(itemView.resources.getColor(android.R.color.holo_green_dark))
                itemView.findViewById<TextView>(R.id.record).text = "-" + item.recordWool
            } else {
                itemView.findViewById<TextView>(R.id.record)
                        .setTextColor(itemView.resources.getColor(R.color.colorPrimary))
                itemView.findViewById<TextView>(R.id.record).text = "+" + item.recordWool
            }
        }
    }
}
