/*
 * Drives bridge calls from a main-tab page under Robolectric and checks what each one does.
 * showDialog replies only after a button is pressed. A dialog without a first button text is
 * refused. share starts a chooser wrapping a send intent. openUrl starts a view intent and replies
 * S. reportEvent replies S and stores an event row.
 */
package app.bridge

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.eventstore.awaitEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.norlatix.localai.testing.Pages

@RunWith(RobolectricTestRunner::class)
class BridgeDialogShareTest {
    @Test
    fun aDialogRepliesWithItsButtonAndShareOpenUrlAndReportEventDoTheirWork() {
        val main = Pages.launchMain()
        val page = Pages.tab(main)
        Pages.call(page, "showDialog", """{"title":"Delete?","message":"The model goes","text1":"OK","text2":"Keep"}""", "dialog")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // No reply is sent while the dialog is still open.
        assertEquals(listOf<Any>(), Pages.replies(page, "dialog"))
        // The negative button carries text2, so the reply names "text2" as the click.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals("text2", Pages.reply(page, "dialog")["data"].asJsonObject["click"].asString)
        // a dialog without its first button's text is refused and not shown
        Pages.call(page, "showDialog", """{"title":"","message":"m"}""", "noButton")
        assertEquals("F", Pages.reply(page, "noButton")["result"].asString)
        // The latest dialog is still the earlier one, which shows that no new dialog was created.
        assertSame(dialog, ShadowDialog.getLatestDialog())

        Pages.call(page, "share", """{"type":"text","text":"try LocalAI"}""")
        // nextStartedActivity takes the started intents in order, so each check consumes the
        // intent of the call just before it.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "try LocalAI", shared.action to shared.getStringExtra(Intent.EXTRA_TEXT))

        Pages.call(page, "openUrl", """{"url":"https://example.com/help"}""", "url")
        assertEquals("S", Pages.reply(page, "url")["result"].asString)
        val view = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.com/help", view.action to view.dataString)

        Pages.call(page, "reportEvent", """{"eventId":31,"eventBody":{"page":"home"}}""", "event")
        assertEquals("S", Pages.reply(page, "event")["result"].asString)
        // The row is written on a background dispatcher, so the test waits for it instead of
        // reading once. The event body is stored as JSON text, which is why it is matched as a
        // substring.
        awaitEvents { rows -> rows.any { it.eventId == 31 && "\"page\":\"home\"" in it.eventBody } }
    }
}
