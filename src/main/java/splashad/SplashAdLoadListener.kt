/*
 * Routes the SDK's splash load events to hooks that subclasses can override. A load failure goes
 * to onLoadFailed, a render failure goes to onRenderFailed, and a render success goes to
 * onAdLoaded. onSplashLoadSuccess only logs, so subclasses see an ad only after it has rendered.
 * Each default hook just logs, with the error code and message where there is one, under the tag
 * SplashAd.
 */
package splashad

import android.util.Log
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.CSJSplashAd

/** 开屏广告加载回调基类：渲染成功即为加载完成 */
open class SplashAdLoadListener : TTAdNative.CSJSplashAdListener {
    override fun onSplashLoadSuccess(ad: CSJSplashAd) {
        Log.d(TAG, "onSplashLoadSuccess")
    }

    override fun onSplashLoadFail(error: CSJAdError) {
        onLoadFailed(error)
    }

    override fun onSplashRenderSuccess(ad: CSJSplashAd) {
        onAdLoaded(ad)
    }

    override fun onSplashRenderFail(ad: CSJSplashAd, error: CSJAdError) {
        onRenderFailed(ad, error)
    }

    open fun onLoadFailed(error: CSJAdError) {
        Log.d(TAG, "onLoadFailed: ${error.code} ${error.msg}")
    }

    open fun onAdLoaded(ad: CSJSplashAd) {
        Log.d(TAG, "onAdLoaded")
    }

    open fun onRenderFailed(ad: CSJSplashAd, error: CSJAdError) {
        Log.d(TAG, "onRenderFailed: ${error.code} ${error.msg}")
    }

    companion object {
        private const val TAG = "SplashAd"
    }
}
