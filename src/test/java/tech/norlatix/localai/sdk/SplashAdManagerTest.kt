/*
 * Checks that closing a splash ad shown at hot start with MainSplashAdListener detaches its
 * container, clears the showing state and caches a newly loaded ad.
 */
package tech.norlatix.localai.sdk

import android.app.Activity
import android.os.Looper
import app.splash.MainSplashAdListener
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashAdManagerTest {
    @Test
    fun closedHotStartAdIsDestroyedAndTheNextOnePreloaded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Clears state an earlier test may have left in the shared SplashAdManager.
        SplashAdManager.cachedAd = null
        SplashAdManager.lastShowTime = 0
        SplashAdManager.loadAd(activity)
        // The load completes on the main looper, so running it fills cachedAd.
        shadowOf(Looper.getMainLooper()).idle()
        val ad = SplashAdManager.cachedAd!!

        // shown the way SplashLifecycleObserver shows it, then skipped
        val container = SplashAdManager.createAdContainer(activity)
        ad.setSplashAdListener(MainSplashAdListener(ad, container, activity))
        ad.showSplashView(container)
        SplashAdManager.showingAd = ad
        SplashAdManager.showingContainer = container
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SplashAdManager.lastShowTime > 0)
        // A tap on the container's first child closes the ad.
        container.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(container.parent)
        assertNull(SplashAdManager.showingAd)
        assertNull(SplashAdManager.showingContainer)
        assertNotNull(SplashAdManager.cachedAd)
        // A different object shows that a fresh ad was loaded, not the shown one kept.
        assertNotSame(ad, SplashAdManager.cachedAd)
    }
}
