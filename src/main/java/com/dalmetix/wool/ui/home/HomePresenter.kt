/*
 * Loads home data for the signed-in user and feeds it to the view. loadHomeInfo asks HttpManager
 * for the user info and parses the JSON into UserInfo. It then stores the user id, posts an
 * EventBus event when points change and pushes each field to the view. The name and avatar come
 * straight from the WechatInfo given at construction. Every view call first checks isActive.
 */
package com.dalmetix.wool.ui.home

import android.content.Context
import android.text.TextUtils

import com.common.prefs.SpUtils
import com.dalmetix.wool.constant.Constants
import com.dalmetix.wool.http.HttpManager
import com.dalmetix.wool.http.Repertory
import com.dalmetix.wool.model.MessageEvent
import com.dalmetix.wool.model.UserInfo
import com.dalmetix.wool.model.WechatInfo
import com.dalmetix.wool.util.GsonHelper
import org.greenrobot.eventbus.EventBus

class HomePresenter(
        val view: HomeContract.View? = null,
        private val wechatInfo: WechatInfo) : HomeContract.Presenter {

    /**
     * Holds the points from the last successful load and starts at 0.
     */
    private var mPoints = 0

    /**
     * The presenter registers itself with the view at construction, so its creator does not need
     * to keep a reference.
     */
    init {
        view?.setPresenter(this@HomePresenter)
    }

    override fun loadHomeInfo(context: Context?) {
        context?.run {
            if (view?.isActive() == true) {
                HttpManager.instance.fetchUserInfo(this, wechatInfo, object : Repertory.RepertoryCallBack{
                    override fun onSuccess(data: String?) {
                        if (view?.isActive() == true) {
                            var bean: UserInfo? = null
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    bean = GsonHelper.gson.fromJson(data, UserInfo::class.java)
                                } catch (e: Exception) {
                                }
                            }
                            if (bean != null) {
                                SpUtils[context].save(HttpManager.userIdKey, bean.user_id)
                                // The event fires only on a change. With mPoints at 0, a load
                                // returning 120 posts 120, and a later load with 120 posts
                                // nothing. A first load of 0 also posts nothing.
                                if (mPoints != bean?.points ?: 0) {
                                    mPoints = bean?.points ?: 0
                                    EventBus.getDefault().post(MessageEvent(MessageEvent.TYPE_COMPLETE_TYPE1TASK, mPoints))
                                }
                                view?.loadingComplete(true)
                                view?.showInviteCode(bean.inviteCode)
                                view?.showWoolCount(mPoints)
                                view?.showInviteReward(bean?.inviteReward ?: 0)
                                view?.showDailyTaskListSuccess(bean.dailys)
                                view?.showEditInviteCodeDialog(bean?.isNew == 1)
                                view?.showInviteIcon(bean?.inviteIcon)
                            } else {
                                // Empty or unparsable data goes through this callback's own
                                // onFailed, so the view gets loadingComplete(false) and the error
                                // text.
                                onFailed(Constants.ErrorCodes.dataError(), "获取数据异常，请退出重试")
                            }
                        }
                    }

                    override fun onFailed(code: Int, e: String?) {
                        if (view?.isActive() == true) {
                            view?.loadingComplete(false)
                            view?.showHomeInfoError(e)
                        }
                    }
                })
            }
        }

        // This runs after fetchUserInfo returns, apart from its callback. The avatar falls back to
        // profile_image_url, and the name falls back to name and then to a fixed placeholder.
        if (view?.isActive() == true) {
            view?.showUserAvatar(wechatInfo.iconurl ?: wechatInfo.profile_image_url)
        }

        if (view?.isActive() == true) {
            view?.showUserName(wechatInfo.screen_name ?: wechatInfo.name ?: "未知")
        }

    }

    override fun start() {
        if (view?.isActive() == true) {
            view?.showLoadingView()
        }
    }

    override fun destroy() {
    }
}
