/*
 * Closes a TTNativePageActivity from a click. actionType is stored at construction, but both
 * switch branches call finish(), so every value, 0 or otherwise, behaves the same.
 */
package app.ads.ui;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;

/**
 * 原生广告页按钮的点击监听器，任何actionType下都关闭页面。
 */
public final class NativePageCloseListener implements View.OnClickListener {
    public final int actionType;
    public final TTNativePageActivity activity;

    public NativePageCloseListener(TTNativePageActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Case 0 and default run identical code.
        switch (actionType) {
            case 0:
                activity.finish();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
