/*
 * Drives the auth screen. start pushes the constructor's nick and real name into the view, and
 * doAuth sends the entered name through HttpManager.authWechat. The callback parses the reply with
 * Gson, then forwards success or failure to the view. It skips the view when the view is null or
 * inactive.
 */
package com.dalmetix.wool.ui.exchange.auth

import android.content.Context
import com.google.gson.JsonObject
import com.dalmetix.wool.constant.Constants
import com.dalmetix.wool.http.HttpManager
import com.dalmetix.wool.http.Repertory
import com.dalmetix.wool.util.GsonHelper

class WeChatAuthPresenter(
        private val view: WeChatAuthContract.View? = null,
        private val nick: String,
        private val reallyName: String?) : WeChatAuthContract.Presenter {

    init {
        // Registers with the view during construction, so creating the presenter is enough to wire
        // up the fragment.
        view?.setPresenter(this)
    }

    override fun doAuth(context: Context, reallyName: String) {
        HttpManager.instance.authWechat(context, reallyName, object : Repertory.RepertoryCallBack {
            override fun onSuccess(json: String?) {
                // The ?. on the next check means a null parse result counts as a parse failure.
                val jsonObject = GsonHelper.fromJson<JsonObject>(json, JsonObject::class.java)
                // A successful call with a body that is no JSON object, or without both "msg" and
                // "really_name", goes through the same failure path as a network error.
                if (jsonObject?.has("msg") == true && jsonObject.has("really_name")) {
                    view?.let {
                        if (it.isActive()) {
                            // asString reads both values as strings; the view receives the
                            // server's real_name rather than the name that was sent.
                            val msg = jsonObject.get("msg").asString
                            val reallyName = jsonObject.get("really_name").asString
                            it.showAuthSuccess(msg, reallyName)
                        }
                    }
                } else {
                    // Reuses this callback's own onFailed with the parse error code and a fixed
                    // message, so the user sees a toast.
                    onFailed(Constants.ErrorCodes.parseErrorCode(), "数据解析异常")
                }

            }

            override fun onFailed(code: Int, errorMsg: String?) {
                view?.let {
                    if (it.isActive())
                        it.showAuthFailed(errorMsg)
                }
            }

        })
    }


    /**
     * Uses only the values passed in at construction; no request is made.
     */
    override fun start() {
        view?.let {
            if (it.isActive()) {
                it.showNickName(nick)
                it.showReallyName(reallyName)
            }
        }
    }

    override fun destroy() {

    }
}
