/*
 * Three-callback tn.yb listener for TTDelegateActivity. yb and ne report through AdDialogHelper
 * and finish. v depends on the activity's dialog f and on cancelable: with f present, a cancelable
 * listener reports a dismissal and finishes; otherwise the fallback dialog is shown and f is
 * dismissed while the activity stays open.
 */
package app.ads.ui;

import android.app.Dialog;

import com.lorradex.ad.AdDialogHelper;
import com.lorradex.lh.tn;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 弹窗监听器：yb/ne上报后结束activity；v在activity.f存在时，
 * 若cancelable则上报并结束，否则显示备用弹窗并关闭activity.f。
 */
public final class PermissionDeniedListener implements tn.yb {
    public final TTDelegateActivity activity;
    public final String logTag;
    public final boolean cancelable;
    /**
     * Fallback dialog given at construction; it may be null, in which case nothing is shown.
     */
    public final Dialog dialog;

    public PermissionDeniedListener(TTDelegateActivity activity, String logTag, boolean cancelable, Dialog dialog) {
        this.activity = activity;
        this.logTag = logTag;
        this.cancelable = cancelable;
        this.dialog = dialog;
    }

    @Override
    public void yb(Dialog dialog) {
        AdDialogHelper.confirmDialog(logTag);
        activity.finish();
    }

    @Override
    public void ne(Dialog dialog) {
        AdDialogHelper.dismissDialog(logTag);
        activity.finish();
    }

    @Override
    public void v(Dialog dialog) {
        TTDelegateActivity target = this.activity;
        // With f null, v does nothing.
        if (target.f != null) {
            if (cancelable) {
                AdDialogHelper.dismissDialog(logTag);
                activity.finish();
                return;
            }
            if (this.dialog != null) {
                this.dialog.show();
            }
            target.f.dismiss();
        }
    }
}
