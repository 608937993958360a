package app.startup;

import java.util.concurrent.atomic.AtomicBoolean;

import checks.Log2;
import scope.FlowCallback;
import tech.norlatix.localai.sdk.SplashAdSdk;
import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class SplashAdRunnable implements Runnable {
    public final LaunchActivity activity;
    public final FlowCallback callback;
    public final AtomicBoolean cancelled;
    public final long startTime;

    public SplashAdRunnable(long startTime, AtomicBoolean cancelled, FlowCallback callback, LaunchActivity activity) {
        this.activity = activity;
        this.callback = callback;
        this.cancelled = cancelled;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        int i = LaunchActivity.defaultCode;
        AtomicBoolean atomicBoolean = this.cancelled;
        if (atomicBoolean.get()) {
            return;
        }
        long current = System.currentTimeMillis();
        long startTime = this.startTime;
        long factor = current - startTime;
        Log2.checkParameter("开始加载开屏广告, 距广告流程开始=" + factor + "ms", "msg");
        LaunchActivity launchActivity = this.activity;
        SplashAdSdk.loadSplashAd(launchActivity, new SplashAdCallback(startTime, atomicBoolean, this.callback, launchActivity));
    }
}
