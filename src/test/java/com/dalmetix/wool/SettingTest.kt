/*
 * Covers the settings page and the help page. Settings shows the version and cache size, answers
 * an update check with a toast or the upgrade dialog, downloads and hands the APK to the
 * installer, clears the cache and opens help. Help lists the server's entries and the QQ line, and
 * toasts when no app can handle the QQ link.
 */
package com.dalmetix.wool

import android.content.Intent
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dalmetix.wool.ui.setting.SettingActivity
import com.dalmetix.wool.ui.setting.help.HelpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Settings and help.
 */
@RunWith(RobolectricTestRunner::class)
class SettingTest : WoolTestBase() {

    /**
     * The text of a TextView on the settings page, as a String.
     */
    private fun text(setting: SettingActivity, id: Int) = setting.findViewById<TextView>(id).text.toString()

    @Test
    fun settingsShowTheVersionAndCacheCheckForUpdatesAndClearTheCache() {
        val home = signIn("wx_bob")
        click(home, R.id.btn_setting)
        val setting = nextActivity(SettingActivity::class.java)
        // The cache size is filled in asynchronously, so the wait moves the clock in 10 ms steps
        // until it appears.
        waitUntil("the version and cache size", stepMs = 10) { text(setting, R.id.cache_size_text).isNotEmpty() }
        assertEquals("1.0.0", text(setting, R.id.version_text))

        click(setting, R.id.row_check_update)
        // With the server's default versions no update is offered, so only a toast answers the
        // check.
        waitUntil("the latest-version message") { lastToast() == "已是最新版本" }

        // Raising the latest version makes the same row show the upgrade dialog. Its upgrade
        // button downloads wool.apk into Downloads and then starts the installer.
        server.setting.latestVersionCode = 2
        click(setting, R.id.row_check_update)
        shownDialog(setting, "upgrade_dialog").dialog!!.findViewById<View>(R.id.btn_upgrade).performClick()
        var install: Intent? = null
        waitUntil("the installer", stepMs = 10) {
            // nextStartedActivity removes the intent it returns, so it is kept in install for the
            // checks below.
            install = shadowOf(app).nextStartedActivity
            install != null
        }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertTrue(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wool.apk").length() > 0)

        click(setting, R.id.row_clear_cache)
        // Clearing the cache toasts at once, so no wait is needed.
        assertEquals("缓存已清除", lastToast())
        click(setting, R.id.row_help)
        nextActivity(HelpActivity::class.java)
    }

    @Test
    fun helpListsTheServersEntriesAndTheQQLine() {
        shadowOf(app).checkActivities(true) // no QQ installed: its intent has no handler
        val help = launch(HelpActivity::class.java)
        val qq = help.findViewById<TextView>(R.id.qq_text)
        // The help list shows five entries from the server.
        waitUntil("the help entries") { help.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 5 }
        assertEquals("客服QQ：123456789", qq.text.toString())
        qq.performClick()
        assertEquals("未安装手Q或安装的版本不支持", lastToast())
    }
}
