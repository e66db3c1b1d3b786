package com.dalmetix.wool.ui.invite

import android.content.Context
import com.dalmetix.wool.model.InviteRule
import com.dalmetix.wool.model.InviteUser
import com.dalmetix.wool.mvp.BasePresenter
import com.dalmetix.wool.mvp.BaseView

/**
 * 邀请好友
 */
interface InviteContract {

    interface View : BaseView<Presenter> {

        fun showInvitedListInfoAndMaxCount(inviteUsers: List<InviteUser>, maxCount: Int)

        fun showInviteRule(inviteRule: InviteRule)

        fun showInviteShareImageSuccess(imageUrl: String?)

        /**
         * The invite-code entry, shown while the user has not entered a friend's code.
         */
        fun showEditInviteCode(shown: Boolean)

        fun showSelectedInvitedFriendsTab()

        fun showSelectedMineFriendsTab()

        /**
         * The hidden layout captured as the share picture.
         */
        fun showInviteShareInvisibleLayout(inviteCode: String, avatar: String)

        fun showInviteInfoFailed(errorMsg: String?)
    }

    interface Presenter : BasePresenter {

        fun onPageSelected(position: Int)

        /**
         * Requests the invite info; it is fetched as soon as a context is bound.
         */
        fun loadData()

        fun bindContext(context: Context)
    }
}
