// Stand-in for the CSJ ad SDK's logger
package com.lorradex.ofd;

import android.util.Log;

public final class o_2 {
    public static void yb(String message) {
        Log.e("TTAdSdk", message);
    }

    public static void yb(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
