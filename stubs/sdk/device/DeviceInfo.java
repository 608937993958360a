// Stand-in for the CSJ ad SDK's holder of the application context
package device;

import android.app.ActivityThread;
import android.content.Context;

public final class DeviceInfo {
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
