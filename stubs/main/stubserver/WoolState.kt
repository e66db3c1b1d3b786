// A stand-in for the app's remote server, used by tests and the start run; not the app's own code.
// This file holds the server's in-memory state and one handler per service id.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.InputStreamReader
import java.util.Random

/** A call that breaks a rule: answered with [code] and the message, without data. */
class ApiError(val code: Int, message: String) : RuntimeException(message)

/** The decrypted params of one call; numbers may arrive as 5 or 5.0, so they are read leniently. */
class Params(private val json: JsonObject) {
    fun str(name: String): String {
        val e = json.get(name)
        return if (e != null && e.isJsonPrimitive) e.asString.trim() else ""
    }

    fun long(name: String): Long = str(name).toDoubleOrNull()?.toLong() ?: 0L

    fun int(name: String): Int = long(name).toInt()
}

class WoolState(val seed: Seed) {
    companion object {
        const val PAGE_SIZE = 10
        const val BAD_REQUEST = 1001
        const val UNKNOWN_SID = 1002
        const val UNKNOWN_USER = 1003
        const val RULE_BROKEN = 1004
        const val SERVER_ERROR = 1099
        private const val HOUR = 3_600_000L

        /** A fresh state from the resource /stubserver/seed.json. */
        fun fromSeed(): WoolState {
            val stream = WoolState::class.java.getResourceAsStream("/stubserver/seed.json")
                ?: throw IllegalStateException("resource /stubserver/seed.json not found")
            return InputStreamReader(stream, Charsets.UTF_8).use { WoolState(Gson().fromJson(it, Seed::class.java)) }
        }
    }

    private val random = Random()

    val setting: AppSetting get() = seed.setting
    val users: MutableList<WoolUser> get() = seed.users

    init {
        // Seed records are dated relative to now.
        val now = System.currentTimeMillis()
        for (u in seed.users) {
            u.woolRecords.forEach { if (it.ts == 0L) it.ts = now - it.hoursAgo * HOUR }
            u.exchangeRecords.forEach { if (it.ts == 0L) it.ts = now - it.hoursAgo * HOUR }
        }
    }

    @Synchronized
    fun user(uid: String): WoolUser? = users.firstOrNull { it.uid == uid }

    @Synchronized
    fun searchTask(id: Long): SearchTask? = seed.type1Tasks.firstOrNull { it.id == id }

    @Synchronized
    fun readTask(id: Long): ReadTask? = seed.type2Tasks.firstOrNull { it.id == id }

    /** Answers one call's data; [base] is the server's own URL, for the absolute links. */
    @Synchronized
    fun handle(sid: String, p: Params, base: String): Any = when (sid) {
        "ymz.YmzAppHandler.doCheck" -> doCheck(p, base)
        "ymz.YmzUserHandler.doRegist" -> doRegist(p, base)
        "ymz.YmzInviteHandler.doInviteCode" -> doInviteCode(p)
        "ymz.YmzInviteHandler.getInviteInfo" -> getInviteInfo(p, base)
        "ymz.YmzUserHandler.getWoolRecord" -> getWoolRecord(p)
        "ymz.YmzUserHandler.getExchangeWithDraw" -> getExchangeWithDraw(p)
        "ymz.YmzUserHandler.doExchangeWithDraw" -> doExchangeWithDraw(p)
        "ymz.YmzUserHandler.doAuthWechat" -> doAuthWechat(p)
        "ymz.YmzUserHandler.getExchangeRecord" -> getExchangeRecord(p)
        "ymz.YmzUserHandler.getHelp" -> mapOf("helps" to seed.helps, "qq" to seed.qq, "qqKey" to seed.qqKey)
        "ymz.YmzUserHandler.getType1TaskList" -> getType1TaskList(p, base)
        "ymz.YmzUserHandler.doReportType1Task" -> mapOf("index" to reportSearch(p).second)
        "ymz.YmzUserHandler.doReportType1TaskN" -> doReportType1TaskN(p)
        "ymz.YmzUserHandler.getType2TaskList" -> getType2TaskList(p, base)
        "ymz.YmzUserHandler.doReportType2Task" -> doReportType2Task(p)
        "ymz.YmzUserHandler.getTaskReward" -> getTaskReward(p)
        else -> throw ApiError(UNKNOWN_SID, "接口不存在")
    }

    // ---- app ----

    private fun doCheck(p: Params, base: String): Any {
        val ver = p.int("ver_code")
        val force = setting.minVersionCode > ver
        return mapOf(
            "update" to flag(force || setting.latestVersionCode > ver), "force" to flag(force),
            "agreement" to base + "agreement.html", "version" to setting.version, "desc" to setting.desc,
            "url" to base + "download/wool.apk"
        )
    }

    // ---- users ----

