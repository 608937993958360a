/*
 * On each progress update, passes the current position to rm.v_2.pq().yb, but only while
 * activity.b() is true; total is ignored.
 */
package app.ads.ui;

import com.lorradex.uqp.yb;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;

public final class VideoProgressListener extends yb {
    public final TTVideoWebPageActivity activity;

    public VideoProgressListener(TTVideoWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void yb(long current, long total) {
        if (activity.b()) {
            com.lorradex.rm.v_2.pq().yb(current);
        }
    }
}
