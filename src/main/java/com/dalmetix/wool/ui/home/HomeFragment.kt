/*
 * Home shows the user's name, avatar, wool count, invite code and reward, an invite icon and the
 * daily tasks, each pushed in by the presenter through a HomeContract.View method. onViewCreated
 * connects the buttons to ARouter routes and asks the presenter to load once, and in this file
 * later loads come only from matching EventBus events. The presenter must be set through
 * setPresenter before onViewCreated, or nothing loads.
 */
package com.dalmetix.wool.ui.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseFragment
import com.dalmetix.wool.ext.isFragmentActive
import com.dalmetix.wool.ext.showToast
import com.dalmetix.wool.extension.Type1
import com.dalmetix.wool.extension.Type2
import com.dalmetix.wool.model.MessageEvent
import com.dalmetix.wool.model.Task
import com.dalmetix.wool.ui.binder.DailyTaskViewBinder
import com.dalmetix.wool.widget.dialog.InputInviteDialog
import kotlinx.android.synthetic.main.fragment_home.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 首页
 */
class HomeFragment : BaseFragment(), HomeContract.View {

    private var presenter: HomeContract.Presenter? = null

    /**
     * This is the last count shown, and the wool page receives it as its balance extra; it stays 0
     * until showWoolCount runs.
     */
    private var woolCount = 0

    private val items = Items()
    /**
     * The adapter is built at field init, so each HomeFragment has its own adapter bound to items
     * before any view exists.
     */
    private val adapter = MultiTypeAdapter(items).apply { register(Task::class.java, DailyTaskViewBinder()) }

    companion object {
        fun newInstance() = HomeFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        daily_task_list.layoutManager = LinearLayoutManager(activity)
        daily_task_list.adapter = adapter
        btn_mine_wool.setOnClickListener {
            // For example, a woolCount of 120 sends balance=120 to the wool page.
            ARouter.getInstance().build("/wool_page/mine/wool").withInt("balance", woolCount).navigation(activity)
        }
        btn_invite.setOnClickListener { ARouter.getInstance().build("/wool_page/invite").navigation(activity) }
        // The invite button and the invite icon lead to the same route.
        invite_icon.setOnClickListener { ARouter.getInstance().build("/wool_page/invite").navigation(activity) }
        btn_setting.setOnClickListener { ARouter.getInstance().build("/wool_page/setting").navigation(activity) }
        // Each task page gets its title and type as extras.
        btn_task1.setOnClickListener {
            ARouter.getInstance().build("/wool_page/tasks/type1").withString("title", "搜索任务")
                    .withInt("type", Type1.SEARCH).navigation(activity)
        }
        btn_task2.setOnClickListener {
            ARouter.getInstance().build("/wool_page/tasks/type2").withString("title", "阅读任务")
                    .withInt("type", Type2.READ).navigation(activity)
        }
        presenter?.loadHomeInfo(activity)
    }

    /**
     * An invite code entered, a reported search of a type-1 task (with its Long task id; not the
     * presenter's own event with the points) or a change of wool reloads what Home shows.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        // Any other event type, and any event while isActive is false, is ignored.
        if ((event.type == MessageEvent.TYPE_COMPLETE_INVITE_CODE ||
                        (event.type == MessageEvent.TYPE_COMPLETE_TYPE1TASK && event.message is Long) ||
                        event.type == MessageEvent.TYPE_HOME_POINTS_CHANGE) && isActive()) {
            presenter?.loadHomeInfo(activity)
        }
    }

    override fun showUserName(name: String) {
        user_name.text = name
    }

    override fun showUserAvatar(imageUrl: String?) {
        // Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this).load(imageUrl).into(user_avatar)
    }

    override fun showHomeInfoError(errorMsg: String?) {
        showToast(errorMsg)
    }

    override fun showWoolCount(woolCount: Int) {
        this.woolCount = woolCount
        wool_count.text = woolCount.toString()
    }

    override fun showInviteCode(inviteCode: String) {
        invite_code.text = getString(R.string.fmt_str_invite_code, inviteCode)
    }

    override fun showInviteReward(inviteReward: Int) {
        // With a reward of 50, this reads 每邀请一位好友奖励50羊毛.
        invite_reward.text = "每邀请一位好友奖励${inviteReward}羊毛"
    }

    override fun showDailyTaskListSuccess(tasks: List<Task>) {
        items.clear()
        items.addAll(tasks)
        adapter.notifyDataSetChanged()
    }

    /**
     * Any dialog already showing under TAG is dismissed first, so shown=false only closes it and
     * shown=true replaces it with a new one.
     */
    override fun showEditInviteCodeDialog(shown: Boolean) {
        val dialog = childFragmentManager.findFragmentByTag(InputInviteDialog.TAG) as InputInviteDialog?
        dialog?.dismissAllowingStateLoss()
        if (shown) InputInviteDialog().show(childFragmentManager, InputInviteDialog.TAG)
    }

    override fun showInviteIcon(inviteIcon: String?) {
        Glide.with(this).load(inviteIcon).into(invite_icon)
    }

    override fun setPresenter(presenter: HomeContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * Both loading hooks are empty, so Home shows no loading view of its own, and errors reach the
     * user only as the toast from showHomeInfoError.
     */
    override fun loadingComplete(success: Boolean) {
    }

    override fun isActive(): Boolean = isFragmentActive(this)

    override fun showLoadingView() {
    }
}