    private fun doRegist(p: Params, base: String): Any {
        val uid = p.str("uid")
        if (uid.isEmpty()) fail("微信授权失败，请重新登录")
        val name = p.str("name")
        val avatar = p.str("avatar")
        val u = user(uid) ?: WoolUser(
            uid = uid, userId = newUserId(), name = "微信用户", avatar = seed.invite.defaultAvatar,
            inviteCode = newInviteCode()
        ).also {
            users.add(it)
            earn(it, seed.invite.newUserPoints, "新用户奖励")
        }
        if (name.isNotEmpty()) u.name = name
        if (avatar.isNotEmpty()) u.avatar = avatar
        return mapOf(
            "user_id" to u.userId, "points" to u.points, "inviteCode" to u.inviteCode,
            "inviteReward" to seed.invite.inviteReward, "dailys" to seed.dailys.map { daily(u, it) },
            "isNew" to flag(!u.hasInviter), "inviteIcon" to abs(base, seed.invite.inviteIcon)
        )
    }

    private fun getWoolRecord(p: Params): Any {
        val records = page(requireUser(p).woolRecords.sortedByDescending { it.ts }, p).map {
            mapOf("recordTitle" to it.title, "recordTs" to it.ts, "recordStatus" to it.status, "recordWool" to it.wool)
        }
        return mapOf("records" to records)
    }

    // ---- invites ----

    private fun doInviteCode(p: Params): Any {
        val u = requireUser(p)
        val code = p.str("invite_code")
        if (code.isEmpty()) fail("请输入邀请码")
        if (u.hasInviter) fail("您已经填写过邀请码了")
        if (code.equals(u.inviteCode, ignoreCase = true)) fail("不能填写自己的邀请码")
        val inviter = users.firstOrNull { it.inviteCode.equals(code, ignoreCase = true) } ?: fail("邀请码不存在")
        u.inviter = inviter.userId
        val reward = seed.invite.inviteeReward
        earn(u, reward, "填写邀请码奖励")
        earn(inviter, seed.invite.inviteReward, "邀请好友奖励")
        u.totalPayTribute += seed.invite.inviteReward
        u.todayPayTribute += seed.invite.inviteReward
        return mapOf("reward" to reward)
    }

    private fun getInviteInfo(p: Params, base: String): Any {
        val u = requireUser(p)
        val inv = seed.invite
        val friends = users.filter { it.inviter == u.userId }.map {
            mapOf(
                "name" to it.name, "avatar" to abs(base, it.avatar), "inviteCode" to it.inviteCode,
                "totalPayTribute" to it.totalPayTribute, "todayPayTribute" to it.todayPayTribute
            )
        }
        return mapOf(
            "rule" to mapOf("title" to inv.rule.title, "img" to abs(base, inv.rule.img), "desc" to inv.rule.desc),
            "users" to friends, "maxCount" to inv.maxCount, "shareImage" to abs(base, inv.shareImage),
            "inviteCode" to u.inviteCode, "avatar" to abs(base, u.avatar), "hasInviter" to flag(u.hasInviter)
        )
    }

    // ---- exchange (withdrawal) ----

    private fun getExchangeWithDraw(p: Params): Any {
        val u = requireUser(p)
        // the first option is the one chosen until the user picks another
        val options = seed.exchanges.mapIndexed { i, it -> mapOf("id" to it.id, "yuan" to it.yuan, "wool" to it.wool, "selected" to (i == 0)) }
        return mapOf(
            "wxAuthorized" to flag(u.authorized), "reallyName" to u.reallyName,
            "exchanges" to options, "exDesc" to seed.exDesc
        )
    }

    private fun doExchangeWithDraw(p: Params): Any {
        val u = requireUser(p)
        val id = p.long("exchange_id")
        val option = seed.exchanges.firstOrNull { it.id == id } ?: fail("兑换选项不存在")
        if (!u.authorized) fail("微信尚未认证")
        if (u.points < option.wool) fail("当前羊毛余额不足")
        val now = System.currentTimeMillis()
        u.points -= option.wool
        u.woolRecords.add(WoolEntry("兑换${option.yuan}元", now, 0, option.wool))
        u.exchangeRecords.add(ExchangeEntry("微信提现${option.yuan}元", now, 0))
        return mapOf("points" to u.points)
    }

    private fun doAuthWechat(p: Params): Any {
        val u = requireUser(p)
        val name = p.str("really_name")
        if (name.isEmpty()) fail("请填写真实姓名")
        u.reallyName = name
        return mapOf("msg" to "认证成功", "really_name" to name)
    }

    private fun getExchangeRecord(p: Params): Any {
        val records = page(requireUser(p).exchangeRecords.sortedByDescending { it.ts }, p).map {
            mapOf("title" to it.title, "ts" to it.ts, "status" to it.status, "msg" to (it.msg ?: ""))
        }
        return mapOf("records" to records)
    }

    // ---- type-1 tasks (searches) ----

