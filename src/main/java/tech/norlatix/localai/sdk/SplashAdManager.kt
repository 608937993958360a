/*
 * Keeps the app's splash-ad state in one object. show either reports a ready SDK at once or starts
 * the SDK. loadSplashAd requests an ad sized to the display. loadAd keeps a rendered ad in
 * cachedAd. createAdContainer overlays a container on an activity. destroyAd releases an ad,
 * detaches its container, and clears showingAd and showingContainer when they match. Listeners in
 * adStateListeners sit in a copy-on-write list, so they can be added or removed while being
 * iterated.
 */
package tech.norlatix.localai.sdk

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import adsupport.AdSdkInitCallback
import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.CSJSplashAd
import java.util.concurrent.CopyOnWriteArrayList
import splashad.SplashAdLoadListener

/** 开屏广告：SDK 启动、加载、展示容器与销毁 */
object SplashAdManager {
    // 开屏广告位 ID（正式 ID 不在源码中）
    const val SPLASH_AD_SLOT_ID = "SPLASH_AD_SLOT_ID"

    /** 预加载的热启动广告，尚无容器 */
    @JvmField var cachedAd: CSJSplashAd? = null
    /** 正在展示的广告及其容器 */
    @JvmField var showingAd: CSJSplashAd? = null
    @JvmField var showingContainer: FrameLayout? = null
    /** 上次展示时间 (ms) */
    @JvmField var lastShowTime = 0L
    /** 广告开关变化监听 */
    @JvmField val adStateListeners = CopyOnWriteArrayList<() -> Unit>()

    fun addListener(listener: () -> Unit) {
        adStateListeners.add(listener)
    }

    fun removeListener(listener: () -> Unit) {
        adStateListeners.remove(listener)
    }

    /** SDK 已就绪时直接回调，否则先启动 SDK */
    @JvmStatic
    fun show(activity: Activity, initCallback: AdSdkInitCallback) {
        // When the SDK is already ready, onInitSuccess runs at once on the caller's thread.
        // Otherwise initCallback is handed to start and is answered later through success or fail.
        if (TTAdSdk.INSTANCE.isSdkReady()) initCallback.onInitSuccess() else TTAdSdk.INSTANCE.start(initCallback)
    }

    @JvmStatic
    fun loadSplashAd(activity: Activity, listener: SplashAdLoadListener) {
        // The slot id, the display's pixel width and height, and the LOAD type are set on the slot
        // before the request is made.
        val metrics = activity.resources.displayMetrics
        val adSlot = AdSlot()
        adSlot.a = SPLASH_AD_SLOT_ID
        adSlot.b = metrics.widthPixels
        adSlot.c = metrics.heightPixels
        adSlot.v = TTAdLoadType.LOAD
        TTAdSdk.INSTANCE.getAdManager().createAdNative(activity).loadSplashAd(adSlot, listener, 3000)
    }

    /** 预加载热启动广告 */
    @JvmStatic
    fun loadAd(activity: Activity) {
        loadSplashAd(activity, object : SplashAdLoadListener() {
            // Only an ad whose render succeeded reaches here, so cachedAd holds rendered ads only.
            override fun onAdLoaded(ad: CSJSplashAd) {
                super.onAdLoaded(ad)
                cachedAd = ad
            }
        })
    }

    /** 覆盖在内容之上的全屏容器 */
    @JvmStatic
    fun createAdContainer(activity: Activity): FrameLayout {
        val container = FrameLayout(activity)
        // addContentView adds the container beside the existing content instead of replacing it.
        activity.addContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return container
    }

    @JvmStatic
    fun destroyAd(ad: CSJSplashAd?, container: FrameLayout?) {
        // A null ad or a null container skips only its own part of the cleanup.
        ad?.mediationManager?.destroy()
        (container?.parent as? ViewGroup)?.removeView(container)
        // The identity checks clear a showing slot only when it holds this exact ad or container.
        // Destroying some other ad leaves the current showing state in place.
        if (ad != null && ad === showingAd) showingAd = null
        if (container != null && container === showingContainer) showingContainer = null
    }
}
