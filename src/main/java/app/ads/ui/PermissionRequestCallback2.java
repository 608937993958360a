package app.ads.ui;

import com.lorradex.ofd.yb;

/**
 * 权限请求回调：无参回调为空操作，出错时记录错误日志。
 */
public final class PermissionRequestCallback2 implements yb.yb_2 {
    @Override
    public void yb() {
    }

    @Override
    public void yb(Throwable error) {
        com.lorradex.ofd.o_2.yb("requestPermission->startActivity error :" + error.toString());
    }
}
