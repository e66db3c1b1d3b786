/*
 * Pairs the home screen's view and presenter. The presenter loads home data and pushes each piece
 * to the view through these show methods, and the view is handed its presenter.
 */
package com.dalmetix.wool.ui.home

import android.content.Context

import com.dalmetix.wool.mvp.BasePresenter
import com.dalmetix.wool.mvp.BaseView
import com.dalmetix.wool.model.Task

interface HomeContract {

    interface View : BaseView<Presenter> {

        fun showUserName(name: String)

        fun showUserAvatar(imageUrl: String?)

        fun showHomeInfoError(errorMsg: String?)

        fun showWoolCount(woolCount: Int)

        fun showInviteCode(inviteCode: String)

        fun showInviteReward(inviteReward: Int)

        fun showDailyTaskListSuccess(tasks: List<Task>)

        /**
         * True when the server marks the user as new.
         */
        fun showEditInviteCodeDialog(shown: Boolean)

        fun showInviteIcon(inviteIcon: String?)
    }

    interface Presenter : BasePresenter {

        fun loadHomeInfo(context: Context?)

    }

}
