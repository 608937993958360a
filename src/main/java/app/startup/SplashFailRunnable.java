/*
 * Runnable that ends the splash ad step as a failure. The first effective run reports the failure
 * message and the elapsed time, then moves on to the main screen.
 */
package app.startup;

import kotlin.jvm.internal.Intrinsics;

import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class SplashFailRunnable implements Runnable {
    public final LaunchActivity activity;
    public final String msg;
    public final long startTime;

    public SplashFailRunnable(LaunchActivity launchActivity, String str, long startTime) {
        this.activity = launchActivity;
        this.msg = str;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        LaunchActivity launchActivity = this.activity;
        // adResolved is a flag on LaunchActivity that marks the ad step as settled. Once it is
        // set, a later or repeated run returns here, so this runnable never reports or proceeds
        // twice.
        if (launchActivity.adResolved) {
            return;
        }
        // The flag is set before reporting and navigating, so a second run cannot start these
        // steps while this run is still in them.
        launchActivity.adResolved = true;
        String str = this.msg;
        Intrinsics.checkNotNullParameter("\u5f00\u5c4f\u5e7f\u544a\u5931\u8d25: " + str, "msg");
        // The elapsed time is wall-clock milliseconds, so startTime must come from
        // System.currentTimeMillis.
        launchActivity.reportAdEvent(System.currentTimeMillis() - this.startTime, str, false);
        launchActivity.proceedToMain();
    }
}
