/*
 * Adapts the gi.yb dialog callback so that it finishes the given delegate activity; the dialog
 * passed in is not used.
 */
package app.ads.ui;

import android.app.Dialog;

import com.lorradex.lh.gi;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

public final class FinishOnDialogListener implements gi.yb {
    public final TTDelegateActivity activity;

    public FinishOnDialogListener(TTDelegateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void yb(Dialog dialog) {
        activity.finish();
    }
}
