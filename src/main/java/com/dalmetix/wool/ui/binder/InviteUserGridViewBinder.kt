/*
 * Binds avatar URL strings into a grid of circular images. An empty string shows a fixed drawable,
 * and any other value is loaded as a bitmap through Glide. Every row gets the one shared click
 * object, which forwards taps to the ClickListener stored in the companion object. The listener
 * set through setClickListener therefore applies to all rows and to every instance of this binder.
 */
package com.dalmetix.wool.ui.binder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.dalmetix.wool.R
import com.dalmetix.wool.widget.view.CircleImageView
import me.drakeet.multitype.ItemViewBinder

class InviteUserGridViewBinder : ItemViewBinder<String,InviteUserGridViewBinder.ViewHolder>() {

    protected override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): InviteUserGridViewBinder.ViewHolder {
        val root = inflater.inflate(R.layout.item_grid_invite_users_view, parent, false)
        return InviteUserGridViewBinder.ViewHolder(root)
    }

    protected override fun onBindViewHolder(holder: InviteUserGridViewBinder.ViewHolder, item: String) {
        holder.bindData(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(avatar: String) {
            // For an empty avatar the fixed drawable is shown instead of a Glide load.
            if (TextUtils.isEmpty(avatar)) {
                itemView.findViewById<CircleImageView>(R.id.avatar).setImageResource(R.drawable.home_invitation_ten_yuan)
            } else {
                Glide.with(itemView).asBitmap().load(avatar).into(itemView.findViewById<CircleImageView>(R.id.avatar))
            }
            // The listener is a single object with no row data, so the callback cannot tell which
            // avatar was tapped.
            itemView.setOnClickListener(AvatarClickListener)
        }

        private object AvatarClickListener: View.OnClickListener{
            override fun onClick(v: View?) {
                // Taps made before setClickListener has been called are ignored.
                if (mClickListener != null) {
                    mClickListener!!.onClick()
                }
            }
        }
    }

    interface ClickListener{
        fun onClick()
    }

    companion object {
        public var mClickListener: ClickListener? = null
    }

    /**
     * Writes the companion field, so a later call from any instance replaces the listener for all
     * of them.
     */
    public fun setClickListener(clickListener: ClickListener){
        mClickListener = clickListener
    }
}
