/*
 * Groups remote service method identifiers as compile-time string constants, so callers can use
 * them wherever a constant expression is required. Each value names a handler class and one of its
 * methods, joined by a dot, under one shared prefix. The constants cover app checks, registration,
 * invitations, records, withdrawal exchange, WeChat binding, help, and listing, reporting and
 * rewarding two kinds of task.
 */
package com.dalmetix.wool.http.api

object SID {
    // 应用检查
    const val DO_APP_CHECK = "ymz.YmzAppHandler.doCheck"
    // 注册
    const val DO_LOGIN_REGISTER = "ymz.YmzUserHandler.doRegist"
    // 绑定邀请码
    const val DO_INVITE_CODE = "ymz.YmzInviteHandler.doInviteCode"
    // 邀请信息
    const val GET_INVITE_INFO = "ymz.YmzInviteHandler.getInviteInfo"
    // 羊毛记录
    const val GET_WOOL_RECORD = "ymz.YmzUserHandler.getWoolRecord"
    // 可兑换提现金额列表
    const val GET_EXCHANGE_WITH_DRAW = "ymz.YmzUserHandler.getExchangeWithDraw"
    // 兑换提现
    const val DO_EXCHANGE_WITH_DRAW = "ymz.YmzUserHandler.doExchangeWithDraw"
    // 绑定微信
    const val DO_AUTH_WECHAT = "ymz.YmzUserHandler.doAuthWechat"
    // 兑换record
    const val GET_EXCHANGE_RECORD = "ymz.YmzUserHandler.getExchangeRecord"
    // 获取帮助
    const val GET_HELP = "ymz.YmzUserHandler.getHelp"
    // 类型1任务列表
    const val GET_TYPE1TASK_LIST = "ymz.YmzUserHandler.getType1TaskList"
    // 上报类型1任务
    const val DO_REPORT_TYPE1TASK = "ymz.YmzUserHandler.doReportType1Task"
    /**
     * Distinct from DO_REPORT_TYPE1TASK; the two strings differ only by the trailing N in the
     * method name.
     */
    const val DO_REPORT_TYPE1TASK_N = "ymz.YmzUserHandler.doReportType1TaskN"
    // 类型2任务列表
    const val GET_TYPE2TASK_LIST = "ymz.YmzUserHandler.getType2TaskList"
    // 上报类型2任务
    const val DO_REPORT_TYPE2TASK = "ymz.YmzUserHandler.doReportType2Task"
    // 领取任务奖励
    const val GET_TASK_REWARD = "ymz.YmzUserHandler.getTaskReward"
}
