// Stand-in for the CSJ/Pangle ad SDK's entry point TTAdSdk (shrunk to K1.C_2; `a` is the SDK object).
// start() initialises at once; nothing is fetched.
package K1;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdManager;

public final class C_2 {
    public static final C_2 a = new C_2();

    /** set once start() has run; a test may clear it */
    public volatile boolean ready;

    private final TTAdManager manager = new TTAdManager();

    /** TTAdSdk.start: initialises, then answers on the main thread */
    public void start(Callback callback) {
        ready = true;
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    /** TTAdSdk.isSdkReady */
    public boolean ne() {
        return ready;
    }

    /** TTAdSdk.getAdManager */
    public TTAdManager v() {
        return manager;
    }

    /** TTAdSdk.Callback */
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
