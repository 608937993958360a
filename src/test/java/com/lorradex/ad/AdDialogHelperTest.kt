/*
 * Tests the helper that shows ad dialogs through a delegate activity and routes their results
 * back. Callbacks are stored under a key in the static pendingCallbacks. The listener classes look
 * up their key, call one callback method and finish the activity they were given. Another test
 * reads the started intents for each show method's type number and extras, and the last test
 * checks which ads prompt before a download.
 */
package com.lorradex.ad

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ads.ui.DialogCancelListener
import app.ads.ui.DialogClickListener
import app.ads.ui.DownloadPromptListener
import app.ads.ui.PermissionResultListener
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity
import com.lorradex.model.AppInfo
import com.lorradex.model.RenderContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdDialogHelperTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val results = mutableListOf<String>()

    private fun callback(key: String) = object : AdDialogHelper.DialogCallback {
        override fun onConfirm() { results += "$key confirm" }
        override fun onCancel() { results += "$key cancel" }
        override fun onDismiss() { results += "$key dismiss" }
    }

    /**
     * pendingCallbacks is static and outlives a test, so it is emptied first.
     */
    @Before
    fun setUp() = AdDialogHelper.pendingCallbacks.clear()

    @Test
    fun aDialogResultReachesItsCallbackOnceAndFinishesTheActivity() {
        val acts = List(5) { Robolectric.buildActivity(TTDelegateActivity::class.java).create().get() }
        listOf("a", "b", "c", "d", "e").forEach { AdDialogHelper.addCallback(it, callback(it)) }
        // The third argument picks the result: 0 gives confirm and 1 gives cancel, as the expected
        // list shows.
        DialogClickListener(acts[0], "a", 0).onClick(null, 0)
        DialogClickListener(acts[1], "b", 1).onClick(null, 0)
        DialogCancelListener(acts[2], "c", 0).onCancel(null)
        DownloadPromptListener(acts[3], "d").ne(null)
        PermissionResultListener(acts[4]).ne("e")
        // A second click on the already used key a adds nothing, so each callback fires once.
        DialogClickListener(acts[0], "a", 0).onClick(null, 0)
        assertEquals(listOf("a confirm", "b cancel", "c dismiss", "d cancel", "e dismiss"), results)
        // Every listener finishes its activity, whatever the result.
        assertTrue(acts.all { it.isFinishing })
    }

    @Test
    fun eachDialogStartsTheDelegateActivityWithItsTypeAndExtras() {
        val ad = RenderContext().apply { adId = "ad1"; adInfo = "{\"id\":1}"; extInfo = "ext"; tag = "embeded_ad" }
        val json = "{\"dialog_title\":\"App\",\"is_easy_dl_dialog_pop_up_style\":true}"
        AdDialogHelper.showDownloadDialog(app, "u3", "T", "C", callback("u3"))
        // A null context is accepted here, and the intent is still started.
        AdDialogHelper.showDownloadDialogWithButtons(null, "u5", "T", "C", "Y", "N", callback("u5"))
        AdDialogHelper.showContentDialog(app, "k10")
        AdDialogHelper.showPolicyDialog(app, ad)
        AdDialogHelper.showTagDialog(app, "tag13", ad)
        // The two calls use the same url, yet only one type 7 intent is expected, so the repeat
        // starts nothing.
        repeat(2) { AdDialogHelper.showAppDownloadDialog(app, "u7", "m", json, callback("u7"), null, ad) }
        // Idling the main looper runs any posted starts before the intents are read.
        shadowOf(Looper.getMainLooper()).idle()
        // The intents are reversed so that they line up with the order of the show calls.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        assertEquals(listOf(3, 5, 10, 11, 13, 7), started.map { it.getIntExtra("type", 0) })
        assertTrue(started.all { it.component!!.className == TTDelegateActivity::class.java.name })
        assertEquals("C", started[0].getStringExtra("dialog_content_key"))
        assertEquals("N", started[1].getStringExtra("dialog_btn_no_key"))
        assertEquals("k10", started[2].getStringExtra("dialog_content_key"))
        assertEquals("{\"id\":1}", started[3].getStringExtra("dialog_app_ad_info"))
        assertEquals("tag13", started[4].getStringExtra("event_tag"))
        with(started[5]) {
            // The json's dialog_title and the ad's adId and tag end up as string extras.
            assertEquals(listOf("u7", "App", "ad1", "embeded_ad"), listOf("app_download_url", "dialog_title", "event_adId", "event_TAG").map(::getStringExtra))
            assertTrue(getBooleanExtra("is_easy_dl_dialog_pop_up_style", false))
        }
        assertSame(ad, TTDelegateActivity.o)
    }

    @Test
    fun onlyADownloadAdOfTheRightKindsAsksFirst() {
        // The baseline ad passes every condition; change alters one field on top of it.
        fun ad(change: RenderContext.() -> Unit = {}) = RenderContext().apply {
            downloadInfo = AppInfo(); adMode = 4; downloadType = 1; interactionType = 4
        }.apply(change)
        assertTrue(AdDialogHelper.shouldShowDialog(ad()))
        // interactionType 5 is accepted as well as 4.
        assertTrue(AdDialogHelper.shouldShowDialog(ad { interactionType = 5 }))
        assertFalse(AdDialogHelper.shouldShowDialog(null))
        // Each lambda breaks one condition: excluded set, no downloadInfo, dialogMode 1, adMode 3,
        // downloadType 0 or interactionType 3. Any one of them is enough to skip the dialog.
        listOf<RenderContext.() -> Unit>({ excluded = true }, { downloadInfo = null }, { dialogMode = 1 }, { adMode = 3 },
            { downloadType = 0 }, { interactionType = 3 }).forEach { assertFalse(AdDialogHelper.shouldShowDialog(ad(it))) }
    }
}
