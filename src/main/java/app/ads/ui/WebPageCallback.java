/*
 * Reacts to player events on a TTWebPageActivity. The error callback and ne both call
 * activity.b(), while yb removes pending messages with what set to 10 from C, but only when
 * activity.g() is true.
 */
package app.ads.ui;

import com.lorradex.vov.ne;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;

public final class WebPageCallback implements ne.yb {
    public final TTWebPageActivity activity;

    public WebPageCallback(TTWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void yb(int code, String message, boolean flag) {
        activity.b();
    }

    @Override
    public void ne() {
        activity.b();
    }

    @Override
    public void yb() {
        if (activity.g())
            activity.C.removeMessages(10);
    }
}
