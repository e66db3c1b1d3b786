/*
 * Pages come from a fixed list of views. instantiateItem adds the view at a position to the
 * container and returns that same view as the page key. isViewFromObject compares by identity, and
 * destroyItem removes the view again.
 */
package com.dalmetix.wool.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * 邀请页的两个页面
 */
class InvitePagerAdapter(private val views: ArrayList<View>) : PagerAdapter() {

    override fun getCount() = views.size

    override fun isViewFromObject(view: View, any: Any) = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
