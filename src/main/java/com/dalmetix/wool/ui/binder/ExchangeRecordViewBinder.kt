/*
 * Shows one exchange record per row with its title, a formatted timestamp and a coloured status
 * label. Status 1 shows success in green. Status 2 shows failure in grey and makes the row
 * tappable to toast the record's message. Any other status value shows the under-review label in
 * the primary colour.
 */
package com.dalmetix.wool.ui.binder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.dalmetix.wool.R
import com.dalmetix.wool.model.ExchangeRecord
import com.dalmetix.wool.util.TimeUtils
import me.drakeet.multitype.ItemViewBinder

class ExchangeRecordViewBinder : ItemViewBinder<ExchangeRecord, ExchangeRecordViewBinder.ViewHolder>() {

    protected override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_wool_record, parent, false))
    }

    protected override fun onBindViewHolder(holder: ViewHolder, item: ExchangeRecord) {
        holder.bindData(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bindData(item: ExchangeRecord) {
            itemView.findViewById<TextView>(R.id.title).text = item.title
            itemView.findViewById<TextView>(R.id.time).text = TimeUtils.format(item.ts)
            // a recycled holder must not keep the listener of a failed record
            itemView.setOnClickListener(null)
            if (item.status == 2) {
                itemView.findViewById<TextView>(R.id.record).setTextColor(itemView.resources.getColor(R.color.colorGrey))
                itemView.findViewById<TextView>(R.id.record).text = "失败"
                itemView.setOnClickListener {
                    // When the record has no message, a fixed prompt to contact customer service
                    // is shown instead.
                    var msg = if (item.msg != null) {
                        item.msg
                    } else {
                        "详细信息，请联系客服"
                    }
                    Toast.makeText(it.context, msg, Toast.LENGTH_SHORT).show()
                }
            } else if (item.status == 1) {
                itemView.findViewById<TextView>(R.id.record).setTextColor(itemView.resources.getColor(R.color.colorGreen))
                itemView.findViewById<TextView>(R.id.record).text = "成功"
            } else {
                itemView.findViewById<TextView>(R.id.record).setTextColor(itemView.resources.getColor(R.color.colorPrimary))
                itemView.findViewById<TextView>(R.id.record).text = "审核中"
            }
        }
    }

}
