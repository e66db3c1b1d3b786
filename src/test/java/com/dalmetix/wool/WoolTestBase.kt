package com.dalmetix.wool

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dalmetix.wool.ui.home.HomeActivity
import com.dalmetix.wool.ui.login.LoginActivity
import com.squareup.okhttp.ConnectionPool
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import stubserver.WoolServer
import java.time.Duration

/**
 * Runs the app as Android would, against the server replacement on 127.0.0.1: activities the app
 * starts are followed as the activity manager would start them.
 */
abstract class WoolTestBase {

    lateinit var server: WoolServer
    private val controllers = ArrayList<ActivityController<out Activity>>()

    val app: Application
        get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = WoolServer().start()
        System.setProperty("wool.api_domain", server.url)
        // ARouter keeps the Application of the sandbox's first test: hand it this test's one.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext").apply {
            isAccessible = true
            set(null, app)
        }
        // As on a device, the public folders lie in external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath())
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun stopServer() {
        controllers.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        server.stop()
        // A later test's server may get this port again: no connection to this one may be reused.
        ConnectionPool.getDefault().evictAll()
        System.clearProperty("wool.wechat.uid")
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(cls, intent).also { controllers.add(it) }.setup().get()

    /**
     * The controller that created activity, to recreate it as Android would.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> controller(activity: T): ActivityController<T> =
            controllers.first { it.get() === activity } as ActivityController<T>

    /**
     * Runs the main looper (and its clock, by step) until the condition holds.
     */
    fun waitUntil(what: String, timeoutMs: Long = 15000, stepMs: Long = 0, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            val looper = shadowOf(Looper.getMainLooper())
            if (stepMs > 0) looper.idleFor(Duration.ofMillis(stepMs)) else looper.idle()
            if (condition()) return
            assertTrue("timed out waiting for $what (last toast: ${lastToast()})", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /**
     * The next activity the app started, created as the activity manager would.
     */
    fun <T : Activity> nextActivity(cls: Class<T>): T {
        var intent: Intent? = null
        waitUntil("${cls.simpleName} to start", stepMs = 500) {
            intent = shadowOf(app).nextStartedActivity
            intent != null
        }
        assertTrue("started ${intent!!.component} instead of ${cls.name}", intent!!.component!!.className == cls.name)
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(intent!!.component!!.className) as Class<T>, intent)
    }

    /**
     * The dialog that the page's fragment shows under tag, once it is showing.
     */
    fun shownDialog(activity: AppCompatActivity, tag: String): DialogFragment {
        var dialog: DialogFragment? = null
        waitUntil("the dialog $tag") {
            val page = activity.supportFragmentManager.findFragmentById(R.id.container)!!
            dialog = page.childFragmentManager.findFragmentByTag(tag) as DialogFragment?
            dialog?.dialog?.isShowing == true
        }
        return dialog!!
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    fun click(activity: Activity, id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
    }

    /**
     * Signs in on the login page as the WeChat user uid and goes on to Home, once it shows the
     * user's info (and so has stored the user id that other pages send).
     */
    fun signIn(uid: String): HomeActivity {
        System.setProperty("wool.wechat.uid", uid)
        click(launch(LoginActivity::class.java), R.id.btn_login)
        val home = nextActivity(HomeActivity::class.java)
        waitUntil("the home info") { home.findViewById<RecyclerView>(R.id.daily_task_list).adapter!!.itemCount > 0 }
        return home
    }
}
