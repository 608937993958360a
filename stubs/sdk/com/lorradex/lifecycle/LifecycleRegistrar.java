// Stand-in for the CSJ ad SDK's slot for one set of activity lifecycle callbacks, registered with the application
package com.lorradex.lifecycle;

import android.app.ActivityThread;
import android.app.Application;

public final class LifecycleRegistrar {
    private Application.ActivityLifecycleCallbacks callbacks;

    public void setCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        Application app = ActivityThread.currentApplication();
        if (this.callbacks != null) app.unregisterActivityLifecycleCallbacks(this.callbacks);
        this.callbacks = callbacks;
        if (callbacks != null) app.registerActivityLifecycleCallbacks(callbacks);
    }
}
