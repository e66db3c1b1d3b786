package com.dalmetix.wool

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.dalmetix.wool.ui.welcome.LoadingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start (README: mvn -B test -Pstart), not a test: WoolApp, then LoadingActivity, with
 * the server replacement on 127.0.0.1; each activity the app starts is created as Android would,
 * until the app waits for the user. Each screen reached is saved to target/screens/<n>-<name>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : WoolTestBase() {

    @Test
    fun start() {
        var activity: Activity = launch(LoadingActivity::class.java)
        var n = 1
        while (true) {
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
            save(activity, n++)
            var next: Intent? = null
            repeat(30) {
                if (next == null) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                    Thread.sleep(20)
                    next = shadowOf(app).nextStartedActivity
                }
            }
            if (next == null) {
                println("The app waits for the user on ${activity.javaClass.simpleName}.")
                return
            }
            @Suppress("UNCHECKED_CAST")
            activity = launch(Class.forName(next!!.component!!.className) as Class<Activity>, next)
        }
    }

    private fun save(activity: Activity, n: Int) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$n-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen $n: ${activity.javaClass.simpleName} -> $file")
    }
}
