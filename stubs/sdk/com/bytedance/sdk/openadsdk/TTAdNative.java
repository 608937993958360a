// Stand-in for the CSJ/Pangle ad SDK's TTAdNative: nothing is fetched; each load answers on the main thread
// with a blank ad (or, when a test set loadError, with that error).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adsdk.splash.AdError;
import com.lorradex.qt.ju;
import com.lorradex.qt.ne;

import java.util.Collections;
import java.util.List;

import K1.b_2;

public final class TTAdNative {
    /** For a test: the error each load answers with instead of an ad (null: loads succeed) */
    public static AdError loadError;
    /** For a test: how many ms a load takes before it answers */
    public static long loadDelayMs;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(b_2 slot, CSJSplashAdListener listener, int timeout) {
        AdError error = loadError;
        handler.postDelayed(() -> {
            if (error != null) {
                listener.onSplashLoadFail(error);
                return;
            }
            ne ad = new ne();
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        }, loadDelayMs);
    }

    public void loadBannerExpressAd(b_2 slot, NativeExpressAdListener listener) {
        AdError error = loadError;
        handler.postDelayed(() -> {
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
                return;
            }
            listener.onNativeExpressAdLoad(Collections.singletonList(new ju(context, slot.d, slot.e)));
        }, loadDelayMs);
    }

    public void loadRewardVideoAd(b_2 slot, RewardVideoAdListener listener) {
        AdError error = loadError;
        handler.postDelayed(() -> {
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        }, loadDelayMs);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(ne ad);

        void onSplashLoadFail(AdError error);

        void onSplashRenderSuccess(ne ad);

        void onSplashRenderFail(ne ad, AdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<ju> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
