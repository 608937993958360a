/*
 * Handles a dialog button click for a delegate activity. Mode 0 reports the stored message through
 * AdDialogHelper.confirmDialog, any other mode through cancelDialog, and then the activity is
 * finished either way. The pressed button index is ignored, so the outcome is fixed when the
 * listener is built.
 */
package app.ads.ui;

import android.content.DialogInterface;

import com.lorradex.ad.AdDialogHelper;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 means confirm; every other value, negatives included, takes the default cancel branch.
     */
    public final int mode;
    public final TTDelegateActivity activity;
    public final String message;

    public DialogClickListener(TTDelegateActivity activity, String message, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            default: {
                AdDialogHelper.cancelDialog(message);
                activity.finish();
                break;
            }
            case 0: {
                AdDialogHelper.confirmDialog(message);
                activity.finish();
                break;
            }
        }
    }
}
