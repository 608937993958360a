/*
 * When the ad appears, records the show time in SplashAdManager.lastShowTime. On close, destroys
 * this ad and detaches its container, clears the manager's cached and showing slots, and starts
 * loading the next ad into the cache through loadAd.
 */
package app.splash

import android.app.Activity
import android.widget.FrameLayout
import app.ad.SplashAdCallback
import com.bytedance.sdk.openadsdk.CSJSplashAd
import tech.norlatix.localai.sdk.SplashAdManager

/** 热启动开屏广告：关闭后销毁并预加载下一个 */
class MainSplashAdListener(
    private val ad: CSJSplashAd,
    private val container: FrameLayout,
    private val activity: Activity
) : SplashAdCallback() {
    override fun onSplashAdShow(ad: CSJSplashAd) {
        super.onSplashAdShow(ad)
        SplashAdManager.lastShowTime = System.currentTimeMillis()
    }

    override fun onSplashAdClose(ad: CSJSplashAd, closeType: Int) {
        super.onSplashAdClose(ad, closeType)
        SplashAdManager.destroyAd(this.ad, container)
        SplashAdManager.cachedAd = null
        SplashAdManager.showingAd = null
        SplashAdManager.showingContainer = null
        SplashAdManager.loadAd(activity)
    }
}
