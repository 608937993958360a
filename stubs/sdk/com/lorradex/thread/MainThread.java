// Stand-in for the CSJ ad SDK's main-thread poster
package com.lorradex.thread;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
