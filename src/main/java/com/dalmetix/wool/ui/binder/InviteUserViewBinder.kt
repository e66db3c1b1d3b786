/*
 * Shows one invited user per list row for a MultiType adapter: the binder inflates the row layout,
 * and each bind passes the InviteUser to the holder, which fills in the name, loads the avatar
 * through Glide, and formats the invite code and two tribute totals through string resources.
 */
package com.dalmetix.wool.ui.binder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalmetix.wool.R
import com.dalmetix.wool.model.InviteUser
import com.dalmetix.wool.util.ConvertUtil
import com.dalmetix.wool.widget.view.CircleImageView
import me.drakeet.multitype.ItemViewBinder

class InviteUserViewBinder : ItemViewBinder<InviteUser, InviteUserViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_list_invite_user_view, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each bind overwrites all four fields, so a recycled holder keeps nothing from the user it
     * showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: InviteUser) {
        holder.bindData(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(user: InviteUser) {
            itemView.findViewById<TextView>(R.id.user_name).text = user.name
            Glide.with(itemView.context)
                    .asBitmap()
                    .load(user.avatar)
                    .into(itemView.findViewById<CircleImageView>(R.id.user_avatar))

            itemView.findViewById<TextView>(R.id.user_invite_code).text = itemView.resources.getString(R.string.fmt_str_invite_code, user.inviteCode)

            // The total tribute fills the first placeholder and today's tribute the second, each
            // passed through ConvertUtil.convertStringEndW first.
            itemView.findViewById<TextView>(R.id.user_pay_tribute).text = itemView.resources.getString(R.string.fmt_user_pay_tribute
                    , ConvertUtil.convertStringEndW(user.totalPayTribute)
                    , ConvertUtil.convertStringEndW(user.todayPayTribute))
        }

    }
}
