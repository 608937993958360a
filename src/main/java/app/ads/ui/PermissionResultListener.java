/*
 * Routes a permission dialog outcome for a delegate activity. yb reports the permission string
 * through AdDialogHelper.confirmDialog and ne reports it through dismissDialog; each then finishes
 * the activity.
 */
package app.ads.ui;

import com.lorradex.ad.AdDialogHelper;
import com.lorradex.lh.pq;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

public final class PermissionResultListener implements pq.yb {
    public final TTDelegateActivity activity;

    public PermissionResultListener(TTDelegateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void yb(String permission) {
        AdDialogHelper.confirmDialog(permission);
        activity.finish();
    }

    @Override
    public void ne(String permission) {
        AdDialogHelper.dismissDialog(permission);
        activity.finish();
    }
}
