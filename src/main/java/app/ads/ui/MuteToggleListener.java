/*
 * Click handler for a native page mute button: the activity's F field holds the mute state, and
 * each click flips it, reloads the icon and passes the new state to D.
 */
package app.ads.ui;

import android.view.View;
import android.widget.ImageView;

import com.lorradex.ofd.kv;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;

/**
 * 静音/取消静音监听器，切换activity的静音标志，更新图标并把新状态传给activity.D。
 */
public final class MuteToggleListener implements View.OnClickListener {
    public final TTNativePageActivity activity;
    public final ImageView muteIcon;

    public MuteToggleListener(TTNativePageActivity activity, ImageView muteIcon) {
        this.activity = activity;
        this.muteIcon = muteIcon;
    }

    @Override
    public void onClick(View v) {
        TTNativePageActivity context = this.activity;
        boolean newState = !context.F;
        this.activity.F = newState;
        // Example: F false becomes true, so the icon is loaded by the tag tt_mute; the next click
        // gives tt_unmute.
        String tag = newState ? "tt_mute" : "tt_unmute";
        kv.yb(context.tn_3, tag, muteIcon, 320);
        // F is read after the write, so D receives the new state, not the old one.
        context.D.v(this.activity.F);
    }
}
