/*
 * Adapts ne.yb events to the delegate activity's lifecycle: ne() and the three-argument yb finish
 * the activity, while the no-argument yb leaves it running.
 */
package app.ads.ui;

import com.lorradex.vov.ne;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 简单的Activity结束回调：ne和带参数的yb回调时结束activity，无参yb不做处理。
 */
public final class ActivityFinishCallback implements ne.yb {
    public final TTDelegateActivity activity;

    public ActivityFinishCallback(TTDelegateActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty, so this event leaves the activity open.
     */
    @Override
    public void yb() {
    }

    @Override
    public void ne() {
        this.activity.finish();
    }

    @Override
    public void yb(int rewardAmount, String rewardName, boolean playComplete) {
        this.activity.finish();
    }
}
