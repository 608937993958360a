/*
 * Runs one action on an activity chosen by type. Only type 1 does anything: it treats the activity
 * as a LaunchActivity. Every other type is a no-op.
 */
package app.ui;

import android.app.Activity;

import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class ActivityAction implements Runnable {
    public final int type;
    public final Activity activity;

    public ActivityAction(int type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 1:
                // 开屏广告结束：进入主页
                LaunchActivity launchActivity = (LaunchActivity) this.activity;
                // The adResolved flag makes this one-shot: once the launch is resolved, a later
                // run does not call proceedToMain again.
                if (!launchActivity.adResolved) {
                    launchActivity.adResolved = true;
                    launchActivity.proceedToMain();
                }
                break;
        }
    }
}
