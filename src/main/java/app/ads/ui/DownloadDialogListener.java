/*
 * Handles a five-callback sb.yb dialog for TTDelegateActivity. The three action callbacks look up
 * the ad record for codeId once, pass a URL from it to activity.q with type 1 or 2 (or codeId to
 * activity.u), and hand activity.h along as the callback before hiding h. The other two report the
 * dialog through AdDialogHelper and finish the activity.
 */
package app.ads.ui;

import android.app.Dialog;

import com.lorradex.ad.AdDialogHelper;
import com.lorradex.lh.sb;
import com.lorradex.ss.tn;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 弹窗按钮监听器：按按钮调用activity.q或activity.u并隐藏activity.h，
 * 或上报后结束activity。
 */
public final class DownloadDialogListener implements sb.yb {
    public final TTDelegateActivity activity;
    public final String slotId;
    public final String codeId;
    public com.lorradex.ft.l_2 adInfo = null;

    public DownloadDialogListener(TTDelegateActivity activity, String slotId, String codeId) {
        this.activity = activity;
        this.slotId = slotId;
        this.codeId = codeId;
    }

    @Override
    public void yb(Dialog dialog) {
        AdDialogHelper.confirmDialog(slotId);
        activity.finish();
    }

    @Override
    public void hu(Dialog dialog) {
        // 首次使用时按codeId加载
        if (this.adInfo == null) {
            this.adInfo = tn.yb(this.codeId);
        }
        if (this.adInfo != null) {
            String actionUrl = this.adInfo.u();
            // h is used twice: as the u_2 callback passed to q and, below, as the dialog to hide.
            com.lorradex.lh.u_2 cb = this.activity.h;
            this.activity.q(actionUrl, slotId, 2, false, cb);
        }
        // Hiding happens even if no ad record was found, so the dialog closes without q being
        // called.
        Dialog currentDialog = this.activity.h;
        if (currentDialog != null) {
            currentDialog.hide();
        }
    }

    @Override
    public void yb() {
        // Same flow as hu, but with the gi() URL and type 1.
        if (this.adInfo == null) {
            this.adInfo = tn.yb(this.codeId);
        }
        if (this.adInfo != null) {
            String actionUrl = this.adInfo.gi();
            com.lorradex.lh.u_2 cb = this.activity.h;
            this.activity.q(actionUrl, slotId, 1, false, cb);
        }
        Dialog currentDialog = this.activity.h;
        if (currentDialog != null) {
            currentDialog.hide();
        }
    }

    @Override
    public void ne(Dialog dialog) {
        com.lorradex.lh.u_2 cb = this.activity.h;
        this.activity.u(this.codeId, slotId, false, cb);
        Dialog currentDialog = this.activity.h;
        if (currentDialog != null) {
            currentDialog.hide();
        }
    }

    @Override
    public void v(Dialog dialog) {
        AdDialogHelper.dismissDialog(slotId);
        activity.finish();
    }
}
