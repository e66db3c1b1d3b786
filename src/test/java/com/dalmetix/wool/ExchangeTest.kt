/*
 * Robolectric tests that go from a signed-in home screen into the my-wool, exchange, WeChat
 * verification and record screens. They check texts, toasts and the users stored by server.
 * Failures are staged by stopping server and sometimes binding its port to another listener.
 * answerSuccess serves one fixed success body, and scrollWhileRefreshing holds a bare socket that
 * never replies. Pooled connections are evicted before each swap so that no request reuses a
 * socket to the old listener.
 */
package com.dalmetix.wool

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalmetix.wool.ui.exchange.ExchangeActivity
import com.dalmetix.wool.ui.exchange.auth.WeChatAuthActivity
import com.dalmetix.wool.ui.exchange.record.ExchangeRecordActivity
import com.dalmetix.wool.ui.exchange.success.ExchangeSuccessActivity
import com.dalmetix.wool.ui.mine.MineActivity
import com.dalmetix.wool.widget.dialog.ExchangeBottomSheetDialogFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.squareup.okhttp.ConnectionPool
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

/**
 * My wool, exchange, WeChat verification, the success page and the exchange records.
 */
@RunWith(RobolectricTestRunner::class)
class ExchangeTest : WoolTestBase() {

    private fun mine(uid: String): MineActivity {
        val home = signIn(uid)
        // The wool count leaving "0" marks the home info as loaded before the button is pressed.
        waitUntil("the home info") { home.findViewById<TextView>(R.id.wool_count).text.toString() != "0" }
        click(home, R.id.btn_mine_wool)
        return nextActivity(MineActivity::class.java)
    }

    private fun list(activity: Activity, id: Int = R.id.recycler_view) = activity.findViewById<RecyclerView>(id)

    private fun scrollToEnd(list: RecyclerView, count: Int) {
        // The count is taken before the scroll, so the wait passes only if the load triggered by
        // the scroll brought the list to exactly count, for example from 10 to 15.
        val before = list.adapter!!.itemCount
        list.scrollBy(0, 100000)
        waitUntil("more records") { list.adapter!!.itemCount == count && count > before }
    }

