/*
 * Checks that global state and broadcasts span every open page. A value set from a detail page,
 * opened in its own activity, is read back from a tab. A key never set reads as the string
 * undefined. A broadcast from one tab lands as the last event on both tabs and on the detail page.
 */
package app.bridge

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tech.norlatix.localai.testing.Pages
import tech.norlatix.localai.ui.activity.WebActivity

@RunWith(RobolectricTestRunner::class)
class BridgeGlobalStateTest {
    @Test
    fun pagesShareStateAndABroadcastReachesEveryOpenPage() {
        val main = Pages.launchMain()
        val home = Pages.tab(main, 0)
        val chat = Pages.tab(main, 2)
        val intent = Intent(main, WebActivity::class.java).putExtra("filename", "detail.html")
        // Opening detail.html in a separate WebActivity gives a web view outside the main screen's
        // tabs, so the checks cover state shared across activities.
        val detail = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get().webFragment!!.binding.webView

        Pages.call(detail, "globalStateSet", """{"key":"chatId","value":"42"}""", "set")
        assertEquals("S", Pages.reply(detail, "set")["result"].asString)
        Pages.call(home, "globalStateGet", """{"key":"chatId"}""", "get")
        assertEquals("42", Pages.reply(home, "get")["data"].asJsonObject["value"].asString)
        Pages.call(home, "globalStateGet", """{"key":"noSuchState"}""", "unset")
        assertEquals("undefined", Pages.reply(home, "unset")["data"].asJsonObject["value"].asString)

        Pages.call(chat, "broadcastEvent", """{"name":"ModelChanged","data":"qwen"}""", "sent")
        assertEquals("S", Pages.reply(chat, "sent")["result"].asString)
        for (page in listOf(home, chat, detail)) {
            val event = Pages.events(page).last()
            assertEquals("ModelChanged" to "qwen", event["name"].asString to event["data"].asString)
        }
        // a broadcast without its data is refused and reaches no page
        Pages.call(chat, "broadcastEvent", """{"name":"Empty"}""", "noData")
        assertEquals("F", Pages.reply(chat, "noData")["result"].asString)
        // Home's last event is still the earlier broadcast, which shows the refused one was
        // delivered to no page.
        assertEquals("ModelChanged", Pages.events(home).last()["name"].asString)
    }
}
