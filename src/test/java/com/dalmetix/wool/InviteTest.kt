/*
 * Drives the invite page end to end against the server replacement. It signs in as wx_alice, opens
 * the page from Home, and checks the invite counts, the tab switch, the share picture written to
 * Downloads and the invite-code entry that hides itself once a code is confirmed. Every check that
 * depends on a server answer runs only after WoolTestBase's waitUntil has turned the main looper
 * until the state it needs appears.
 */
package com.dalmetix.wool

import android.os.Environment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalmetix.wool.ui.invite.InviteActivity
import com.dalmetix.wool.widget.dialog.InputInviteDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The invite page.
 */
@RunWith(RobolectricTestRunner::class)
class InviteTest : WoolTestBase() {

    @Test
    fun theInvitePageShowsTheInvitedUsersTabsShareAndTheCodeEntry() {
        // signIn returns Home only once its daily list has items, so the user id that the invite
        // requests send is already stored.
        val home = signIn("wx_alice")
        click(home, R.id.btn_invite)
        // The invite page exists only once nextActivity builds it from the intent that Home
        // started.
        val invite = nextActivity(InviteActivity::class.java)
        val pager = invite.findViewById<ViewPager>(R.id.pager)
        // The title lies in the pager, which the skeleton replaces until the info arrives.
        waitUntil("the invite info") { invite.findViewById<TextView?>(R.id.invite_title)?.text?.toString()?.equals("已邀请 0/0位") == false }

        // The title's total, 20, matches the icon list's item count, and its invited number, 2,
        // matches the user list's rows.
        assertEquals("已邀请 2/20位", invite.findViewById<TextView>(R.id.invite_title).text.toString())
        assertEquals(20, invite.findViewById<RecyclerView>(R.id.invite_icon_recycler_view).adapter!!.itemCount)
        val users = invite.findViewById<RecyclerView>(R.id.invite_user_recycler_view)
        assertEquals(2, users.adapter!!.itemCount)

        click(invite, R.id.mine_friends_tab)
        // Clicking the tab moves the pager to page 1, and the selected tab's text turns white.
        waitUntil("the users tab") { pager.currentItem == 1 }
        assertEquals(invite.resources.getColor(android.R.color.white), invite.findViewById<TextView>(R.id.mine_friends_tab).currentTextColor)

        // performClick returns true only when a click listener is set, so the assertion also
        // proves the share image is wired.
        assertTrue(invite.findViewById<View>(R.id.invite_share_image).performClick())
        shownDialog(invite, "invite_share:dialog")

        val picture = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wool/wool_ALICE8.jpg")
        // The picture is written off the main thread, so each round moves the looper clock forward
        // 100 ms for work posted with a delay.
        waitUntil("the share picture", stepMs = 100) { picture.exists() }

        val entry = invite.findViewById<View>(R.id.input_invite_code_layout)
        assertEquals(View.VISIBLE, entry.visibility)
        entry.performClick()
        val dialog = shownDialog(invite, InputInviteDialog.TAG).dialog!!
        dialog.findViewById<EditText>(R.id.edit_invite_code).setText("CAROL5")
        dialog.findViewById<View>(R.id.btn_confirm_invite_code).performClick()
        // The entry hides only after the server accepts the code, and the reward toast follows.
        waitUntil("the entry to hide") { entry.visibility == View.GONE }
        assertEquals("羊毛+200", lastToast())
    }
}
