/*
 * Checks the pay method. Without an order it answers MISSING_PARAM. With one it replies S with
 * resultStatus 6001 and stores event id 23 carrying the order number and that status.
 */
package app.bridge

import app.eventstore.awaitEvents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.norlatix.localai.testing.Pages

@RunWith(RobolectricTestRunner::class)
class PayBridgeTest {
    @Test
    fun anOrderRepliesItsUnpaidResultAndIsRecorded() {
        val page = Pages.tab(Pages.launchMain())
        Pages.call(page, "pay", "{}", "noOrder")
        assertEquals("MISSING_PARAM", Pages.reply(page, "noOrder")["msg"].asString)

        Pages.call(page, "pay", """{"orderStr":"app_id=1&biz_content=%7B%7D","orderNo":"A1"}""")
        // No callback was named here, so the reply is read without one.
        val reply = Pages.reply(page)
        assertEquals("S", reply["result"].asString)
        assertEquals("6001", reply["data"].asJsonObject["resultStatus"].asString)
        awaitEvents { rows -> rows.any { it.eventId == 23 && "\"A1\"" in it.eventBody && "6001" in it.eventBody } }
    }
}
