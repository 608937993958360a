// Stand-in for the CSJ ad SDK's clock
package com.lorradex.xir;

public final class hu {
    public static long yb() {
        return System.currentTimeMillis();
    }
}
