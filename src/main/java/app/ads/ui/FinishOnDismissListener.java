/*
 * Finishes the given delegate activity whenever the dialog it is registered on is dismissed,
 * whatever caused the dismissal; the dialog itself is left untouched.
 */
package app.ads.ui;

import android.content.DialogInterface;

import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final TTDelegateActivity activity;

    public FinishOnDismissListener(TTDelegateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
