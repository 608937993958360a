package app.startup;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.widget.FrameLayout;

import app.splash.MainSplashAdListener;

import com.lorradex.qt.ne;

import tech.norlatix.localai.sdk.SplashAdManager;
import tech.norlatix.localai.ui.activity.MainActivity;

public final class SplashLifecycleObserver implements androidx.lifecycle.e_2 {
    public long lastPausedTime;
    public final MainActivity activity;

    public SplashLifecycleObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void E(androidx.lifecycle.w_2 owner) {
    }

    @Override
    public final void J(androidx.lifecycle.w_2 owner) {
        if (this.lastPausedTime != 0 && SystemClock.elapsedRealtime() - this.lastPausedTime >= 10000) {
            MainActivity mainActivity = this.activity;
            SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("QGLocalAI", 0);
            R2.h_2.d(sharedPreferences, "getSharedPreferences(...)");
            if (sharedPreferences.getBoolean("agreeProtocol", false)) {
                SharedPreferences sharedPreferences2 = mainActivity.getSharedPreferences("QGLocalAI", 0);
                R2.h_2.d(sharedPreferences2, "getSharedPreferences(...)");
                if (sharedPreferences2.getBoolean("adEnabled", true)) {
                    ne currentAd = SplashAdManager.cachedAd;
                    SharedPreferences sharedPreferences3 = mainActivity.getSharedPreferences("QGLocalAI", 0);
                    R2.h_2.d(sharedPreferences3, "getSharedPreferences(...)");
                    if (!sharedPreferences3.getBoolean("adEnabled", true)) {
                        SplashAdManager.destroyAd(SplashAdManager.cachedAd, null);
                        SplashAdManager.cachedAd = null;
                        return;
                    }
                    if (System.currentTimeMillis() - SplashAdManager.lastShowTime >= 20000) {
                        ne ad = SplashAdManager.cachedAd;
                        if (ad == null) {
                            SplashAdManager.loadAd(mainActivity);
                            return;
                        }
                        final FrameLayout container = SplashAdManager.createAdContainer(mainActivity);
                        ad.setSplashAdListener(new MainSplashAdListener(ad, container, mainActivity));
                        container.setVisibility(0);
                        ad.showSplashView(container);
                        SplashAdManager.showingAd = ad;
                        SplashAdManager.showingContainer = container;
                    }
                }
            }
        }
    }

    @Override
    public final void b(androidx.lifecycle.w_2 owner) {
    }

    @Override
    public final void c(androidx.lifecycle.w_2 owner) {
    }

    @Override
    public final void f(androidx.lifecycle.w_2 owner) {
    }

    @Override
    public final void q(androidx.lifecycle.w_2 owner) {
        this.lastPausedTime = SystemClock.elapsedRealtime();
    }
}
