/*
 * Loads help content for a view and opens a QQ contact link. fetchHelpInfo requests the data
 * through HttpManager and parses the JSON into HelpInfo with GsonHelper. On success it passes the
 * help list and the QQ fields to the view. An empty or unparsable result goes down the same
 * onFailed path as a request failure. Each view call is skipped unless the view is non-null and
 * active.
 */
package com.dalmetix.wool.ui.setting.help

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.dalmetix.wool.constant.Constants
import com.dalmetix.wool.ext.showToast
import com.dalmetix.wool.http.HttpManager
import com.dalmetix.wool.http.Repertory
import com.dalmetix.wool.model.HelpInfo
import com.dalmetix.wool.util.GsonHelper

class HelpPresenter : HelpContract.Presenter {

    private val view: HelpContract.View?

    constructor(view: HelpContract.View? = null) {
        this.view = view
        // Registering here lets the view call back into this presenter as soon as construction
        // finishes.
        this.view?.setPresenter(this)
    }

    override fun fetchHelpInfo(context: Context) {
        HttpManager.instance.getHelp(context, object : Repertory.RepertoryCallBack {
            override fun onSuccess(result: String?) {
                var help: HelpInfo? = null
                if (!TextUtils.isEmpty(result)) {
                    try {
                        help = GsonHelper.gson.fromJson(result, HelpInfo::class.java)
                    } catch (e: Exception) {

                    }
                }
                if (help != null) {
                    if (view != null && view.isActive()) {
                        view.showListHelp(help.helps)
                        view.showQQ(help.qq, help.qqKey)
                    }
                } else {
                    // This calls the callback's own onFailed, so bad data gets the same toast and
                    // loadingComplete(false) as a failed request.
                    this.onFailed(Constants.ErrorCodes.dataError(), "数据出现异常")
                }
            }

            override fun onFailed(errorCode: Int, message: String?) {
                if (view != null && view.isActive()) {
                    showToast(message)
                    view.loadingComplete(false)
                }
            }
        })
    }

    override fun jumpToQQ(context: Context, key: String?): Boolean {
        val intent = Intent()
        // The key is appended as-is, with no encoding.
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key)
        // The flag is needed when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
            return true
        } catch (e: Exception) {
            // Returning false tells the caller the link could not be opened, for example when no
            // installed app handles the scheme.
            return false
        }

    }

    override fun start() {
        if (view != null && view.isActive()) {
            view.showLoadingView()
        }
    }

    override fun destroy() {

    }

}
