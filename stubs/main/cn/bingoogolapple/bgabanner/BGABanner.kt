// Stand-in for the BGABanner library's banner view (not the app's own code).
// A plain ViewPager that shows the given views as swipeable pages; no auto-play,
// no indicators.
package cn.bingoogolapple.bgabanner

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class BGABanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /** Shows [views] as the pages of this banner, replacing any earlier pages. */
    fun setData(views: List<View>) {
        adapter = ViewsAdapter(views.toList())
    }

    private class ViewsAdapter(private val views: List<View>) : PagerAdapter() {
        override fun getCount(): Int = views.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = views[position]
            (page.parent as? ViewGroup)?.removeView(page)
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
