/*
 * Hands TTNativePageActivity a fresh NativePageCallback on every click, giving that callback a
 * route back to this listener's activity.
 */
package app.ads.ui;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;

/**
 * 原生广告页点击监听器，点击时把NativePageCallback交给activity。
 */
public final class NativePageClickListener implements View.OnClickListener {
    public final TTNativePageActivity activity;

    public NativePageClickListener(TTNativePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new callback is made per click; none is reused between clicks.
        NativePageCallback callback = new NativePageCallback(this);
        activity.yb(callback);
    }
}
