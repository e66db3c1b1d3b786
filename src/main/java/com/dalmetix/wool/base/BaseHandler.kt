/*
 * Base class for handlers that fill request parameter maps with the version code, platform,
 * channel and, by default, the stored user id.
 */
package com.dalmetix.wool.base

import android.content.Context
import com.common.prefs.SpUtils
import com.dalmetix.wool.http.HttpManager
import com.dalmetix.wool.util.AppUtil

/**
 * BaseHandler
 * 页面交互类基类
 *
 */
open class BaseHandler {
    fun commonData(context: Context, data: HashMap<String, Any?>, hasUserId: Boolean = true) {
        val userId = SpUtils[context].load(HttpManager.userIdKey, "")
        data["ver_code"] = AppUtil.getVersionCode(context)
        data["platform"] = 1
        data["channel"] = AppUtil.getChannel(context);
        // Callers pass hasUserId = false to leave user_id out; keys already in the map are
        // overwritten.
        if (hasUserId) {
            data["user_id"] = userId
        }
    }
}
