// Stand-in for the CSJ/Pangle ad SDK's entry point TTAdSdk (`INSTANCE` is the SDK object).
// start() initialises at once; nothing is fetched.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    public static final TTAdSdk INSTANCE = new TTAdSdk();

    /** set once start() has run; a test may clear it */
    public volatile boolean ready;

    private final TTAdManager manager = new TTAdManager();

    /** initialises, then answers on the main thread */
    public void start(Callback callback) {
        ready = true;
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public boolean isSdkReady() {
        return ready;
    }

    public TTAdManager getAdManager() {
        return manager;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
