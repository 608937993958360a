package callback;

import android.util.SparseArray;

import com.adbridge.log.AdLogger;

// Two helpers of the mediation code
public final class CallbackUtils {
    // Puts value under key1 and value2 under key2 (a call's selector and return class)
    public static void invoke(int value, SparseArray array, int key1, int key2, Object value2) {
        // If key1 equals key2, value2 overwrites value, since SparseArray holds one value per key.
        array.put(key1, value);
        array.put(key2, value2);
    }

    // Appends value, logs the finished line and starts the next one
    public static StringBuilder appendAndLog(StringBuilder sb, String value, String tag, String next) {
        sb.append(value);
        // The logged line includes value. sb is not cleared; the caller continues with the
        // returned builder.
        AdLogger.logVerbose(tag, sb.toString());
        return new StringBuilder(next);
    }
}
