/*
 * Drives one reward video ad for a page call and answers that call. A load error is reported and
 * answered F with its message, and a loaded ad is shown on the activity. A valid reward sets the
 * shared rewarded flag, and closing the ad answers S, or answers F with NOT_REWARDED when the flag
 * was never set. One object serves as both the load listener and the interaction listener.
 */
package ad

import android.app.Activity
import android.os.Bundle
import app.bridge.WebJsBridge
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import kotlin.jvm.internal.Ref

/** 激励视频：加载后展示，奖励到达后记为已奖励，关闭时回调结果（只回调一次） */
class RewardVideoAdCallback(
    private val bridge: WebJsBridge,
    private val finished: Ref.BooleanRef,
    private val callback: String,
    private val activity: Activity,
    private val rewarded: Ref.BooleanRef
) : TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

    override fun onError(code: Int, message: String?) {
        WebJsBridge.reportRewardVideoAd(bridge, 2, message)
        WebJsBridge.finishRewardVideoAd(finished, bridge, callback, "F", message ?: "")
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
        // Registering this object before showing the ad lets onRewardArrived and onAdClose reach
        // it.
        ad.setRewardAdInteractionListener(this)
        ad.showRewardVideoAd(activity)
    }

    override fun onRewardVideoCached() {
    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
    }

    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        // An invalid reward leaves the flag as it was.
        if (isRewardValid) WebJsBridge.markRewardVideoAdRewarded(rewarded, bridge)
    }

    override fun onAdClose() {
        if (rewarded.element) {
            WebJsBridge.finishRewardVideoAd(finished, bridge, callback, "S", "")
        } else {
            WebJsBridge.finishRewardVideoAd(finished, bridge, callback, "F", "NOT_REWARDED")
        }
    }

    override fun onAdShow() {
    }

    override fun onAdVideoBarClick() {
    }

    override fun onVideoComplete() {
    }

    override fun onVideoError() {
    }

    override fun onSkippedVideo() {
    }

    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
    }
}
