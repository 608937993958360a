/*
 * Callback for one launch splash ad that links the ad's lifecycle to LaunchActivity. When the ad
 * shows, it records the show time in SplashAdManager, reports the latency as a success and
 * completes the deferred that the launch flow awaits. When the ad closes, it destroys the ad and
 * its container and runs an action on the activity on the UI thread.
 */
package app.startup;

import android.app.Activity;
import android.widget.FrameLayout;

import app.ad.SplashAdCallback;
import app.ui.ActivityAction;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;

import tech.norlatix.localai.sdk.SplashAdManager;
import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class SplashAdListener extends SplashAdCallback {
    /**
     * Wall-clock milliseconds from when the ad request began. It must come from
     * System.currentTimeMillis because onSplashAdShow subtracts it from that clock.
     */
    public final long startTime;
    public final LaunchActivity activity;
    /**
     * Completed only in onSplashAdShow. The close path leaves it as it is.
     */
    public final CompletableDeferred<Unit> continuation;
    public final FrameLayout adContainer;

    public SplashAdListener(long startTime, LaunchActivity launchActivity, CompletableDeferred<Unit> continuation, CSJSplashAd splashAd, FrameLayout frameLayout) {
        this.startTime = startTime;
        this.activity = launchActivity;
        this.continuation = continuation;
        this.adContainer = frameLayout;
    }

    @Override
    public final void onSplashAdClose(CSJSplashAd splashAd, int reason) {
        Intrinsics.checkNotNullParameter("onSplashAdClose:" + splashAd + "," + reason, "msg");
        Intrinsics.checkNotNullParameter("\u5f00\u5c4f\u5e7f\u544a\u5173\u95ed\u56de\u8c03, reason=" + reason, "msg");
        SplashAdManager.destroyAd(splashAd, this.adContainer);
        Activity launchActivity = this.activity;
        // runOnUiThread runs the action at once when called on the UI thread, and otherwise posts
        // it there.
        launchActivity.runOnUiThread(new ActivityAction(1, launchActivity));
    }

    @Override
    public final void onSplashAdShow(CSJSplashAd splashAd) {
        super.onSplashAdShow(splashAd);
        // Example: a startTime of 1000 and a show at 1800 give an elapsed time of 800 ms.
        long elapsed = System.currentTimeMillis() - this.startTime;
        // SplashLifecycleObserver measures its 20-second gap between ads from this timestamp.
        SplashAdManager.lastShowTime = System.currentTimeMillis();
        Intrinsics.checkNotNullParameter("\u5f00\u5c4f\u5e7f\u544a\u5c55\u793a\u6210\u529f, \u8017\u65f6=" + elapsed + "ms", "msg");
        // A null error together with true marks the report as a success.
        this.activity.reportAdEvent(elapsed, null, true);
        this.continuation.complete(Unit.INSTANCE);
    }
}
