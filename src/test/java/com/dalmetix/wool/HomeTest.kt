/*
 * Robolectric tests of the home screen after signing in users stored by server. They cover the
 * user info and daily tasks, the invite-code dialog shown to a user who has not yet entered a
 * code, the buttons that open other screens with their extras, and the redirect to login when no
 * login is stored.
 */
package com.dalmetix.wool

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalmetix.wool.ui.home.HomeActivity
import com.dalmetix.wool.ui.invite.InviteActivity
import com.dalmetix.wool.ui.login.LoginActivity
import com.dalmetix.wool.ui.mine.MineActivity
import com.dalmetix.wool.ui.setting.SettingActivity
import com.dalmetix.wool.ui.task.type1.Type1TaskActivity
import com.dalmetix.wool.ui.task.type2.Type2TaskActivity
import com.dalmetix.wool.ui.web.task.TaskWebActivity
import com.dalmetix.wool.widget.dialog.InputInviteDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Home and the invite-code dialog.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest : WoolTestBase() {

    private fun text(home: HomeActivity, id: Int) = home.findViewById<TextView>(id).text.toString()

    private fun inviteDialog(home: HomeActivity): InputInviteDialog? =
            home.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager
                    .findFragmentByTag(InputInviteDialog.TAG) as InputInviteDialog?

    @Test
    fun homeShowsTheUsersInfoAndDailyTasks() {
        // The property is set before sign-in and cleared only after the home info has loaded, and
        // the user name shown must match it.
        System.setProperty("wool.wechat.name", "小羊")
        val home = signIn("wx_bob")
        waitUntil("the home info") { text(home, R.id.wool_count) == "1200" }
        System.clearProperty("wool.wechat.name")
        assertEquals("小羊", text(home, R.id.user_name))
        assertEquals("邀请码：BOB234", text(home, R.id.invite_code))
        assertEquals("每邀请一位好友奖励500羊毛", text(home, R.id.invite_reward))
        assertEquals(4, home.findViewById<RecyclerView>(R.id.daily_task_list).adapter!!.itemCount)
        assertNull("bob has entered a code already", inviteDialog(home))
    }

    @Test
    fun aNewUsersInviteCodeIsCheckedAndRewarded() {
        val home = signIn("wx_alice")
        val dialog = shownDialog(home, InputInviteDialog.TAG)
        val edit = dialog.dialog!!.findViewById<EditText>(R.id.edit_invite_code)
        val confirm = dialog.dialog!!.findViewById<View>(R.id.btn_confirm_invite_code)

        // An empty code is refused with a toast.
        confirm.performClick()
        assertEquals("请填写正确的邀请码", lastToast())

        edit.setText("ALICE8")
        confirm.performClick()
        // alice's own code is refused, and the dialog stays open for another try.
        waitUntil("the refusal") { lastToast() == "不能填写自己的邀请码" }
        assertTrue(dialog.dialog!!.isShowing)

        edit.setText("BOB234")
        confirm.performClick()
        // bob's code is worth 200, so the count of 5200 shown on home and in the stored points
        // means alice had 5000 before.
        waitUntil("the reward") { lastToast() == "羊毛+200" }
        waitUntil("the new wool count") { text(home, R.id.wool_count) == "5200" }
        assertEquals(5200, server.user("wx_alice")!!.points)
        // A successful code closes the dialog.
        assertNull(inviteDialog(home))
    }

    @Test
    fun eachButtonOpensItsScreenWithItsExtras() {
        val home = signIn("wx_bob")
        waitUntil("the home info") { text(home, R.id.wool_count) == "1200" }

        click(home, R.id.btn_mine_wool)
        assertEquals(1200, nextActivity(MineActivity::class.java).balance)
        click(home, R.id.btn_invite)
        nextActivity(InviteActivity::class.java)
        click(home, R.id.btn_setting)
        nextActivity(SettingActivity::class.java)
        click(home, R.id.btn_task1)
        // title and type are read from the fields of the activity that was started.
        nextActivity(Type1TaskActivity::class.java).let { assertEquals("搜索任务" to 1, it.title to it.type) }
        click(home, R.id.btn_task2)
        nextActivity(Type2TaskActivity::class.java).let { assertEquals("阅读任务" to 1, it.title to it.type) }

        val tasks = home.findViewById<RecyclerView>(R.id.daily_task_list)
        // performClick returns true only when a click listener ran, so this also checks that the
        // item is clickable.
        assertTrue(tasks.findViewHolderForAdapterPosition(0)!!.itemView.performClick())
        val task = nextActivity(TaskWebActivity::class.java)
        assertEquals(1L, task.taskId)
        // The first daily task is type 1 at index 10 of max 10, which the task presenter's 10 + 1
        // >= 10 check treats as the last search.
        assertEquals(listOf(1, 10, 10), listOf(task.taskType, task.task1Index, task.task1MaxIndex))
        assertEquals("https://m.sm.cn/今日天气", task.url)
    }

    @Test
    fun withoutAStoredLoginHomeGoesBackToLogin() {
        // Launched with no sign-in, home opens login and finishes itself.
        val home = launch(HomeActivity::class.java)
        nextActivity(LoginActivity::class.java)
        assertTrue(home.isFinishing)
    }
}
