/*
 * Closes the TTDelegateActivity after one report per callback; linkUrl is fixed at construction,
 * while linkInfo, when given, comes from the caller.
 */
package app.ads.ui;

import com.lorradex.hlx.yb;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 回调：无参时以linkUrl上报，带参时连同参数一起上报，两种情况下均结束activity。
 */
public final class LinkOpenTask extends com.lorradex.hlx.u_2 {
    public final TTDelegateActivity activity;
    public final String linkUrl;

    public LinkOpenTask(TTDelegateActivity activity, String linkUrl) {
        this.activity = activity;
        this.linkUrl = linkUrl;
    }

    @Override
    public void yb() {
        yb.yb(this.linkUrl);
        this.activity.finish();
    }

    @Override
    public void yb(String linkInfo) {
        // In both methods the report is made before finish.
        yb.yb(this.linkUrl, linkInfo);
        this.activity.finish();
    }
}
