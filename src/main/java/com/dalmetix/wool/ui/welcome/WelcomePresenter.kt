/*
 * Runs the welcome screen's startup: fetchAppCheck requests app settings, parses the JSON reply
 * into a Setting, passes it (or null) to the view and stores its agreement in shared preferences.
 * checkLogin then sends the user to the login page with that agreement, or straight to the home
 * page when saved login info exists. Both navigation callbacks finish the calling Activity once
 * the target page arrives.
 */
package com.dalmetix.wool.ui.welcome

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.common.prefs.SpUtils
import com.dalmetix.wool.http.HttpManager
import com.dalmetix.wool.http.Repertory
import com.dalmetix.wool.model.Setting
import com.dalmetix.wool.util.GsonHelper

class WelcomePresenter(val view: WelcomeContract.View) : WelcomeContract.Presenter {

    init {
        // Registers itself with the view at construction, so the view has its presenter as soon as
        // this object exists.
        view.setPresenter(this)
    }

    override fun start() {}

    override fun destroy() {}

    override fun fetchAppCheck(context: Context) {
        HttpManager.instance.fetchAppCheck(context,
                object : Repertory.RepertoryCallBack {
                    override fun onSuccess(result: String?) {
                        // Replies that come back after the view stops being active are dropped, so
                        // nothing touches a view that is gone.
                        if (view.isActive()) {
                            // An empty reply or unparsable JSON leaves setting null, and the view
                            // still gets the success callback with null.
                            var setting: Setting? = null
                            if (!TextUtils.isEmpty(result)){
                                setting = try {
                                    GsonHelper.gson.fromJson(result, Setting::class.java)
                                }catch (e: Exception){
                                    null
                                }
                            }
                            // The view is told before the agreement is saved, so anything reading
                            // "agreement" from preferences inside this callback still sees the
                            // previous value.
                            view.showCheckCompleteSuccess(setting)
                            setting?.run {
                                SpUtils[context].save("agreement", this.agreement)
                            }
                        }
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        if (view.isActive()) {
                            view.showCheckCompleteFailed(msg)
                        }
                    }
                })
    }

    override fun checkLogin(context: Context, setting: Setting?) {
        if (view.isActive()) {
            // An empty default means a missing "sp:login_info" entry counts as logged out.
            val userInfo = SpUtils[context].load("sp:login_info", "")
            if (TextUtils.isEmpty(userInfo)) {
                // With a null setting the login page gets a null agreement extra.
                ARouter.getInstance().build("/wool_page/login")
                    .withString("agreement", setting?.agreement)
                    .navigation(context, LoginNavigationCallback(context))
            } else {
                ARouter.getInstance().build("/wool_page/home")
                    .navigation(context, HomeNavigationCallback(context))
            }
        }
    }

    /**
     * Finishes the welcome Activity only on arrival, so it stays visible while the route resolves;
     * a non-Activity context is left alone.
     */
    class LoginNavigationCallback(private val context: Context) : NavigationCallback{
        override fun onFound(postcard: Postcard?) {

        }

        override fun onLost(postcard: Postcard?) {

        }

        override fun onArrival(postcard: Postcard?) {
            if (context is Activity){
                context.finish()
            }
        }

        override fun onInterrupt(postcard: Postcard?) {

        }

    }

    /**
     * Same finishing rule as the login callback, used for the home route.
     */
    class HomeNavigationCallback(private val context: Context) : NavigationCallback{
        override fun onFound(postcard: Postcard?) {

        }

        override fun onLost(postcard: Postcard?) {

        }

        override fun onArrival(postcard: Postcard?) {
            if (context is Activity){
                context.finish()
            }
        }

        override fun onInterrupt(postcard: Postcard?) {

        }

    }
}
