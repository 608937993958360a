// Stand-in for the CSJ ad SDK's holder of the application context
package com.lorradex.core;

import android.app.ActivityThread;
import android.content.Context;

public final class ContextHolder {
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
