// Stand-in for the CSJ ad SDK's main-thread handler
package com.lorradex.ofd;

import android.os.Handler;
import android.os.Looper;

public final class gi {
    public static Handler ne() {
        return new Handler(Looper.getMainLooper());
    }
}
