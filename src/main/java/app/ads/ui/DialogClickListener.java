package app.ads.ui;

import android.content.DialogInterface;

import com.lorradex.iov.yb;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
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
                yb.v(message);
                activity.finish();
                break;
            }
            case 0: {
                yb.ne(message);
                activity.finish();
                break;
            }
        }
    }
}
