/*
 * Lets an hu.yb dialog event close the delegate activity's dialog e together with the activity.
 */
package app.ads.ui;

import android.app.Dialog;

import com.lorradex.lh.hu;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 弹窗监听器：回调时若activity.e存在，则关闭它并结束activity。
 */
public final class DialogDismissListener implements hu.yb {
    public final TTDelegateActivity activity;

    public DialogDismissListener(TTDelegateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void yb(Dialog dialog) {
        Dialog hintDialog = this.activity.e;
        // When e is null nothing happens: the activity stays open, regardless of which dialog
        // triggered the call.
        if (hintDialog != null) {
            hintDialog.dismiss();
            this.activity.finish();
        }
    }
}
