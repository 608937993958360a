/*
 * Handles a dialog being cancelled for a delegate activity. It passes the stored message to
 * AdDialogHelper.dismissDialog and then finishes the activity; both switch branches do the same,
 * so mode does not change the result.
 */
package app.ads.ui;

import android.content.DialogInterface;

import com.lorradex.ad.AdDialogHelper;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int mode;
    public final TTDelegateActivity activity;
    /**
     * Passed unchanged to dismissDialog; the dialog argument of onCancel is never read.
     */
    public final String message;

    public DialogCancelListener(TTDelegateActivity activity, String message, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        switch (mode) {
            default: {
                AdDialogHelper.dismissDialog(message);
                activity.finish();
                break;
            }
            case 0: {
                AdDialogHelper.dismissDialog(message);
                activity.finish();
                break;
            }
        }
    }
}