    /**
     * Answers every call on the server's port with success and data, until stopped.
     */
    private fun answerSuccess(data: String): HttpServer {
        // Without the eviction, a pooled connection to the stopped server could be reused and
        // fail.
        ConnectionPool.getDefault().evictAll()
        return HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), server.port), 0).apply {
            createContext("/") { ex ->
                val body = """{"code":0,"msg":"成功","data":$data}""".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                // The length is sent up front, and use closes the body, which ends the exchange.
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
    }

    /**
     * Refreshes the list while the server holds its reply, and scrolls it meanwhile.
     */
    private fun scrollWhileRefreshing(activity: Activity) {
        server.stop()
        ConnectionPool.getDefault().evictAll()
        // The socket accepts connections but never reads or answers, so the refresh stays pending
        // while the list is scrolled; use closes the socket afterwards.
        ServerSocket(server.port, 0, InetAddress.getByName("127.0.0.1")).use {
            activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
            // idle runs the main looper's queued tasks, so the refresh has started before the
            // scroll.
            shadowOf(Looper.getMainLooper()).idle()
            list(activity).scrollBy(0, 100000)
        }
    }

    /**
     * The sheet is found by its tag; !! fails the test if the fragment has no dialog.
     */
    private fun sheetMessage(exchange: ExchangeActivity): String =
            shownDialog(exchange, ExchangeBottomSheetDialogFragment.TAG).dialog!!.findViewById<TextView>(R.id.msg).text.toString()

    private fun sheetButton(exchange: ExchangeActivity): View =
            shownDialog(exchange, ExchangeBottomSheetDialogFragment.TAG).dialog!!.findViewById(R.id.btn)

    @Test
    fun myWoolShowsTheBalanceAndMoreRecordsOnScrolling() {
        // dave's balance shows as 23000 and his first page holds 10 records, which grow to 15 on
        // scrolling. The final refresh-and-scroll overlap passes as long as nothing throws.
        val mine = mine("wx_dave")
        assertEquals("23000", mine.findViewById<TextView>(R.id.wool_balance).text.toString())
        waitUntil("the first page") { list(mine).adapter!!.itemCount == 10 }
        scrollToEnd(list(mine), 15)
        scrollWhileRefreshing(mine)
    }

    @Test
    fun exchangeRefusesTooLittleWoolAndAnUnverifiedWeChatThenTakesTheVerifiedName() {
        val mine = mine("wx_alice")
        click(mine, R.id.btn_exchange)
        val exchange = nextActivity(ExchangeActivity::class.java)
        // alice starts with 5000 wool. Option 2 fails the balance check, while option 0 passes it
        // and stops at her unverified WeChat.
        assertEquals(5000, exchange.balance)
        val options = list(exchange)
        waitUntil("the options") { options.adapter!!.itemCount == 4 }

        options.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        click(exchange, R.id.btn_withdraw)
        assertEquals("当前羊毛余额不足", sheetMessage(exchange))
        sheetButton(exchange).performClick()

        options.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        click(exchange, R.id.btn_withdraw)
        waitUntil("the second sheet") { sheetMessage(exchange) == "微信尚未认证" }
        sheetButton(exchange).performClick()
        val auth = nextActivity(WeChatAuthActivity::class.java)
        assertEquals(exchange.nick, auth.findViewById<TextView>(R.id.nick_name).text.toString())

        click(auth, R.id.btn_confirm)
        // An empty real name is refused with a toast before any request is sent.
        assertEquals("请填写真实姓名", lastToast())
        auth.findViewById<EditText>(R.id.really_name).setText("艾丽")
        server.stop()
        // A success answer whose data is null has to end as a parse failure, not as a
        // verification.
        val noData = answerSuccess("null")
        click(auth, R.id.btn_confirm)
        waitUntil("the failed verification") { lastToast() == "数据解析异常" }
        noData.stop(0)
        // server is restarted on its old port, so the app's base URL still reaches it.
        server.start(server.port)
        click(auth, R.id.btn_confirm)
        waitUntil("the verification") { auth.isFinishing }
        assertEquals("艾丽", server.user("wx_alice")!!.reallyName)
        val result = shadowOf(auth)
        // The auth activity's result is handed to exchange through its shadow, after which the
        // nick shows with the verified name in brackets.
        shadowOf(exchange).receiveResult(auth.intent, result.resultCode, result.resultIntent)
        assertEquals("${exchange.nick}(艾丽)", exchange.findViewById<TextView>(R.id.nick_name).text.toString())
    }

    @Test
    fun withdrawingWithNoOptionsLoadedOrOfferedIsRefused() {
        // With server down, the options load fails with a toast, and withdrawing with nothing
        // selected is refused.
        server.stop()
        val exchange = launch(ExchangeActivity::class.java)
        waitUntil("the failed load") { lastToast() != null }
        click(exchange, R.id.btn_withdraw)
        assertEquals("未选中想要提现的金额！", sheetMessage(exchange))
        // Recreated, the sheet has lost its button's listener, so it is closed.
        val recreated = controller(exchange).recreate().get()
        waitUntil("the restored sheet to close") {
            // The sheet is a child of the fragment in R.id.container, so it is looked up in that
            // fragment's child manager.
            recreated.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager
                    .findFragmentByTag(ExchangeBottomSheetDialogFragment.TAG) == null
        }

        val noOptions = answerSuccess("""{"wxAuthorized":0,"exchanges":[]}""")
        val offersNone = launch(ExchangeActivity::class.java)
        // With an empty exchanges list, the loading view hiding is the only sign that the load has
        // finished.
        waitUntil("the empty options") { offersNone.findViewById<View>(R.id.loading).visibility == View.GONE }
        click(offersNone, R.id.btn_withdraw)
        assertEquals("未选中想要提现的金额！", sheetMessage(offersNone))
        noOptions.stop(0)
    }

    @Test
    fun aWithdrawalOpensTheSuccessPageAndWaitsForReviewInTheRecords() {
        val mine = mine("wx_dave")
        click(mine, R.id.btn_exchange)
        val exchange = nextActivity(ExchangeActivity::class.java)
        waitUntil("the options") { list(exchange).adapter!!.itemCount == 4 }
        // No option is tapped, so the withdrawal uses whichever option is selected once the list
        // loads.
        click(exchange, R.id.btn_withdraw)
        nextActivity(ExchangeSuccessActivity::class.java)
        assertTrue(exchange.isFinishing)
        // The withdrawal takes dave's stored points to 22000.
        assertEquals(22000, server.user("wx_dave")!!.points)

        click(mine, R.id.btn_exchange_record)
        val records = nextActivity(ExchangeRecordActivity::class.java)
        waitUntil("the first page") { list(records).adapter!!.itemCount == 10 }
        // The newest record, at position 0, is still awaiting review.
        assertEquals("审核中", list(records).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.record).text)
        server.stop()
        val toasts = ShadowToast.shownToastCount()
        list(records).scrollBy(0, 100000)
        // The failed load-more is detected by the toast count rising, not by the toast's text.
        waitUntil("the failed load-more") { ShadowToast.shownToastCount() > toasts }
        server.start(server.port)
        // Moving back off the end lets the next scroll reach the end again and retry the load.
        list(records).scrollBy(0, -100)
        // The retried page brings the records from 10 to 13.
        scrollToEnd(list(records), 13)
        scrollWhileRefreshing(records)
    }

    @Test
    fun aFailedRecordShowsItsMessage() {
        val mine = mine("wx_alice")
        click(mine, R.id.btn_exchange_record)
        val records = nextActivity(ExchangeRecordActivity::class.java)
        waitUntil("the records") { list(records).adapter!!.itemCount == 3 }
        // Position 2 holds a failed record, and tapping it toasts the reason stored with it.
        val failed = list(records).findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("失败", failed.findViewById<TextView>(R.id.record).text)
        failed.performClick()
        assertEquals("微信实名信息不一致，羊毛已退回", lastToast())
    }
}
