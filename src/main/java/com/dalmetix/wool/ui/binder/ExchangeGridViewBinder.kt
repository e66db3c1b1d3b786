/*
 * Renders each Exchange amount as a grid cell in a MultiType RecyclerView list and sends taps to
 * the exchange presenter. The binder inflates the cell and passes the presenter to each
 * ViewHolder. On bind, the holder shows the amount in yuan, switches the background and check icon
 * by the item's selected flag, and reports the tapped position through selectedExchange.
 */
package com.dalmetix.wool.ui.binder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalmetix.wool.R
import com.dalmetix.wool.model.Exchange
import com.dalmetix.wool.ui.exchange.ExchangeContract
import me.drakeet.multitype.ItemViewBinder

class ExchangeGridViewBinder(val presenter: ExchangeContract.Presenter?) : ItemViewBinder<Exchange, ExchangeGridViewBinder.ViewHolder>() {

    protected override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_exchange_view, parent, false), presenter)
    }

    protected override fun onBindViewHolder(holder: ViewHolder, item: Exchange) {
        // The position is read when the holder is bound and is captured by that bind's click
        // listener.
        holder.bindData(item, holder.adapterPosition)
    }

    class ViewHolder(itemView: View, val presenter: ExchangeContract.Presenter?) : RecyclerView.ViewHolder(itemView){

        fun bindData(exchange: Exchange, position: Int) {
            itemView.findViewById<TextView>(R.id.yuan_text).text = "${exchange.yuan}元"
            // Both branches set the image and the icon, so a recycled holder never keeps the
            // previous item's selection look.
            if (exchange.selected) {
                itemView.findViewById<ImageView>(R.id.background_img).setImageResource(R.drawable.home_money_select2)
                itemView.findViewById<ImageView>(R.id.selected_icon).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.background_img).setImageResource(R.drawable.home_money_select3)
                itemView.findViewById<ImageView>(R.id.selected_icon).visibility = View.GONE
            }
            itemView.setOnClickListener {
                // With a null presenter, the safe call makes taps do nothing.
                presenter?.selectedExchange(position)
            }
        }
    }
}
