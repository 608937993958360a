// Stand-in for Umeng crash SDK's debug-log switch
package com.umeng.crash.internal;

public final class CrashDebug {
    public static boolean enabled;
}
