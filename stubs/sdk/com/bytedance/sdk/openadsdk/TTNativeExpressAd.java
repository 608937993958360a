// Stand-in for the CSJ/Pangle ad SDK's TTNativeExpressAd: a plain amber express view, rendered at the size the ad slot
// asked for.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class TTNativeExpressAd {
    private final View view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;

    public TTNativeExpressAd(Context context, float width, float height) {
        this.view = new View(context);
        this.view.setBackgroundColor(0xFFF59E0B);
        this.width = width;
        this.height = height;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ExpressAdInteractionListener l = listener;
            if (l == null) return;
            l.onRenderSuccess(view, width, height);
            // This show callback fires right after the render callback, whether or not the view is
            // on screen; the real SDK reports a show only once the ad is displayed.
            l.onAdShow(view, 0);
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
