/*
 * Runs as a NamedTask; both steps happen only when com.lorradex.gbs.sb.yb() returns a visitor,
 * otherwise the task does nothing.
 */
package app.ads.ui;

import android.util.SparseArray;

import com.lorradex.executor.NamedTask;
import com.lorradex.fe.yb;
import com.lorradex.gbs.ITTDownloadVisitor;
import com.lorradex.gt.ju;
import com.lorradex.it.hu;

import java.util.function.Function;

// 初始化下载访问器路径，并通知device_info_new服务
public final class DeviceInfoInitTask extends NamedTask {
    @Override
    public void run() {
        ITTDownloadVisitor visitor = com.lorradex.gbs.sb.yb();
        if (visitor != null) {
            Function<SparseArray<Object>, Object> configValue = com.lorradex.rm.v_2.pq().fl();
            // A missing config skips initPath, but the service is still notified.
            if (configValue != null) {
                visitor.initPath(yb.ne(configValue).booleanValue(1));
            }
            ((ju) hu.yb("device_info_new")).tn(null);
        }
    }

    public DeviceInfoInitTask(String taskName) {
        super(taskName);
    }
}
