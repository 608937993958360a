/*
 * Runs LaunchActivity against ServerStandIn and checks what the user sees and what the server was
 * asked. setUp starts the server on a temporary folder, publishes a resource version file and
 * clears SplashAdManager's shared fields; tearDown stops the server and resets TTAdNative's load
 * settings. Tests launch the activity and poll with Pages.idleUntil, while idleFor moves
 * Robolectric's clock through the ad's count-down and time-outs. A started MainActivity is peeked
 * so later checks still see it, and taken off the record before a test launches again.
 */
package tech.norlatix.localai.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.startup.ReadyState
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTAdNative
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.norlatix.localai.App
import tech.norlatix.localai.R
import tech.norlatix.localai.sdk.SplashAdManager
import tech.norlatix.localai.stubs.ServerStandIn
import tech.norlatix.localai.testing.Pages

/** The start as the launcher runs it: resources, version check, membership, splash ad, then MainActivity */
@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE)
    private lateinit var server: ServerStandIn

    @Before
    fun setUp() {
        // Points the app's server URLs at this server, which serves the files written under
        // tmp.root.
        server = ServerStandIn.start(tmp.root)
        // the server's newest resources are the built-in ones
        File(tmp.root, "app/res/res_version_xiaomi.json").apply { parentFile!!.mkdirs() }
            .writeText("""{"newestVersion":1,"full":"${server.url("h5_res_1.zip")}","patches":{}}""")
        // SplashAdManager's fields outlive a test, so each test starts with no ad shown or cached
        // and no last show time.
        SplashAdManager.showingAd = null
        SplashAdManager.showingContainer = null
        SplashAdManager.cachedAd = null
        SplashAdManager.lastShowTime = 0
    }

    @After
    fun tearDown() {
        server.close()
        // TTAdNative's error and delay are static and would make later tests' ads fail or come
        // late.
        TTAdNative.loadError = null
        TTAdNative.loadDelayMs = 0
    }

    private fun launch() = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()

    private fun mainStarted(a: LaunchActivity) =
        shadowOf(a).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name

    private fun ready(a: LaunchActivity) = a.resourceState.value == ReadyState && a.versionChecked

    /**
     * Advances Robolectric's clock and runs the main-looper tasks that fall due, such as the ad's
     * count-down.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Closes the showing ad by tapping its container's first child; throws if no ad is showing.
     */
    private fun skipAd() = SplashAdManager.showingContainer!!.getChildAt(0).performClick()

    /** Bodies of event 14, stored or already sent by an upload loop */
    private fun adEvents(): List<String> =
        runBlocking(Dispatchers.IO) { App.db.eventDao().getAllEvents() }.filter { it.eventId == 14 }.map { it.eventBody } +
            server.batches.flatten().map { it.asJsonObject }.filter { it["eventId"].asInt == 14 }.map { it["eventBody"].asString }

    // job 24
    @Test
    fun theStartUnpacksChecksTheVersionShowsTheAdAndOpensMain() {
        val a = launch()
        // Allows up to 10 s, twice the default wait, for the resource step and the version check.
        Pages.idleUntil(10_000) { ready(a) }
        assertTrue(File(context.filesDir, "h5_res/1/home.html").isFile)
        assertTrue("POST /app/biz/check_update" in server.requests)
        assertFalse(server.requests.any { "membership" in it }) // no token: nothing asked
        assertNotNull(SplashAdManager.showingAd)
        assertFalse(mainStarted(a)) // the ad is on screen
        idleFor(5) // its count-down
        // Once the count-down ends the ad closes, MainActivity starts and the launcher finishes
        // itself.
        Pages.idleUntil { mainStarted(a) }
        assertTrue(a.isFinishing)
    }

    @Test
    fun anUnusableVersionShowsTheBlockingDialogWithItsStoreButton() {
        // Every version code is below this minimum, so check_update answers is_usable false.
        server.minVersionCode = Int.MAX_VALUE
        val a = launch()
        Pages.idleUntil(10_000) { ready(a) }
        // The ad is closed first, so the start can go on to act on the version result.
        skipAd()
        Pages.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(context.getString(R.string.app_version_disabled_msg), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text)
        assertNull(shadowOf(a).peekNextStartedActivity())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Pages.idle()
        // The store button opens the store page of the app's package.
        assertEquals("market://details?id=tech.norlatix.localai", shadowOf(a).nextStartedActivity.dataString)
    }

    @Test
    fun offlineFirstStartShowsTheErrorAndRetryRunsTheResourceStepAgain() {
        // Every request gets 503, so both the resource step and the version check fail.
        server.failing = true
        val a = launch()
        // versionChecked becomes true even though the check failed.
        Pages.idleUntil(10_000) { a.binding.errorView.visibility == View.VISIBLE && a.versionChecked }
        assertEquals(View.GONE, a.binding.loadingView.visibility)
        assertEquals(context.getString(R.string.launch_update_failed), a.binding.errorText.text.toString())
        skipAd()
        Pages.idle()
        assertNull(shadowOf(a).peekNextStartedActivity()) // stays at the error screen

        server.failing = false
        // Retry switches back to the loading view at once, before any request is answered.
        a.binding.actionButton.performClick()
        assertEquals(View.VISIBLE, a.binding.loadingView.visibility)
        assertEquals(View.GONE, a.binding.errorView.visibility)
        Pages.idleUntil(10_000) { mainStarted(a) }
        // The version file is fetched once per attempt.
        assertEquals(2, server.requests.count { it == "GET /app/res/res_version_xiaomi.json" })
    }

    // job 9
    @Test
    fun theSplashAdShowsInItsContainerIsRecordedAndItsCloseOpensMain() {
        val a = launch()
        // With no load delay set, one pass of the main looper is enough for the ad to be shown.
        Pages.idle()
        val container = SplashAdManager.showingContainer!!
        assertEquals(a.findViewById<View>(android.R.id.content), container.parent)
        assertEquals(1, container.childCount)
        Pages.idleUntil { adEvents().isNotEmpty() }
        // Every event 14 so far reports code 0 with a time.
        assertTrue(adEvents().all { it.matches(Regex("""\{"code":0,"time":\d+}""")) })
        Pages.idleUntil(10_000) { ready(a) }
        // Even with everything ready, MainActivity waits until the ad is closed.
        assertFalse(mainStarted(a))
        skipAd()
        Pages.idle()
        assertTrue(mainStarted(a))
        assertNull(container.parent)
    }

    @Test
    fun aFailedOrLateAdIsRecordedAndTheStartGoesOn() {
        // TTAdNative's load now fails, so the start goes on to MainActivity with no ad to close.
        TTAdNative.loadError = CSJAdError(40001, "no fill")
        val failed = launch()
        Pages.idleUntil(10_000) { mainStarted(failed) }
        // Takes this start of MainActivity off the record, so the next launch's mainStarted sees
        // only its own.
        shadowOf(failed).nextStartedActivity
        Pages.idleUntil { adEvents().any { it.startsWith("""{"code":1,""") && "no fill" in it } }

        TTAdNative.loadError = null
        // A 4 s delay outlasts the 3 s the launcher waits for an ad.
        TTAdNative.loadDelayMs = 4000
        val late = launch()
        Pages.idleUntil(10_000) { ready(late) }
        idleFor(2)
        assertFalse(mainStarted(late))
        idleFor(1) // 3 s without an ad
        Pages.idleUntil { mainStarted(late) }
        // The time-out is recorded as a failure naming 3000ms.
        Pages.idleUntil { adEvents().any { it.startsWith("""{"code":1,""") && "3000ms" in it } }
        idleFor(1) // the late ad is not shown
        assertNull(SplashAdManager.showingAd)
    }

    @Test
    fun aHotStartShowsTheAdAfter10sAwayAndNotWithin20sOfTheLastOrWithAdsOff() {
        // Hot-start ads need both the protocol agreed and ads enabled.
        prefs.edit().putBoolean("agreeProtocol", true).putBoolean("adEnabled", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Sends MainActivity to the background for the given seconds of Robolectric time, then
        // brings it back.
        fun away(seconds: Long) {
            main.pause().stop()
            idleFor(seconds)
            main.restart().resume()
            Pages.idle()
        }
        away(10) // nothing preloaded yet: it only loads one
        assertNull(SplashAdManager.showingAd)
        assertNotNull(SplashAdManager.cachedAd)
        // 9 s away is below the 10 s needed, so the cached ad is not shown.
        away(9)
        assertNull(SplashAdManager.showingAd)
        away(10)
        val container = SplashAdManager.showingContainer!!
        assertEquals(main.get().findViewById<View>(android.R.id.content), container.parent)
        skipAd()
        Pages.idle()
        assertNull(container.parent)
        away(10) // within 20 s of the last one
        assertNull(SplashAdManager.showingAd)
        SplashAdManager.lastShowTime -= 20_000 // 20 s later by the wall clock, which Robolectric does not move
        prefs.edit().putBoolean("adEnabled", false).commit()
        // With ads off nothing is shown, though 20 s have passed since the last ad.
        away(10)
        assertNull(SplashAdManager.showingAd)
        prefs.edit().putBoolean("adEnabled", true).putBoolean("agreeProtocol", false).commit()
        // Without the protocol agreed nothing is shown either.
        away(10)
        assertNull(SplashAdManager.showingAd)
        prefs.edit().putBoolean("agreeProtocol", true).commit()
        away(10)
        assertNotNull(SplashAdManager.showingAd)
    }

    // job 8
    @Test
    fun proAndBusinessPlansTurnAdsOffOtherPlansKeepThem() {
        // With a token stored, the start asks the membership endpoint.
        prefs.edit().putString("auth_token", "token-1").commit()
        // (null: the server knows no plan for the token and answers 401)
        for ((plan, ads) in listOf("pro" to false, "business" to false, "free" to true, null to true)) {
            if (plan == null) server.plans.clear() else server.plans["token-1"] = plan
            // Clearing requests makes the membership check below see only this launch.
            server.requests.clear()
            // A zero lastShowTime lets the last check tell whether this launch showed its ad.
            SplashAdManager.lastShowTime = 0
            val a = launch()
            // Only with ads on does an ad appear and hold the start until it is closed.
            if (ads) {
                Pages.idleUntil(10_000) { SplashAdManager.showingContainer != null }
                skipAd()
            }
            Pages.idleUntil(10_000) { mainStarted(a) }
            shadowOf(a).nextStartedActivity
            assertTrue("POST /localai/biz/user/membership" in server.requests)
            // The default is the opposite of the expected value, so a setting never written fails
            // the check: for pro, ads is false and a missing setting would read true.
            assertEquals("$plan", ads, prefs.getBoolean("adEnabled", !ads))
            assertEquals("$plan", ads, SplashAdManager.lastShowTime > 0) // the splash ad was shown
        }
    }
}
