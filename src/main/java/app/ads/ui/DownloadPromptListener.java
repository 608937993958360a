/*
 * Two-button uq.yb listener: yb reports confirmDialog and ne reports cancelDialog for logTag, and
 * each then finishes the activity.
 */
package app.ads.ui;

import android.app.Dialog;

import com.lorradex.ad.AdDialogHelper;
import com.lorradex.lh.uq;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 弹窗监听器：两个按钮分别上报不同状态，随后都结束activity。
 */
public final class DownloadPromptListener implements uq.yb {
    public final TTDelegateActivity activity;
    /**
     * Identifier passed to every AdDialogHelper report from this listener.
     */
    public final String logTag;

    public DownloadPromptListener(TTDelegateActivity activity, String logTag) {
        this.activity = activity;
        this.logTag = logTag;
    }

    @Override
    public void yb(Dialog dialog) {
        // The report is sent before finish() is called.
        AdDialogHelper.confirmDialog(logTag);
        activity.finish();
    }

    @Override
    public void ne(Dialog dialog) {
        AdDialogHelper.cancelDialog(logTag);
        activity.finish();
    }
}
