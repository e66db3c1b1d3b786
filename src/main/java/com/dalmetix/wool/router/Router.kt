/*
 * Holds the route paths of the app's pages and navigates to a route given as a URI string through
 * ARouter. Before it navigates to the task web route with type 1 and an id, it records the
 * cacheStr parameter in a per-task string set saved through SpUtils, but only while index is below
 * max.
 */
package com.dalmetix.wool.router

import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.common.prefs.SpUtils
import com.dalmetix.wool.WoolApp

/**
 * 页面路由
 */
object Router {

    // 登录首页
    const val PAGE_LOGIN = "/wool_page/login"

    // 首页
    const val PAGE_HOME = "/wool_page/home"

    // 静态页
    const val PAGE_WEB = "/wool_page/web"

    // 邀请
    const val PAGE_INVITE = "/wool_page/invite"

    // 设置
    const val PAGE_SETTING = "/wool_page/setting"

    // 帮助
    const val PAGE_SETTING_HELP = "/wool_page/setting/help"

    // 我的羊毛
    const val PAGE_MINE_WOOL = "/wool_page/mine/wool"

    // 羊毛转换
    const val PAGE_MINE_CONVERT = "/wool_page/mine/convert"
    const val PAGE_MINE_CONVERT_SUCCESS = "/wool_page/mine/convert/success"
    const val PAGE_MINE_CONVERT_AUTH = "/wool_page/mine/convert/auth"
    const val PAGE_MINE_CONVERT_RECORD = "/wool_page/mine/convert/record"

    // 任务
    const val PAGE_TASKS_TYPE1 = "/wool_page/tasks/type1"
    const val PAGE_TASKS_TYPE1_SEARCH = "/wool_page/tasks/type1/search"
    const val PAGE_TASKS_TYPE2 = "/wool_page/tasks/type2"
    const val PAGE_TASKS_WEB = "/wool_page/tasks/web"

    // 引导页
    const val PAGE_GUIDE = "/wool_page/guide"

    // 欢迎页
    const val PAGE_WELCOME = "/wool_page/welcome"

    /**
     * Returns without navigating when pathUrl is null or empty; otherwise it parses the string and
     * later builds the request from the whole URI, query included.
     */
    fun nav(pathUrl: String?) {
        if (TextUtils.isEmpty(pathUrl)) return
        val uri = Uri.parse(pathUrl)
        if (uri.path == PAGE_TASKS_WEB) {
            val type = uri.getQueryParameter("type")
            if (type == "1" && !TextUtils.isEmpty(uri.getQueryParameter("id"))) {
                val id = uri.getQueryParameter("id")
                val cacheStr = uri.getQueryParameter("cacheStr") ?: ""
                // A missing or non-numeric index becomes 0 and max becomes 10, so with neither
                // given the keyword is recorded (0 < 10).
                val index = uri.getQueryParameter("index")?.toIntOrNull() ?: 0
                val max = uri.getQueryParameter("max")?.toIntOrNull() ?: 10
                // 未达上限时记录该任务的搜索关键词
                if (index < max) {
                    // Each task id has its own key; for example, id 7 gives task_search_7.
                    val set = SpUtils[WoolApp.instance()].load("task_search_$id", HashSet<String>())
                    if (!set.contains(cacheStr)) {
                        set.add(cacheStr)
                    }
                    SpUtils[WoolApp.instance()].save("task_search_$id", set)
                }
            }
        }
        // Navigation happens for every non-empty pathUrl, whether or not the recording branch ran.
        ARouter.getInstance().build(uri).navigation()
    }

}
