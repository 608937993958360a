// Stand-in for the CSJ/Pangle ad SDK's CSJSplashAd: a plain blue view that says it is an ad. A click on it is the skip
// button (close type 1); otherwise the ad closes itself when its 5 s count-down is over (type 2).
package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

public final class CSJSplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable countDownOver = () -> close(2);
    private SplashAdListener listener;
    private boolean closed;

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("Ad · tap to skip");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF1D4ED8);
        view.setOnClickListener(v -> close(1));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> {
            if (closed) return;
            if (listener != null) listener.onSplashAdShow(this);
            handler.postDelayed(countDownOver, 5000);
        });
    }

    public MediationSplashManager getMediationManager() {
        return () -> {
            closed = true;
            handler.removeCallbacks(countDownOver);
        };
    }

    private void close(int closeType) {
        if (closed) return;
        closed = true;
        handler.removeCallbacks(countDownOver);
        if (listener != null) listener.onSplashAdClose(this, closeType);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