    private fun getType1TaskList(p: Params, base: String): Any {
        val u = requireUser(p)
        val type = p.int("type")
        return seed.type1Tasks.filter { it.type == type }.map {
            mapOf(
                "id" to it.id, "title" to it.title, "link" to base + "hotkeys/" + it.id,
                "index" to progress(u, it), "max" to it.max, "limitTime" to it.limitTime
            )
        }
    }

    /** Counts one search of the task; answers the task and the new progress. */
    private fun reportSearch(p: Params): Pair<SearchTask, Int> {
        val u = requireUser(p)
        val task = seed.type1Tasks.firstOrNull { it.id == p.long("task_id") } ?: fail("任务不存在")
        val index = progress(u, task)
        if (index >= task.max) fail("该任务已完成")
        u.type1Progress[task.id] = index + 1
        return Pair(task, index + 1)
    }

    private fun doReportType1TaskN(p: Params): Any {
        val (task, index) = reportSearch(p)
        var reward = 0
        if (index >= task.max) {
            reward = task.reward
            earn(requireUser(p), reward, "完成任务：${task.title}")
        }
        return mapOf("reward" to reward)
    }

    private fun progress(u: WoolUser, task: SearchTask): Int = minOf(u.type1Progress[task.id] ?: 0, task.max)

    /** A daily search (a link to a type-1 task's page) carries the user's progress on its task as its index. */
    private fun daily(u: WoolUser, d: DailyTask): DailyTask {
        val query = d.link.substringAfter("?").split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        val task = query["id"]?.toLongOrNull()?.let { searchTask(it) }
        if (!d.link.startsWith("/wool_page/tasks/web?") || query["type"] != "1" || task == null) return d
        return DailyTask(d.title, d.reward, d.link.replace(Regex("([?&]index=)\\d+"), "$1${progress(u, task)}"))
    }

    // ---- type-2 tasks (reading) ----

    private fun getType2TaskList(p: Params, base: String): Any {
        val u = requireUser(p)
        val type = p.int("type")
        val tasks = seed.type2Tasks.filter { it.type == type }.map {
            mapOf(
                "id" to it.id, "title" to it.title, "icon" to abs(base, it.icon),
                "status" to flag(it.id in u.type2Rewarded), "reward" to it.reward,
                "link" to base + "article/" + it.id + ".html", "limitTime" to it.limitTime, "limitCount" to it.limitCount
            )
        }
        return mapOf("tasks" to tasks, "desc" to seed.type2Desc)
    }

    private fun doReportType2Task(p: Params): Any {
        val u = requireUser(p)
        val task = requireReadTask(p)
        if (task.id in u.type2Rewarded) fail("奖励已领取")
        val count = (u.type2Counts[task.id] ?: 0) + 1
        u.type2Counts[task.id] = count
        return mapOf("count" to count)
    }

    private fun getTaskReward(p: Params): Any {
        val u = requireUser(p)
        val task = requireReadTask(p)
        if (task.id in u.type2Rewarded) fail("奖励已领取")
        if ((u.type2Counts[task.id] ?: 0) < task.limitCount) fail("任务未完成")
        u.type2Rewarded.add(task.id)
        earn(u, task.reward, "完成任务：${task.title}")
        return mapOf("reward" to task.reward)
    }

    private fun requireReadTask(p: Params): ReadTask =
        seed.type2Tasks.firstOrNull { it.id == p.long("task_id") } ?: fail("任务不存在")

    // ---- helpers ----

    private fun fail(msg: String): Nothing = throw ApiError(RULE_BROKEN, msg)

    private fun flag(b: Boolean): Int = if (b) 1 else 0

    private fun requireUser(p: Params): WoolUser {
        val id = p.str("user_id")
        return users.firstOrNull { id.isNotEmpty() && it.userId == id } ?: throw ApiError(UNKNOWN_USER, "用户不存在，请重新登录")
    }

    /** Adds [wool] to the user's balance with an "earned" record; nothing for 0. */
    private fun earn(u: WoolUser, wool: Int, title: String) {
        if (wool <= 0) return
        u.points += wool
        u.woolRecords.add(WoolEntry(title, System.currentTimeMillis(), 1, wool))
    }

    private fun <T> page(list: List<T>, p: Params): List<T> =
        list.drop(maxOf(p.int("page"), 0) * PAGE_SIZE).take(PAGE_SIZE)

    /** Seed image paths are relative to the server; WeChat avatars are already absolute. */
    private fun abs(base: String, path: String): String = when {
        path.isEmpty() -> ""
        path.startsWith("http://") || path.startsWith("https://") -> path
        else -> base + path.removePrefix("/")
    }

    private fun newUserId(): String = ((users.mapNotNull { it.userId.toLongOrNull() }.maxOrNull() ?: 10000L) + 1).toString()

    private fun newInviteCode(): String {
        val chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        while (true) {
            val code = (1..6).map { chars[random.nextInt(chars.length)] }.joinToString("")
            if (users.none { it.inviteCode.equals(code, ignoreCase = true) }) return code
        }
    }
}
