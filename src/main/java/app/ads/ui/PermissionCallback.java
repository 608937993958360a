/*
 * Ends a delegate activity after either permission outcome. Both yb overloads queue a
 * DeviceInfoInitTask labelled checkNecessaryPermission on TaskExecutor with 1, and only then
 * finish the activity.
 */
package app.ads.ui;

import com.lorradex.executor.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

public final class PermissionCallback extends com.lorradex.hlx.u_2 {
    public final TTDelegateActivity activity;

    public PermissionCallback(TTDelegateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void yb(String permission) {
        TaskExecutor.execute(new DeviceInfoInitTask("checkNecessaryPermission"), 1);
        activity.finish();
    }

    @Override
    public void yb() {
        TaskExecutor.execute(new DeviceInfoInitTask("checkNecessaryPermission"), 1);
        activity.finish();
    }
}
