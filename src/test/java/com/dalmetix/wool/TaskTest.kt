/*
 * Follows the task flows against the server replacement. A type-1 task leads from its list to the
 * search page's hot keys and then to the task web page, whose report advances the progress. Home's
 * daily search earns its task's reward on the last search. A type-2 read task pays out once its
 * page reports. A failed list load shows the failure's message. Progress is checked first in the
 * server's user record and then in each page that shows it, because the pages update only after
 * the report.
 */
package com.dalmetix.wool

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dalmetix.wool.model.Task
import com.dalmetix.wool.ui.task.type1.Type1TaskActivity
import com.dalmetix.wool.ui.task.type1.search.SearchTaskActivity
import com.dalmetix.wool.ui.task.type2.Type2TaskActivity
import com.dalmetix.wool.ui.web.task.TaskWebActivity
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The task lists, the search page and the task web page.
 */
@RunWith(RobolectricTestRunner::class)
class TaskTest : WoolTestBase() {

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and the !! then
     * fails the test.
     */
    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun rowText(list: RecyclerView, position: Int, id: Int) =
            row(list, position).findViewById<TextView>(id).text.toString()

    @Test
    fun aSearchTaskGoesFromTheListToItsHotKeysAndItsReportAdvancesIt() {
        val home = signIn("wx_alice")
        click(home, R.id.btn_task1)
        val type1 = nextActivity(Type1TaskActivity::class.java)
        val tasks = type1.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("the type-1 tasks") { tasks.adapter!!.itemCount == 2 }
        assertEquals("0/10", rowText(tasks, 0, R.id.task_schedule))

        row(tasks, 0).performClick()
        val search = nextActivity(SearchTaskActivity::class.java)
        val keys = search.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("the hot keys") { keys.adapter!!.itemCount > 0 }
        // The search page lists 10 hot keys.
        assertEquals(10, keys.adapter!!.itemCount)
        val key = row(keys, 0).findViewById<TextView>(R.id.hot_key_text)
        row(keys, 0).performClick()
        // A clicked key turns the text_desc colour, which marks it as searched.
        assertEquals(search.resources.getColor(R.color.text_desc), key.currentTextColor)
        // The holder of an unsearched key, recycled onto the searched one, searches nothing.
        val recycled = keys.findViewHolderForAdapterPosition(1)!!
        keys.adapter!!.bindViewHolder(recycled, 0)
        assertFalse(recycled.itemView.performClick())
        // Binding the holder back to position 1 restores it, so the page left on screen matches
        // the adapter again.
        keys.adapter!!.bindViewHolder(recycled, 1)

        val page = nextActivity(TaskWebActivity::class.java)
        // The task page opens the search address for the clicked key's text.
        assertEquals("https://m.sm.cn/${key.text}", page.url)
        // The report arrives after the page loads. The server's progress reaches 1 first; the
        // search page and then the list follow.
        waitUntil("the report", stepMs = 500) { server.user("wx_alice")!!.type1Progress[1L] == 1 }
        waitUntil("the search page's progress") { search.findViewById<TextView>(R.id.task_progress).text.toString() == "1/10" }
        waitUntil("the list's progress") { rowText(tasks, 0, R.id.task_schedule) == "1/10" }
    }

    @Test
    fun theDailySearchsLastSearchEarnsItsTasksRewardFromTheSameHome() {
        // Progress starts at 8 before sign-in, so the daily search opens at index 8 and the report
        // raises it to 9.
        server.user("wx_alice")!!.type1Progress[1L] = 8
        val home = signIn("wx_alice")
        val dailys = home.findViewById<RecyclerView>(R.id.daily_task_list)
        waitUntil("the daily tasks") { dailys.adapter!!.itemCount == 4 }
        row(dailys, 0).performClick()
        nextActivity(TaskWebActivity::class.java).let {
            assertEquals(8, it.task1Index)
            waitUntil("the first report", stepMs = 500) { server.user("wx_alice")!!.type1Progress[1L] == 9 }
            it.onBackPressed()
        }
        // Going back, Home refreshes its daily item so that its link carries index=9. No reward
        // has been paid yet, so the points stay at 5000.
        waitUntil("Home's daily search at 9") { ((dailys.adapter as MultiTypeAdapter).items[0] as Task).link!!.contains("index=9") }
        assertEquals(5000, server.user("wx_alice")!!.points)

        row(dailys, 0).performClick()
        // The second search, at index 9, brings the progress to 10. That pays 100, so the points
        // go from 5000 to 5100, and the same Home instance shows the new total.
        assertEquals(9, nextActivity(TaskWebActivity::class.java).task1Index)
        waitUntil("the reward", stepMs = 500) { lastToast() == "羊毛+100" }
        assertEquals(10, server.user("wx_alice")!!.type1Progress[1L])
        assertEquals(5100, server.user("wx_alice")!!.points)
        waitUntil("Home's wool") { home.findViewById<TextView>(R.id.wool_count).text.toString() == "5100" }
    }

    @Test
    fun aReadTaskEarnsItsRewardOnceItsReadsAreCounted() {
        val home = signIn("wx_alice")
        click(home, R.id.btn_task2)
        val type2 = nextActivity(Type2TaskActivity::class.java)
        val tasks = type2.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("the type-2 tasks") { tasks.adapter!!.itemCount == 3 }
        // The description comes from the server's seed data.
        assertEquals(server.state.seed.type2Desc, type2.findViewById<TextView>(R.id.task_desc).text.toString())
        assertEquals("去完成", rowText(tasks, 0, R.id.task_status))

        row(tasks, 0).performClick()
        val page = nextActivity(TaskWebActivity::class.java)
        assertEquals(server.url + "article/101.html", page.url)
        // The first read task opens article 101. Its report pays 30, which brings the points from
        // 5000 to 5030, and its row then reads as done.
        waitUntil("the reward", stepMs = 500) { lastToast() == "羊毛+30" }
        assertEquals(5030, server.user("wx_alice")!!.points)
        waitUntil("the list to show it done") { rowText(tasks, 0, R.id.task_status) == "已完成" }
    }

    @Test
    fun aFailedTaskListShowsItsMessage() {
        signIn("wx_alice")
        // The server stops after sign-in, so loading the list fails. The failure's message fills
        // the description and the toast, and the loading view hides.
        server.stop()
        val type2 = launch(Type2TaskActivity::class.java)
        val desc = type2.findViewById<TextView>(R.id.task_desc)
        waitUntil("the failure") { desc.text.isNotEmpty() }
        assertEquals(View.GONE, type2.findViewById<View>(R.id.loading).visibility)
        assertEquals(desc.text.toString(), lastToast())
    }
}
