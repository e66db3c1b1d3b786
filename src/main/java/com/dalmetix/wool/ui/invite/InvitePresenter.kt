/*
 * Fetches the invite info from the server and hands each part of it to the view's sections: rule,
 * invited list, share image, code entry and the hidden share layout. loadData and bindContext may
 * be called in either order. The request starts only when a load has been asked for and a context
 * is present. Every callback first checks that the view is still active and drops the result if it
 * is not. A null parse result is reported the same way as a server failure.
 */
package com.dalmetix.wool.ui.invite

import android.content.Context
import com.dalmetix.wool.http.HttpManager
import com.dalmetix.wool.http.Repertory
import com.dalmetix.wool.model.InviteInfo
import com.dalmetix.wool.model.WechatInfo
import com.dalmetix.wool.util.GsonHelper

class InvitePresenter(private val view: InviteContract.View?, private val wechatInfo: WechatInfo) : InviteContract.Presenter {

    private var context: Context? = null
    /**
     * Set by loadData and never cleared, so each later bindContext call starts another fetch.
     */
    private var loadRequested = false

    init {
        view?.setPresenter(this)
    }

    override fun onPageSelected(position: Int) {
        if (view?.isActive() != true) return
        if (position == 0) view.showSelectedInvitedFriendsTab() else view.showSelectedMineFriendsTab()
    }

    override fun loadData() {
        loadRequested = true
        view?.showLoadingView()
        // With no context bound yet, the fetch waits for bindContext, but the loading view is
        // shown at once either way.
        context?.let { fetchInviteInfo(it) }
    }

    override fun bindContext(context: Context) {
        this.context = context
        if (loadRequested) fetchInviteInfo(context)
    }

    private fun fetchInviteInfo(context: Context) {
        HttpManager.instance.fetchInviteInfo(context, object : Repertory.RepertoryCallBack {
            override fun onSuccess(json: String?) {
                val info = GsonHelper.fromJson<InviteInfo>(json, InviteInfo::class.java)
                // Parsing happens before the activity check, so an inactive view still costs the
                // parse but gets no calls.
                if (view?.isActive() != true) return
                if (info == null) {
                    view.loadingComplete(false)
                    view.showInviteInfoFailed("数据解析异常")
                    return
                }
                view.loadingComplete(true)
                info.rule?.let { view.showInviteRule(it) }
                view.showInvitedListInfoAndMaxCount(info.users ?: emptyList(), info.maxCount)
                view.showInviteShareImageSuccess(info.shareImage)
                // A hasInviter of 0 shows the code entry, and any other value hides it.
                view.showEditInviteCode(info.hasInviter == 0)
                // The avatar falls back from the server value to iconurl, then profile_image_url,
                // then an empty string. For example, with no server avatar and a WeChat iconurl
                // present, the iconurl is used.
                view.showInviteShareInvisibleLayout(info.inviteCode ?: "",
                        info.avatar ?: wechatInfo.iconurl ?: wechatInfo.profile_image_url ?: "")
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                if (view?.isActive() != true) return
                view.loadingComplete(false)
                view.showInviteInfoFailed(errorMsg)
            }
        })
    }

    override fun start() {
    }

    override fun destroy() {
    }
}
