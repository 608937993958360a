/*
 * Handles connectivity broadcasts for a TTVideoWebPageActivity and ignores any other intent
 * action. On a change it may post a PostedTask carrying this receiver and may pass the new type to
 * the native video controller. It then stores the type in activity.X, so the next call compares
 * against it.
 */
package app.ads.ui;

import android.content.Context;
import android.content.Intent;

import com.lorradex.ofd.gi;
import com.lorradex.xir.hu;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;

import tasks.PostedTask;

public final class NetworkChangeReceiver implements com.lorradex.xir.v_2 {
    public final long createdAt;
    public final TTVideoWebPageActivity activity;

    public NetworkChangeReceiver(TTVideoWebPageActivity activity) {
        this.activity = activity;
        createdAt = hu.yb();
    }

    @Override
    public void yb(Context context, Intent intent, boolean isConnected, int networkType) {
        if (!"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) return;
        if (activity.X == 0 && networkType != 0 && activity.oj != null && activity.uq_2 != null)
            gi.ne().post(new PostedTask(2, this));
        if (activity.a != null && activity.a.getNativeVideoController() != null && !activity.g())
            if (activity.X != networkType)
                ((com.lorradex.ipr.hu)activity.a.getNativeVideoController()).yb(context, networkType);
        // Set last so both checks above still see the previous type; for example, X at 0 and a new
        // type of 1 can post the task.
        activity.X = networkType;
    }

    @Override
    public long yb() {
        return createdAt;
    }
}
