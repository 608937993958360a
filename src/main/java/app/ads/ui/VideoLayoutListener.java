/*
 * Toggles view A of a TTVideoWebPageActivity between filling its parent and its normal placement.
 * With status true it hides oj and p, saves A's margins and size into D, C, E and F, and then sets
 * MATCH_PARENT with zero margins. With status false it shows oj and p and writes the saved values
 * back.
 */
package app.ads.ui;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;

public final class VideoLayoutListener implements com.lorradex.azl.v_2.ne {
    public final TTVideoWebPageActivity activity;

    public VideoLayoutListener(TTVideoWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void yb(boolean status) {
        ViewGroup.MarginLayoutParams layoutParams;
        // Recorded before the finishing check, so K reflects the latest status even when the
        // layout is left unchanged.
        activity.K = status;
        if (activity.isFinishing()) return;
        if (status) {
            // Hide the surrounding views and let the video fill the screen
            com.lorradex.iov.v_2.yb(activity.oj, View.GONE);
            com.lorradex.iov.v_2.yb(activity.p, View.GONE);
            layoutParams = (ViewGroup.MarginLayoutParams)activity.A.getLayoutParams();
            // These saves must come before A is stretched below. A false call that arrives without
            // an earlier true call restores whatever D, C, E and F already hold.
            activity.D = layoutParams.leftMargin;
            activity.C = layoutParams.topMargin;
            activity.E = layoutParams.width;
            activity.F = layoutParams.height;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            activity.A.setLayoutParams(layoutParams);
        } else {
            com.lorradex.iov.v_2.yb(activity.oj, View.VISIBLE);
            com.lorradex.iov.v_2.yb(activity.p, View.VISIBLE);
            layoutParams = (ViewGroup.MarginLayoutParams)activity.A.getLayoutParams();
            layoutParams.width = activity.E;
            layoutParams.height = activity.F;
            layoutParams.leftMargin = activity.D;
            layoutParams.topMargin = activity.C;
            activity.A.setLayoutParams(layoutParams);
        }
    }
}
