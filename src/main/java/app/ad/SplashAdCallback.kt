/*
 * Default splash-ad display listener whose show, click and close handlers only log under the tag
 * SplashAd. Subclasses override them and call super to keep the log line.
 */
package app.ad

import android.util.Log
import com.bytedance.sdk.openadsdk.CSJSplashAd

/** 开屏广告展示回调基类 */
open class SplashAdCallback : CSJSplashAd.SplashAdListener {
    override fun onSplashAdShow(ad: CSJSplashAd) {
        Log.d(TAG, "onSplashAdShow")
    }

    override fun onSplashAdClick(ad: CSJSplashAd) {
        Log.d(TAG, "onSplashAdClick")
    }

    override fun onSplashAdClose(ad: CSJSplashAd, closeType: Int) {
        Log.d(TAG, "onSplashAdClose: $closeType")
    }

    companion object {
        private const val TAG = "SplashAd"
    }
}
