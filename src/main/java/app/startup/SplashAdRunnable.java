/*
 * Main-thread step between ad SDK start-up and the splash ad request. Unless the shared
 * cancellation flag is already set, it asks SplashAdManager to load a splash ad. It passes along
 * the same start time, flag and deferred in a SplashAdLoadCallback.
 */
package app.startup;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;
import tech.norlatix.localai.sdk.SplashAdManager;
import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class SplashAdRunnable implements Runnable {
    public final LaunchActivity activity;
    public final CompletableDeferred<Unit> callback;
    public final AtomicBoolean cancelled;
    public final long startTime;

    public SplashAdRunnable(long startTime, AtomicBoolean cancelled, CompletableDeferred<Unit> callback, LaunchActivity activity) {
        this.activity = activity;
        this.callback = callback;
        this.cancelled = cancelled;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        AtomicBoolean atomicBoolean = this.cancelled;
        // Cancellation before this runs means no load is started at all.
        if (atomicBoolean.get()) {
            return;
        }
        long current = System.currentTimeMillis();
        long startTime = this.startTime;
        // elapsed is milliseconds since the ad flow began. For example, a start of 1000 and a
        // current time of 1350 give 350, which goes only into a message string.
        long elapsed = current - startTime;
        Intrinsics.checkNotNullParameter("开始加载开屏广告, 距广告流程开始=" + elapsed + "ms", "msg");
        LaunchActivity launchActivity = this.activity;
        // The load callback receives the original startTime rather than current, so failures are
        // timed from the start of the flow.
        SplashAdManager.loadSplashAd(launchActivity, new SplashAdLoadCallback(startTime, atomicBoolean, this.callback, launchActivity));
    }
}
