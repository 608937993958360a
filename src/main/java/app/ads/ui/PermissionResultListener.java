package app.ads.ui;

import com.lorradex.iov.yb;
import com.lorradex.lh.pq;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

public final class PermissionResultListener implements pq.yb {
    public final TTDelegateActivity activity;

    public PermissionResultListener(TTDelegateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void yb(String permission) {
        yb.ne(permission);
        activity.finish();
    }

    @Override
    public void ne(String permission) {
        yb.hu(permission);
        activity.finish();
    }
}
