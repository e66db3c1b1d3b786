/*
 * Every call goes through fetch. fetch gives a freshly built parameter map to commonData and then
 * passes that same map, the SID and the callback to Repertory.instance.fetchApi; the reply only
 * comes back through the RepertoryCallBack. Only fetchAppCheck and fetchUserInfo pass hasUserId as
 * false, and all the others keep the default true. fetchUserInfo sends screen_name, or name when
 * screen_name is null, and iconurl, or profile_image_url when iconurl is null.
 */
package com.dalmetix.wool.http

import android.content.Context
import com.dalmetix.wool.base.BaseHandler
import com.dalmetix.wool.http.api.SID
import com.dalmetix.wool.model.WechatInfo

/**
 * 接口请求
 * One method per server call: each builds its parameters, adds the common ones and posts them
 * through Repertory under its SID.
 */
class HttpManager private constructor() : BaseHandler() {
    companion object {
        /**
         * The instance is built on first access, and by lazy synchronizes by default, so
         * concurrent first calls still share one HttpManager.
         */
        val instance: HttpManager by lazy { HttpManager() }

        /**
         * SP Key 用户ID
         */
        const val userIdKey = "sp:user_id"
    }

    /**
     * Each caller builds a new HashMap, so common keys added for one request never show up in
     * another.
     */
    private fun fetch(context: Context, sid: String, params: HashMap<String, Any?>, callBack: Repertory.RepertoryCallBack,
                      hasUserId: Boolean = true) {
        // This must run before fetchApi so that the common parameters are already in the map when
        // Repertory sends it.
        commonData(context, params, hasUserId)
        Repertory.instance.fetchApi(context, sid, params, callBack)
    }

    // 应用检查
    fun fetchAppCheck(context: Context, callBack: Repertory.RepertoryCallBack) =
            fetch(context, SID.DO_APP_CHECK, HashMap(), callBack, false)

    // 注册：登录时创建用户，之后获取用户信息
    fun fetchUserInfo(context: Context, wechatInfo: WechatInfo, callBack: Repertory.RepertoryCallBack) =
            fetch(context, SID.DO_LOGIN_REGISTER, hashMapOf<String, Any?>("uid" to wechatInfo.uid,
                    "name" to (wechatInfo.screen_name ?: wechatInfo.name),
                    "avatar" to (wechatInfo.iconurl ?: wechatInfo.profile_image_url)), callBack, false)

    fun bindInviteCode(context: Context, inviteCode: String, callBack: Repertory.RepertoryCallBack) =
            fetch(context, SID.DO_INVITE_CODE, hashMapOf<String, Any?>("invite_code" to inviteCode), callBack)

    fun fetchInviteInfo(context: Context, callBack: Repertory.RepertoryCallBack) =
            fetch(context, SID.GET_INVITE_INFO, HashMap(), callBack)

    /**
     * page goes into the map unconverted as an Int, and fetchExchangeRecord does the same.
     */
    fun fetchWoolRecord(context: Context, page: Int, callBack: Repertory.RepertoryCallBack) =
            fetch(context, SID.GET_WOOL_RECORD, hashMapOf<String, Any?>("page" to page), callBack)

    fun fetchExchangeInfo(context: Context, callBack: Repertory.RepertoryCallBack) =
            fetch(context, SID.GET_EXCHANGE_WITH_DRAW, HashMap(), callBack)

    /**
     * The value is a Long under exchange_id, the same type as Exchange.id.
     */
    fun exchange(context: Context, exchangeId: Long, callBack: Repertory.RepertoryCallBack) =
            fetch(context, SID.DO_EXCHANGE_WITH_DRAW, hashMapOf<String, Any?>("exchange_id" to exchangeId), callBack)

    fun authWechat(context: Context, reallyName: String, callBack: Repertory.RepertoryCallBack) =
            fetch(context, SID.DO_AUTH_WECHAT, hashMapOf<String, Any?>("really_name" to reallyName), callBack)

    fun fetchExchangeRecord(context: Context, page: Int, callBack: Repertory.RepertoryCallBack) =
            fetch(context, SID.GET_EXCHANGE_RECORD, hashMapOf<String, Any?>("page" to page), callBack)

    fun getHelp(context: Context, callBack: Repertory.RepertoryCallBack) =
            fetch(context, SID.GET_HELP, HashMap(), callBack)

    /**
     * type is passed through as an Int, as it is in fetchType2TaskList.
     */
    fun fetchType1TaskList(context: Context, type: Int, callBack: Repertory.RepertoryCallBack) =
            fetch(context, SID.GET_TYPE1TASK_LIST, hashMapOf<String, Any?>("type" to type), callBack)

    fun reportType1Task(context: Context, taskId: Long, callBack: Repertory.RepertoryCallBack) =
            fetch(context, SID.DO_REPORT_TYPE1TASK, hashMapOf<String, Any?>("task_id" to taskId), callBack)

    // 上报类型1任务的最后一次搜索，返回奖励
    fun reportType1TaskN(context: Context, taskId: Long, callBack: Repertory.RepertoryCallBack) =
            fetch(context, SID.DO_REPORT_TYPE1TASK_N, hashMapOf<String, Any?>("task_id" to taskId), callBack)

    fun fetchType2TaskList(context: Context, type: Int, callBack: Repertory.RepertoryCallBack) =
            fetch(context, SID.GET_TYPE2TASK_LIST, hashMapOf<String, Any?>("type" to type), callBack)

    /**
     * task_id and type share one map, for example {task_id=7, type=1}, before the common keys are
     * added.
     */
    fun reportType2Task(context: Context, taskId: Long, type: Int, callBack: Repertory.RepertoryCallBack) =
            fetch(context, SID.DO_REPORT_TYPE2TASK, hashMapOf<String, Any?>("task_id" to taskId, "type" to type), callBack)

    /**
     * Like the report calls, this is keyed by task_id as a Long.
     */
    fun fetchTaskReward(context: Context, taskId: Long, callBack: Repertory.RepertoryCallBack) =
            fetch(context, SID.GET_TASK_REWARD, hashMapOf<String, Any?>("task_id" to taskId), callBack)
}
