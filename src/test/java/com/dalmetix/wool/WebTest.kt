/*
 * Opens WebActivity with url, title and showClose extras. The tests check the loaded address, the
 * action-bar title, the progress bar, stepping back through the WebView history, and the close
 * icon, which finishes the page whatever its history.
 */
package com.dalmetix.wool

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.dalmetix.wool.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The web page.
 */
@RunWith(RobolectricTestRunner::class)
class WebTest : WoolTestBase() {

    /**
     * Builds the page through launch with an explicit intent, so the extras reach it as they would
     * from another page.
     */
    private fun open(showClose: Boolean): WebActivity = launch(WebActivity::class.java,
            Intent(app, WebActivity::class.java).putExtra("url", server.url + "agreement.html")
                    .putExtra("title", "用户协议").putExtra("showClose", showClose))

    @Test
    fun theWebPageShowsItsAddressTitleProgressAndGoesBackThroughItsHistory() {
        val web = open(showClose = false)
        val webView = web.findViewById<WebView>(R.id.webView)
        assertEquals(server.url + "agreement.html", shadowOf(webView).lastLoadedUrl)
        assertEquals("用户协议", web.supportActionBar!!.title)

        val progress = web.findViewById<View>(R.id.progress_horizontal)
        // The test drives the chrome client directly: progress below 100 shows the bar, and 100
        // hides it.
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 40)
        assertEquals(View.VISIBLE, progress.visibility)
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 100)
        assertEquals(View.GONE, progress.visibility)

        // With two history entries, the first back press steps the WebView back. The second, with
        // no history left, finishes the page.
        shadowOf(webView).pushEntryToHistory(server.url + "agreement.html")
        shadowOf(webView).pushEntryToHistory(server.url + "article/101.html")
        web.onBackPressed()
        assertFalse(web.isFinishing)
        web.onBackPressed()
        assertTrue(web.isFinishing)
    }

    @Test
    fun theCloseIconClosesThePageWhateverItsHistory() {
        val web = open(showClose = true)
        shadowOf(web.findViewById<WebView>(R.id.webView)).pushEntryToHistory(server.url + "article/101.html")
        // With showClose set, the home item finishes the page even though the WebView could still
        // go back.
        assertTrue(shadowOf(web).clickMenuItem(android.R.id.home))
        assertTrue(web.isFinishing)
    }
}
