/*
 * Drives the page bridge through a tab's web view: each call names a method and a callback, and
 * the reply under that callback carries a result letter and data. Checks that a known method
 * answers S, that a throwing one answers F and leaves an event with id 4 in the store, and that
 * changing tabs sends OnHide to the page left and OnShow to the page shown.
 */
package app.bridge

import app.eventstore.awaitEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.norlatix.localai.testing.Pages

@RunWith(RobolectricTestRunner::class)
class BridgeDispatchTest {
    @Test
    fun aKnownMethodRepliesAndAThrowingOneRepliesFAndIsRecorded() {
        val page = Pages.tab(Pages.launchMain())
        Pages.call(page, "getDarkMode", callback = "dark")
        val ok = Pages.reply(page, "dark")
        assertEquals("S", ok["result"].asString)
        assertEquals("N", ok["data"].asJsonObject["isDarkMode"].asString)

        Pages.call(page, "kvGet", "{}", "broken") // no key: the method throws
        assertEquals("F", Pages.reply(page, "broken")["result"].asString)
        awaitEvents { rows -> rows.any { it.eventId == 4 && "METHOD_CALL_ERROR" in it.eventBody } }
    }

    @Test
    fun switchingTabsSendsOnShowAndOnHide() {
        val main = Pages.launchMain()
        val home = Pages.tab(main, 0)
        val models = Pages.tab(main, 1)
        assertTrue(Pages.events(models).any { it["name"].asString == "OnShow" })
        assertEquals("OnHide", Pages.events(home).last()["name"].asString)
        // Asking for the tab already shown returns the same web view, so each tab keeps one page.
        assertEquals(models, Pages.tab(main, 1))
        Pages.tab(main, 0)
        assertEquals("OnShow", Pages.events(home).last()["name"].asString)
    }
}
