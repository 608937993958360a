/*
 * Ad SDK listener for one splash ad load. It shares the flow's start time, a cancellation flag and
 * a completion deferred with the callbacks that created it. Load and render failures are passed to
 * LaunchActivity.reportAdFailure together with the start time. A loaded ad is discarded if the
 * flow was cancelled or the activity is going away. Otherwise it is shown in a new container,
 * handed to a SplashAdListener, and recorded in SplashAdManager as the ad now on screen.
 */
package app.startup;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;
import splashad.SplashAdLoadListener;
import tech.norlatix.localai.sdk.SplashAdManager;
import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class SplashAdLoadCallback extends SplashAdLoadListener {
    public final LaunchActivity $activity;
    public final long $startTime;
    public final AtomicBoolean $cancelled;
    public final CompletableDeferred<Unit> $callback;

    public SplashAdLoadCallback(long startTime, AtomicBoolean cancelled, CompletableDeferred<Unit> callback, LaunchActivity activity) {
        this.$activity = activity;
        this.$startTime = startTime;
        this.$cancelled = cancelled;
        this.$callback = callback;
    }

    @Override
    public final void onLoadFailed(CSJAdError error) {
        super.onLoadFailed(error);
        // The message joins the SDK's error text and error code.
        String msg = "开屏广告加载失败: " + error.getMsg() + " " + error.getCode();
        this.$activity.reportAdFailure(this.$startTime, msg);
    }

    @Override
    public final void onAdLoaded(CSJSplashAd ad) {
        super.onAdLoaded(ad);
        boolean canShow = true;
        // Any one condition blocks display: cancellation, or an activity that is finishing or
        // destroyed.
        if (this.$cancelled.get() || this.$activity.isFinishing() || this.$activity.isDestroyed()) {
            canShow = false;
        }
        if (!canShow) {
            // The unused ad is destroyed so it does not stay loaded with nothing showing it.
            SplashAdManager.destroyAd(ad, null);
            return;
        }
        LaunchActivity launchActivity = this.$activity;
        FrameLayout layout = SplashAdManager.createAdContainer(launchActivity);
        // The listener is attached before showSplashView so events raised during display reach it,
        // and it gets the same deferred to finish the flow.
        ad.setSplashAdListener(new SplashAdListener(this.$startTime, launchActivity, this.$callback, ad, layout));
        layout.setVisibility(View.VISIBLE);
        ad.showSplashView(layout);
        // Recording the ad and container in SplashAdManager's static fields lets other code find
        // what is on screen.
        SplashAdManager.showingAd = ad;
        SplashAdManager.showingContainer = layout;
    }

    @Override
    public final void onRenderFailed(CSJSplashAd ad, CSJAdError error) {
        super.onRenderFailed(ad, error);
        String msg = "开屏广告渲染失败: " + error.getMsg() + " " + error.getCode();
        this.$activity.reportAdFailure(this.$startTime, msg);
    }
}
