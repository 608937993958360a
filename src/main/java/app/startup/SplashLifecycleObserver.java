/*
 * Lifecycle observer on MainActivity that shows a splash ad again when the app returns to the
 * foreground. onStop stamps the monotonic clock, and onStart compares against that stamp. After at
 * least 10 seconds away, with the protocol accepted, ads enabled and at least 20 wall-clock
 * seconds since the last ad was shown, it shows the cached ad in a fresh container. If no ad is
 * cached, it starts loading one for a later return. The other lifecycle callbacks do nothing.
 */
package app.startup;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.splash.MainSplashAdListener;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import kotlin.jvm.internal.Intrinsics;

import tech.norlatix.localai.sdk.SplashAdManager;
import tech.norlatix.localai.ui.activity.MainActivity;

public final class SplashLifecycleObserver implements DefaultLifecycleObserver {
    /**
     * Holds the elapsedRealtime value of the last onStop. It stays 0 until the first stop, so the
     * first onStart never shows an ad.
     */
    public long lastPausedTime;
    public final MainActivity activity;

    public SplashLifecycleObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes. For
        // example, a stop at 50000 and a start at 58000 give 8000, which is under 10000, so
        // nothing happens.
        if (this.lastPausedTime != 0 && SystemClock.elapsedRealtime() - this.lastPausedTime >= 10000) {
            MainActivity mainActivity = this.activity;
            SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("QGLocalAI", 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
            // A missing key reads as not agreed, and a missing ad flag reads as enabled, so by
            // default only the agreement flag holds ads back.
            if (sharedPreferences.getBoolean("agreeProtocol", false)) {
                SharedPreferences sharedPreferences2 = mainActivity.getSharedPreferences("QGLocalAI", 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences2, "getSharedPreferences(...)");
                if (sharedPreferences2.getBoolean("adEnabled", true)) {
                    SharedPreferences sharedPreferences3 = mainActivity.getSharedPreferences("QGLocalAI", 0);
                    Intrinsics.checkNotNullExpressionValue(sharedPreferences3, "getSharedPreferences(...)");
                    if (!sharedPreferences3.getBoolean("adEnabled", true)) {
                        SplashAdManager.destroyAd(SplashAdManager.cachedAd, null);
                        SplashAdManager.cachedAd = null;
                        return;
                    }
                    // lastShowTime holds wall-clock milliseconds written when an ad shows. For
                    // example, a last show at 100000 with the time now at 115000 gives 15000, so
                    // no ad is shown this time.
                    if (System.currentTimeMillis() - SplashAdManager.lastShowTime >= 20000) {
                        CSJSplashAd ad = SplashAdManager.cachedAd;
                        if (ad == null) {
                            // Loading only fills the cache. Nothing is shown during this start.
                            SplashAdManager.loadAd(mainActivity);
                            return;
                        }
                        final FrameLayout container = SplashAdManager.createAdContainer(mainActivity);
                        // The listener is attached before showSplashView, so this display's show
                        // and close events reach it.
                        ad.setSplashAdListener(new MainSplashAdListener(ad, container, mainActivity));
                        container.setVisibility(View.VISIBLE);
                        ad.showSplashView(container);
                        SplashAdManager.showingAd = ad;
                        SplashAdManager.showingContainer = container;
                    }
                }
            }
        }
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        // The stamp is overwritten on every stop, so the gap is measured from the most recent time
        // the activity left the screen.
        this.lastPausedTime = SystemClock.elapsedRealtime();
    }
}
