// Stand-in for the CSJ ad SDK's binder that carries a dialog callback to its dialog service
package com.lorradex.ipc;

import com.lorradex.ad.AdDialogHelper;

public class DialogListenerBinder {
    private final AdDialogHelper.DialogCallback callback;

    public DialogListenerBinder(AdDialogHelper.DialogCallback callback) {
        this.callback = callback;
    }
}
