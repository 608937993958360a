// Stand-in for the CSJ ad SDK's mediation logger
package com.adbridge.log;

import android.util.Log;

public final class AdLogger {
    public static void logError(Throwable error) {
        Log.e("TTMediationSDK", String.valueOf(error), error);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }
}
