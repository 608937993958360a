/*
 * Passes the ad SDK's start result to two hooks that subclasses can override: success goes to
 * onInitSuccess and fail goes to onInitFailed. Both defaults only log under the tag AdSdk.
 */
package adsupport

import com.bytedance.sdk.openadsdk.TTAdSdk
import android.util.Log

/** 广告 SDK 启动回调基类 */
open class AdSdkInitCallback : TTAdSdk.Callback {
    override fun success() {
        onInitSuccess()
    }

    override fun fail(code: Int, msg: String?) {
        onInitFailed(code, msg)
    }

    open fun onInitSuccess() {
        Log.d(TAG, "onInitSuccess")
    }

    open fun onInitFailed(code: Int, msg: String?) {
        Log.d(TAG, "onInitFailed: $code $msg")
    }

    companion object {
        private const val TAG = "AdSdk"
    }
}
