/*
 * Maps six callbacks of a v_2 dialog to actions on TTDelegateActivity. Three resolve the ad record
 * for codeId, cache it in adInfo, and pass one of its URLs to activity.q with type 1, 2 or 3; one
 * hands codeId to activity.u; two report through AdDialogHelper and finish the activity.
 */
package app.ads.ui;

import android.app.Dialog;

import com.lorradex.ad.AdDialogHelper;
import com.lorradex.ss.tn;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 弹窗按钮监听器：按按钮以不同类型调用activity.q或activity.u，
 * 或上报后结束activity。
 */
public final class DownloadConfirmListener implements com.lorradex.lh.v_2.yb {
    public final TTDelegateActivity activity;
    public final String slotId;
    public final String codeId;
    public final String title;
    public final String message;
    public final String buttonText;
    /**
     * Loaded on first need and reused; if tn.yb returns null, the lookup is retried on the next
     * press.
     */
    public com.lorradex.ft.l_2 adInfo = null;

    public DownloadConfirmListener(TTDelegateActivity activity, String slotId, String codeId, String title, String message, String buttonText) {
        this.activity = activity;
        this.slotId = slotId;
        this.codeId = codeId;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
    }

    @Override
    public void yb(Dialog dialog) {
        AdDialogHelper.confirmDialog(slotId);
        activity.finish();
    }

    @Override
    public void ne(Dialog dialog) {
        // No callback is passed, the activity stays open and no dialog is hidden here.
        activity.u(this.codeId, slotId, false, null);
    }

    @Override
    public void tn(Dialog dialog) {
        if (this.adInfo == null) {
            this.adInfo = tn.yb(this.codeId);
        }
        if (this.adInfo != null) {
            String actionUrl = this.adInfo.gi();
            activity.q(actionUrl, slotId, 1, false, null);
        }
    }

    @Override
    public void hu(Dialog dialog) {
        if (this.adInfo == null) {
            this.adInfo = tn.yb(this.codeId);
        }
        if (this.adInfo != null) {
            String actionUrl = this.adInfo.u();
            activity.q(actionUrl, slotId, 2, false, null);
        }
    }

    @Override
    public void l(Dialog dialog) {
        // Runs before the lookup, so it happens even when no ad record is found.
        TTDelegateActivity.e(title, message, buttonText);
        if (this.adInfo == null) {
            this.adInfo = tn.yb(this.codeId);
        }
        if (this.adInfo != null) {
            String actionUrl = this.adInfo.c();
            activity.q(actionUrl, slotId, 3, false, null);
        }
    }

    @Override
    public void v(Dialog dialog) {
        AdDialogHelper.dismissDialog(slotId);
        activity.finish();
    }
}
