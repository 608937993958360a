/*
 * Relays player events to activity.g. The error callback and ne call g.u() when activity.a() is
 * true, and yb calls g.l() only when g and g.e() exist and g.e().uq() is true.
 */
package app.ads.ui;

import com.lorradex.vov.ne;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;

public final class VideoPlayerCallback implements ne.yb {
    public final TTVideoWebPageActivity activity;

    public VideoPlayerCallback(TTVideoWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ne() {
        if (activity.a())
            activity.g.u();
    }

    @Override
    public void yb() {
        if (activity.g != null && activity.g.e() != null && activity.g.e().uq())
            activity.g.l();
    }

    @Override
    public void yb(int code, String message, boolean flag) {
        if (activity.a())
            activity.g.u();
    }
}
