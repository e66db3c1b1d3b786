/*
 * Logs in in two steps. First, WeChat authorization through the share SDK returns a profile map,
 * which becomes a WechatInfo and is sent to the server. Second, when the server answers with
 * success, the profile is encrypted, Base64-encoded and saved under LoginActivity.SP_LOGIN_INFO.
 * The home page then opens, and the login activity finishes when it arrives. An authorization
 * error, a cancellation or a server failure only shows a toast, and only while the view is active.
 */
package com.dalmetix.wool.ui.login

import android.app.Activity
import appone.yiimuu.sign.SignTool
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.common.prefs.SpUtils
import com.dalmetix.wool.http.HttpManager
import com.dalmetix.wool.http.Repertory
import com.dalmetix.wool.model.WechatInfo
import com.dalmetix.wool.util.Base64Util
import com.dalmetix.wool.util.GsonHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 登录: WeChat sign-in, then registration with the server; the profile is kept encrypted for the
 * next screens and launches.
 */
class LoginPresenter(private val view: LoginContract.View?, private val agreement: String?) : LoginContract.Presenter {

    init {
        view?.setPresenter(this)
    }

    override fun doLogin(activity: Activity?) {
        activity ?: return
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA?) {
            }

            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
                // The map is converted to JSON and back so that each key fills the WechatInfo
                // field of the same name.
                val wechatInfo = GsonHelper.gson.fromJson(GsonHelper.toJson(data), WechatInfo::class.java)
                // register does not check the view, which is checked only after the server
                // answers.
                register(activity, wechatInfo)
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                if (view?.isActive() == true) view.showLoginFailToast(t?.message)
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                if (view?.isActive() == true) view.showLoginFailToast("取消登录")
            }
        })
    }

    private fun register(activity: Activity, wechatInfo: WechatInfo) {
        HttpManager.instance.fetchUserInfo(activity, wechatInfo, object : Repertory.RepertoryCallBack {
            override fun onSuccess(json: String?) {
                // The locally built WechatInfo is stored, not the server response, whose json is
                // not read.
                val encrypted = SignTool.encryptHttpParams(activity, GsonHelper.toJson(wechatInfo).toByteArray())
                // A null encryption result or an inactive view ends the flow here: nothing is
                // saved and no navigation happens.
                if (encrypted == null || view?.isActive() != true) return
                SpUtils[activity].save(LoginActivity.SP_LOGIN_INFO, Base64Util.encode(encrypted))
                view.showLoginSuccessToast("登录成功")
                ARouter.getInstance().build("/wool_page/home").navigation(activity, object : NavigationCallback {
                    override fun onFound(postcard: Postcard?) {}

                    override fun onLost(postcard: Postcard?) {}

                    override fun onArrival(postcard: Postcard?) {
                        // Finishing only on arrival keeps the login screen open when the route is
                        // lost or interrupted.
                        activity.finish()
                    }

                    override fun onInterrupt(postcard: Postcard?) {}
                })
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                if (view?.isActive() == true) view.showLoginFailToast(errorMsg)
            }
        })
    }

    override fun goToUserAgreement() {
        // The agreement URL comes from the constructor and may be null, in which case the web page
        // gets a null url extra.
        ARouter.getInstance().build("/wool_page/web")
                .withString("url", agreement)
                .withString("title", "用户协议")
                .navigation()
    }

    override fun start() {
    }

    override fun destroy() {
    }
}
