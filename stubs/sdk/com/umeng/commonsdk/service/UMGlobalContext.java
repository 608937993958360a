// Stand-in for Umeng's holder of the application context
package com.umeng.commonsdk.service;

import android.app.ActivityThread;
import android.content.Context;

public final class UMGlobalContext {
    public static Context getAppContext() {
        return ActivityThread.currentApplication();
    }
}
