/*
 * Reacts to a TTScrollView visibility callback through activity.g. When shown and g.z() is false
 * it calls l(false), otherwise l(). A g that is null or not an hu is left alone.
 */
package app.ads.ui;

import com.lorradex.ipr.hu;
import com.lorradex.ry.TTScrollView;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoScrollWebPageActivity;

public final class ScrollViewCallback implements TTScrollView.yb {
    public final TTVideoScrollWebPageActivity activity;

    public ScrollViewCallback(TTVideoScrollWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void yb(boolean isShow) {
        try {
            if (activity.g != null && activity.g instanceof hu) {
                if (isShow && !activity.g.z())
                    ((hu)activity.g).l(false);
                else
                    activity.g.l();
            }
        } catch (Throwable e) {
            // Any throwable is logged and swallowed, so the scroll view never sees a failure from
            // this callback.
            com.lorradex.ofd.o_2.yb("TTVideoScrollWebPageActivity", "onCreate isShow error", e);
        }
    }
}
