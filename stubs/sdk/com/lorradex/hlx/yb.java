// Stand-in for the CSJ ad SDK's permission result dispatcher: nothing waits on it in the stand-in
package com.lorradex.hlx;

public final class yb {
    public static void yb(String key) {
    }

    public static void yb(String key, String permission) {
    }
}
