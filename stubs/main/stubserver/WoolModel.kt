// A stand-in for the app's remote server, used by tests and the start run; not the app's own code.
// This file holds the server's data: the shape of seed.json and the in-memory users it becomes.
package stubserver

/*
 * Every class has defaults for all of its properties, so Kotlin gives it a no-argument constructor
 * and Gson keeps those defaults for anything seed.json leaves out.
 */

/** Version info answered by the app check; a test raises the codes to make an update appear. */
class AppSetting(
    var latestVersionCode: Int = 1,
    var minVersionCode: Int = 1,
    var version: String = "1.0.0",
    var desc: String = "",
    var agreement: MutableList<String> = mutableListOf()
)

class HelpEntry(var title: String = "", var content: String = "")

class ExchangeOption(var id: Long = 0, var yuan: String = "", var wool: Int = 0)

class RuleInfo(var title: String = "", var img: String = "", var desc: String = "")

/** Invite settings; the image fields are paths relative to the server's base URL. */
class InviteSetting(
    var rule: RuleInfo = RuleInfo(),
    var maxCount: Int = 0,
    var shareImage: String = "",
    var inviteIcon: String = "",
    var defaultAvatar: String = "",
    var inviteReward: Int = 0,
    var inviteeReward: Int = 0,
    var newUserPoints: Int = 0
)

/** A daily task on the home page; link is an app route and is passed on untouched. */
class DailyTask(var title: String = "", var reward: Int = 0, var link: String = "")

/** One hot key of a search task: url is the search word the app appends to its search engine. */
class HotWord(var title: String = "", var url: String = "")

/** A type-1 task: [max] searches, each at least [limitTime] seconds, earn [reward]. */
class SearchTask(
    var id: Long = 0,
    var type: Int = 1,
    var title: String = "",
    var reward: Int = 0,
    var max: Int = 10,
    var limitTime: Int = 3,
    var hotKeys: MutableList<HotWord> = mutableListOf()
)

/** A type-2 task: read the article [limitCount] times, [limitTime] seconds each, to earn [reward]. */
class ReadTask(
    var id: Long = 0,
    var type: Int = 1,
    var title: String = "",
    var icon: String = "",
    var reward: Int = 0,
    var limitTime: Int = 5,
    var limitCount: Int = 1,
    var article: MutableList<String> = mutableListOf()
)

/** Wool earned (status 1) or spent (status 0). In the seed, hoursAgo stands in for ts. */
class WoolEntry(var title: String = "", var ts: Long = 0, var status: Int = 1, var wool: Int = 0, var hoursAgo: Long = 0)

/** A withdrawal: status 0 pending review, 1 paid, 2 failed with msg. In the seed, hoursAgo stands in for ts. */
class ExchangeEntry(var title: String = "", var ts: Long = 0, var status: Int = 0, var msg: String? = null, var hoursAgo: Long = 0)

/**
 * A user, found by WeChat [uid]; the app knows it by [userId]. [inviter] is the userId of the user
 * whose invite code this one entered; the tribute numbers are what this user brought its inviter.
 */
class WoolUser(
    var uid: String = "",
    var userId: String = "",
    var name: String = "",
    var avatar: String = "",
    var points: Int = 0,
    var inviteCode: String = "",
    var inviter: String? = null,
    var reallyName: String = "",
    var totalPayTribute: Long = 0,
    var todayPayTribute: Long = 0,
    var woolRecords: MutableList<WoolEntry> = mutableListOf(),
    var exchangeRecords: MutableList<ExchangeEntry> = mutableListOf(),
    var type1Progress: MutableMap<Long, Int> = mutableMapOf(),
    var type2Counts: MutableMap<Long, Int> = mutableMapOf(),
    var type2Rewarded: MutableSet<Long> = mutableSetOf()
) {
    val hasInviter: Boolean get() = !inviter.isNullOrEmpty()
    val authorized: Boolean get() = reallyName.isNotBlank()
}

/** The whole of seed.json. */
class Seed(
    var setting: AppSetting = AppSetting(),
    var helps: MutableList<HelpEntry> = mutableListOf(),
    var qq: String = "",
    var qqKey: String = "",
    var exchanges: MutableList<ExchangeOption> = mutableListOf(),
    var exDesc: String = "",
    var invite: InviteSetting = InviteSetting(),
    var dailys: MutableList<DailyTask> = mutableListOf(),
    var type1Tasks: MutableList<SearchTask> = mutableListOf(),
    var type2Tasks: MutableList<ReadTask> = mutableListOf(),
    var type2Desc: String = "",
    var users: MutableList<WoolUser> = mutableListOf()
)
