/*
 * Callback for an ActivityStarter launch that ignores success and only logs failures.
 */
package app.ads.ui;

import com.lorradex.activity.ActivityStarter;

/**
 * 权限请求回调：无参回调为空操作，出错时记录错误日志。
 */
public final class PermissionStartCallback implements ActivityStarter.Callback {
    @Override
    public void onStarted() {
    }

    @Override
    public void onError(Throwable error) {
        // error must be non-null here, since its toString() builds the log message.
        com.lorradex.ofd.o_2.yb("requestPermission->startActivity error :" + error.toString());
    }
}
