package app.ad

import android.util.Log
import com.lorradex.qt.ne

/** 开屏广告展示回调基类 */
open class SplashAdCallback : ne.SplashAdListener {
    override fun onSplashAdShow(ad: ne) {
        Log.d(TAG, "onSplashAdShow")
    }

    override fun onSplashAdClick(ad: ne) {
        Log.d(TAG, "onSplashAdClick")
    }

    override fun onSplashAdClose(ad: ne, closeType: Int) {
        Log.d(TAG, "onSplashAdClose: $closeType")
    }

    companion object {
        private const val TAG = "SplashAd"
    }
}
