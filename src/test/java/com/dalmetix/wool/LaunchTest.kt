/*
 * Follows the app's route from start to Home. Loading shows the guide on the first launch and
 * Welcome on later ones. Welcome checks the app with the server and leads to Login, or to Home
 * when a login is stored. Login registers the user, stores the login encrypted and opens Home. The
 * tests also cover a refused permission, the optional and forced upgrade dialogs, a refused login
 * and the agreement page. nextActivity builds each activity from the intent the app started, so
 * the chain runs as the activity manager would run it.
 */
package com.dalmetix.wool

import android.Manifest
import android.view.View
import appone.yiimuu.sign.SignTool
import cn.bingoogolapple.bgabanner.BGABanner
import com.common.prefs.SpUtils
import com.dalmetix.wool.ui.home.HomeActivity
import com.dalmetix.wool.ui.login.LoginActivity
import com.dalmetix.wool.ui.web.WebActivity
import com.dalmetix.wool.ui.welcome.GuideActivity
import com.dalmetix.wool.ui.welcome.LoadingActivity
import com.dalmetix.wool.ui.welcome.WelcomeActivity
import com.dalmetix.wool.util.Base64Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Loading, Guide, Welcome, Login.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchTest : WoolTestBase() {

    @Test
    fun firstLaunchShowsTheGuideAndLaterLaunchesGoToWelcome() {
        launch(LoadingActivity::class.java)
        val guide = nextActivity(GuideActivity::class.java)
        val banner = guide.findViewById<BGABanner>(R.id.banner_guide_content)
        assertEquals(4, banner.adapter!!.count)
        // The fourth page is the last; the jump skips the animation. The banner keeps several page
        // views as children, so the wait looks for the single one whose enter button is visible.
        banner.setCurrentItem(3, false)
        var enter: View? = null
        waitUntil("the last page's enter") {
            enter = (0 until banner.childCount).map { banner.getChildAt(it).findViewById<View>(R.id.enter) }
                    .singleOrNull { it.visibility == View.VISIBLE }
            enter != null
        }
        assertTrue(enter!!.performClick())
        nextActivity(WelcomeActivity::class.java)
        assertTrue(guide.isFinishing)

        // A second launch in the same test finds the guide already passed, so Loading goes
        // straight to Welcome.
        launch(LoadingActivity::class.java)
        nextActivity(WelcomeActivity::class.java)
    }

    @Test
    fun welcomeChecksTheAppAndOpensLoginWithTheAgreement() {
        launch(WelcomeActivity::class.java)
        val login = nextActivity(LoginActivity::class.java)
        // Login takes its agreement address from the route Welcome opened it with: the server's
        // url plus agreement.html.
        assertEquals(server.url + "agreement.html", login.agreement)
    }

    @Test
    fun aFailedAppCheckStillGoesOnToLogin() {
        // With the server stopped the app check fails, yet Welcome still moves on to Login.
        server.stop()
        launch(WelcomeActivity::class.java)
        nextActivity(LoginActivity::class.java)
    }

    @Test
    fun refusedPermissionsShowTheWelcomeDialog() {
        // This test revokes the phone-state permission that startServer grants. Welcome then shows
        // its dialog, starts no activity and stays open.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        val welcome = launch(WelcomeActivity::class.java)
        waitUntil("the permission dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(welcome.isFinishing)
    }

    @Test
    fun anOfferedUpdateShowsTheUpgradeDialogAndClosingItGoesOn() {
        // A latest version above the app's makes the update optional: the cancel button shows, and
        // closing the dialog leads on to Login.
        server.setting.latestVersionCode = 2
        val welcome = launch(WelcomeActivity::class.java)
        val cancel = shownDialog(welcome, "upgrade_dialog").dialog!!.findViewById<View>(R.id.btn_cancel)
        assertEquals(View.VISIBLE, cancel.visibility)
        cancel.performClick()
        nextActivity(LoginActivity::class.java)
    }

    @Test
    fun aForcedUpdateHasNoWayOut() {
        // A minimum version above the app's forces the update: the cancel button is gone and the
        // dialog cannot be cancelled.
        server.setting.minVersionCode = 2
        val welcome = launch(WelcomeActivity::class.java)
        val dialog = shownDialog(welcome, "upgrade_dialog")
        assertEquals(View.GONE, dialog.dialog!!.findViewById<View>(R.id.btn_cancel).visibility)
        assertFalse(dialog.isCancelable)
    }

    @Test
    fun loginRegistersStoresTheLoginEncryptedAndOpensHome() {
        // The property sets the WeChat uid that the login sends. The server registers wx_new as a
        // new user.
        System.setProperty("wool.wechat.uid", "wx_new")
        val login = launch(LoginActivity::class.java)
        click(login, R.id.btn_login)
        nextActivity(HomeActivity::class.java)
        assertTrue(login.isFinishing)
        assertEquals("登录成功", lastToast())
        val user = server.user("wx_new")!!
        val stored = SpUtils[app].load(LoginActivity.SP_LOGIN_INFO, "")
        // The login is stored as Base64 of SignTool-encrypted JSON. The plain uid must not appear
        // in it, but the decrypted bytes must contain it.
        assertFalse(stored.contains("wx_new"))
        assertTrue(String(SignTool.decryptHttpParams(app, Base64Util.decode(stored))!!).contains("\"uid\":\"wx_new\""))
        assertEquals(user.userId, SpUtils[app].load(com.dalmetix.wool.http.HttpManager.userIdKey, ""))

        // With a stored login, Welcome skips Login and opens Home.
        launch(WelcomeActivity::class.java)
        nextActivity(HomeActivity::class.java)
    }

    @Test
    fun aRefusedLoginShowsTheServersMessageAndStays() {
        // An empty uid makes the server refuse. Its message is toasted, Login stays open, and load
        // returns its "" default because nothing was stored.
        System.setProperty("wool.wechat.uid", "")
        val login = launch(LoginActivity::class.java)
        click(login, R.id.btn_login)
        waitUntil("the refusal") { lastToast() == "微信授权失败，请重新登录" }
        assertFalse(login.isFinishing)
        assertEquals("", SpUtils[app].load(LoginActivity.SP_LOGIN_INFO, ""))
    }

    @Test
    fun theUserAgreementOpensTheWebPage() {
        launch(WelcomeActivity::class.java)
        val login = nextActivity(LoginActivity::class.java)
        click(login, R.id.user_agreement)
        val web = nextActivity(WebActivity::class.java)
        assertEquals(login.agreement, web.url)

        // Home without a stored login goes back to a Login that has no agreement from its route.
        click(login, R.id.btn_login)
        nextActivity(HomeActivity::class.java)
        // Clearing the stored login makes Home send the user back to Login. That Login was not
        // reached through Welcome, so its agreement falls back to the server's address.
        SpUtils[app].save(LoginActivity.SP_LOGIN_INFO, null)
        launch(HomeActivity::class.java)
        click(nextActivity(LoginActivity::class.java), R.id.user_agreement)
        assertEquals(server.url + "agreement.html", nextActivity(WebActivity::class.java).url)
    }
}
