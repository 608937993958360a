/*
 * Ad SDK initialisation listener that starts the splash ad chain. On success, it posts a
 * SplashAdRunnable to the UI thread with the shared start time, cancellation flag and deferred. On
 * failure, it reports the code and message to LaunchActivity.reportAdFailure.
 */
package app.startup;

import java.util.concurrent.atomic.AtomicBoolean;

import adsupport.AdSdkInitCallback;
import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;
import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class SplashSdkInitCallback extends AdSdkInitCallback {
    public final LaunchActivity activity;
    public final CompletableDeferred<Unit> callback;
    public final AtomicBoolean cancelled;
    public final long startTime;

    public SplashSdkInitCallback(long startTime, AtomicBoolean cancelled, CompletableDeferred<Unit> callback, LaunchActivity activity) {
        this.activity = activity;
        this.callback = callback;
        this.cancelled = cancelled;
        this.startTime = startTime;
    }

    @Override
    public final void onInitSuccess() {
        long startTime = this.startTime;
        AtomicBoolean atomicBoolean = this.cancelled;
        CompletableDeferred<Unit> callback = this.callback;
        LaunchActivity launchActivity = this.activity;
        // The SDK may call back on another thread, so the load request is moved onto the UI
        // thread, which the view work that follows needs.
        launchActivity.runOnUiThread(new SplashAdRunnable(startTime, atomicBoolean, callback, launchActivity));
    }

    @Override
    public final void onInitFailed(int code, String msg) {
        super.onInitFailed(code, msg);
        String status = "广告SDK初始化失败: code=" + code + ", msg=" + msg;
        // The status message includes both the numeric code and the SDK's message text.
        this.activity.reportAdFailure(this.startTime, status);
    }
}
