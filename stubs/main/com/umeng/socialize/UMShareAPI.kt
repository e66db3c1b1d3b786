// Stand-in for the sign-in/sharing SDK's entry point (not the app's own code).
// getPlatformInfo() "signs in" at once with a profile read from Java system
// properties: wool.wechat.uid (default "wx_demo"), wool.wechat.name
// (default "演示用户") and wool.wechat.icon (default "").
@file:Suppress("UNUSED_PARAMETER")

package com.umeng.socialize

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.umeng.socialize.bean.SHARE_MEDIA

class UMShareAPI private constructor() {

    fun getPlatformInfo(activity: Activity?, platform: SHARE_MEDIA, listener: UMAuthListener) {
        listener.onStart(platform)
        val uid = System.getProperty("wool.wechat.uid", "wx_demo")
        val name = System.getProperty("wool.wechat.name", "演示用户")
        val icon = System.getProperty("wool.wechat.icon", "")
        val profile = mapOf(
            "uid" to uid,
            "name" to name,
            "screen_name" to name,
            "iconurl" to icon,
            "profile_image_url" to icon
        )
        Handler(Looper.getMainLooper()).post {
            listener.onComplete(platform, ACTION_GET_PROFILE, profile)
        }
    }

    companion object {
        private const val ACTION_GET_PROFILE = 2
        private val instance by lazy { UMShareAPI() }

        @JvmStatic
        fun get(context: Context): UMShareAPI = instance
    }
}
