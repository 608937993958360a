/*
 * Checks how ads reach the pages of MainActivity: each H5 page's banner, the bridge's
 * showRewardVideoAd call, and the notifyBenefitChange call, which turns the adEnabled setting on
 * or off and clears SplashAdManager's splash state. Each test gets its own launched MainActivity
 * from the fields below and switches ads through adEnabled in the QGLocalAI preferences.
 */
package tech.norlatix.localai.sdk

import com.bytedance.sdk.openadsdk.TTAdSdk
import android.view.View
import app.eventstore.awaitEvents
import app.h5.H5PageFragment
import com.bytedance.sdk.openadsdk.CSJSplashAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.norlatix.localai.testing.Pages
import tech.norlatix.localai.ui.activity.MainActivity

@RunWith(RobolectricTestRunner::class)
class AdGlueTest {
    private val main = Pages.launchMain()
    private val page = Pages.tab(main)
    private val prefs = main.getSharedPreferences("QGLocalAI", 0)

    /**
     * Takes the banner of the one page fragment that is not hidden, which is the page of the
     * selected tab.
     */
    private fun banner(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<H5PageFragment>().first { !it.isHidden }.binding.bannerAdView

    /**
     * commit writes synchronously, so the next tab switch or bridge call already sees the new
     * value.
     */
    private fun adsOn(on: Boolean) = prefs.edit().putBoolean("adEnabled", on).commit()

    @Test
    fun aPageShowsItsBannerAndWithAdsOffDestroysItAndLoadsNone() {
        val home = banner(main)
        assertTrue(home.loaded)
        assertEquals(View.VISIBLE, home.visibility)
        assertEquals(1, home.childCount)
        // Waits until an event 15 whose body contains this text has been stored.
        awaitEvents { rows -> rows.any { it.eventId == 15 && "104576657" in it.eventBody } }

        adsOn(false)
        Pages.tab(main, 1)
        val models = banner(main)
        // A page first shown with ads off never loads its banner.
        assertFalse(models.loaded)
        assertEquals(0, models.childCount)
        Pages.tab(main, 0)
        // By the time tab 0 is back, its banner, loaded before, has been unloaded, hidden and
        // emptied.
        assertFalse(home.loaded)
        assertEquals(View.GONE, home.visibility)
        assertEquals(0, home.childCount)
    }

    @Test
    fun aRewardVideoRepliesOnceAfterTheRewardAndTheClose() {
        // TTAdSdk.INSTANCE is shared by all tests, so its ready flag is restored in finally.
        val ready = TTAdSdk.INSTANCE.ready
        try {
            adsOn(false)
            Pages.call(page, "showRewardVideoAd", callback = "off")
            assertEquals("AD_DISABLED", Pages.reply(page, "off")["msg"].asString)
            adsOn(true)
            TTAdSdk.INSTANCE.ready = false
            Pages.call(page, "showRewardVideoAd", callback = "early")
            assertEquals("SDK_NOT_READY", Pages.reply(page, "early")["msg"].asString)

            TTAdSdk.INSTANCE.ready = true
            Pages.call(page, "showRewardVideoAd", callback = "video")
            // Lets the video's reward and close callbacks run on the main looper before the
            // replies are read.
            Pages.idle()
            // Exactly one reply, with result S, though both the reward and the close have
            // happened.
            assertEquals(listOf("S"), Pages.replies(page, "video").map { it["result"].asString })
            awaitEvents { rows ->
                rows.any { it.eventId == 16 && "\"action\":1" in it.eventBody } && rows.any { it.eventId == 16 && "\"action\":2" in it.eventBody }
            }
        } finally {
            TTAdSdk.INSTANCE.ready = ready
        }
    }

    @Test
    fun aBusinessPlanTurnsTheAdsOffAndAFreePlanKeepsThem() {
        val home = banner(main)
        // A cached ad, and a showing ad in its container, give the business plan splash state to
        // clear.
        SplashAdManager.cachedAd = CSJSplashAd()
        val showing = CSJSplashAd()
        val container = SplashAdManager.createAdContainer(main)
        showing.showSplashView(container)
        SplashAdManager.showingAd = showing
        SplashAdManager.showingContainer = container
        var told = 0
        val listener = { told++; Unit }
        SplashAdManager.addListener(listener)
        try {
            Pages.call(page, "notifyBenefitChange", """{"plan":"free"}""", "free")
            assertEquals("S", Pages.reply(page, "free")["result"].asString)
            assertTrue(prefs.getBoolean("adEnabled", false))
            assertTrue(home.loaded)
            // Listeners hear of each plan change, whether ads end up on or off.
            assertEquals(1, told)

            Pages.call(page, "notifyBenefitChange", """{"plan":"business"}""", "business")
            assertEquals("S", Pages.reply(page, "business")["result"].asString)
            assertFalse(prefs.getBoolean("adEnabled", true))
            assertFalse(home.loaded)
            assertEquals(0, home.childCount)
            // The business plan drops the cached ad and takes the showing one off the screen.
            assertNull(SplashAdManager.cachedAd)
            assertNull(SplashAdManager.showingAd)
            assertNull(container.parent)
            assertEquals(2, told)
        } finally {
            // SplashAdManager's fields are shared across tests, so the listener and the ad state
            // are undone here.
            SplashAdManager.removeListener(listener)
            SplashAdManager.cachedAd = null
            SplashAdManager.showingAd = null
            SplashAdManager.showingContainer = null
        }
    }
}
