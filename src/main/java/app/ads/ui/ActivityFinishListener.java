/*
 * Closes the host TTDelegateActivity from a c_2.yb dialog event, ignoring which dialog raised it.
 */
package app.ads.ui;

import android.app.Dialog;

import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 简单的Activity结束监听器：回调时直接finish，无其他清理逻辑。
 */
public final class ActivityFinishListener implements com.lorradex.lh.c_2.yb {
    public final TTDelegateActivity activity;

    public ActivityFinishListener(TTDelegateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void yb(Dialog dialog) {
        this.activity.finish();
    }
}
