package app.startup;

import android.widget.FrameLayout;

import com.adsdk.splash.AdError;
import com.adsdk.splash.SplashAd;

import java.util.concurrent.atomic.AtomicBoolean;

import adsupport.AdnFunctionRegistry;
import scope.FlowCallback;
import splashad.SplashAdLoadListener;
import tech.norlatix.localai.sdk.SplashAdSdk;
import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class SplashAdCallback extends SplashAdLoadListener {
    public final LaunchActivity $activity;
    public final long $startTime;
    public final AtomicBoolean $cancelled;
    public final FlowCallback $callback;

    public SplashAdCallback(long startTime, AtomicBoolean cancelled, FlowCallback callback, LaunchActivity activity) {
        this.$activity = activity;
        this.$startTime = startTime;
        this.$cancelled = cancelled;
        this.$callback = callback;
    }

    @Override
    public final void onLoadFailed(AdnFunctionRegistry error) {
        super.onLoadFailed(error);
        String msg = "开屏广告加载失败: " + error.getMsg() + " " + error.getCode();
        int i = LaunchActivity.defaultCode;
        this.$activity.reportAdStatus(this.$startTime, msg);
    }

    @Override
    public final void onAdLoaded(SplashAd ad) {
        super.onAdLoaded(ad);
        boolean z = true;
        if (this.$cancelled.get() || this.$activity.isFinishing() || this.$activity.isDestroyed()) {
            z = false;
        }
        if (!z) {
            SplashAdSdk.release(ad, null);
            return;
        }
        LaunchActivity launchActivity = this.$activity;
        FrameLayout layout = SplashAdSdk.createContainer(launchActivity);
        ad.setSplashAdListener(new SplashAdListener(this.$startTime, launchActivity, this.$callback, ad, layout));
        layout.setVisibility(0);
        ad.showSplashView(layout);
        SplashAdSdk.currentAd = ad;
        SplashAdSdk.currentLayout = layout;
    }

    @Override
    public final void onRenderFailed(SplashAd ad, AdError error) {
        super.onRenderFailed(ad, error);
        String msg = "开屏广告渲染失败: " + error.getMsg() + " " + error.getCode();
        int i = LaunchActivity.defaultCode;
        this.$activity.reportAdStatus(this.$startTime, msg);
    }
}
