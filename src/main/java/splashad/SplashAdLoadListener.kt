package splashad

import android.util.Log
import com.adsdk.splash.AdError
import com.bytedance.sdk.openadsdk.TTAdNative
import com.lorradex.qt.ne

/** 开屏广告加载回调基类：渲染成功即为加载完成 */
open class SplashAdLoadListener : TTAdNative.CSJSplashAdListener {
    override fun onSplashLoadSuccess(ad: ne) {
        Log.d(TAG, "onSplashLoadSuccess")
    }

    override fun onSplashLoadFail(error: AdError) {
        onLoadFailed(error)
    }

    override fun onSplashRenderSuccess(ad: ne) {
        onAdLoaded(ad)
    }

    override fun onSplashRenderFail(ad: ne, error: AdError) {
        onRenderFailed(ad, error)
    }

    open fun onLoadFailed(error: AdError) {
        Log.d(TAG, "onLoadFailed: ${error.code} ${error.msg}")
    }

    open fun onAdLoaded(ad: ne) {
        Log.d(TAG, "onAdLoaded")
    }

    open fun onRenderFailed(ad: ne, error: AdError) {
        Log.d(TAG, "onRenderFailed: ${error.code} ${error.msg}")
    }

    companion object {
        private const val TAG = "SplashAd"
    }
}
