/*
 * Only s_ does anything. It calls activity.g.sb() when b0 exists, b0.yb() returns false and g is
 * not null. The other four callbacks have empty bodies.
 */
package app.ads.ui;

import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoScrollWebPageActivity;

public final class VideoScrollListener implements com.lorradex.azl.v_2.v_3 {
    public final TTVideoScrollWebPageActivity activity;

    public VideoScrollListener(TTVideoScrollWebPageActivity activity) {
        this.activity = activity;
    }

    @Override public void s_() {
        if (activity.b0 != null && !activity.b0.yb() && activity.g != null)
            activity.g.sb();
    }

    @Override public void yb(long current, long total) {}

    @Override public void t_() {}

    @Override public void v_() {}

    @Override public void u_() {}
}
