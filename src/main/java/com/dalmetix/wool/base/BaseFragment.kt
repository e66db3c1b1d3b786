/*
 * Subclasses show an up arrow with initToolbar or setNavigationIcon, and onOptionsItemSelected
 * turns a press on that arrow into the activity's back handling. Subclasses override
 * onMessageEvent to react to events on the main thread. showSkeleton only stores the screen so
 * that getSkeleton can return it.
 */
package com.dalmetix.wool.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import com.dalmetix.wool.model.MessageEvent
import com.ethanhua.skeleton.SkeletonScreen
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * BaseFragment
 * Fragment基类: the host activity's action bar as the toolbar, the loading skeleton, and EventBus
 * events from onCreate to onDestroy.
 */
open class BaseFragment : Fragment() {

    private var skeleton: SkeletonScreen? = null

    /**
     * This is null when the host is not an AppCompatActivity or has no action bar, and then every
     * toolbar call does nothing.
     */
    private val toolbar: ActionBar?
        get() = (activity as? AppCompatActivity)?.supportActionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent) {
    }

    /**
     * 显示返回按钮
     */
    fun initToolbar() = setNavigationIcon()

    fun setToolbarTitle(title: String?) {
        toolbar?.title = title
    }

    /**
     * 导航按钮，resId 为 0 时使用默认的返回图标
     */
    fun setNavigationIcon(resId: Int = 0) {
        // Without the options-menu flag this fragment never receives onOptionsItemSelected, so the
        // arrow would not go back; calling setRightImageIsVisibility(false) clears the flag again.
        setHasOptionsMenu(true)
        toolbar?.setDisplayHomeAsUpEnabled(true)
        toolbar?.setHomeAsUpIndicator(resId)
    }

    /**
     * The right side of the toolbar holds this page's options menu.
     */
    fun setRightImageIsVisibility(visible: Boolean = false) = setHasOptionsMenu(visible)

    fun showSkeleton(screen: SkeletonScreen) {
        skeleton = screen
    }

    fun getSkeleton(): SkeletonScreen? = skeleton

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            activity?.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
