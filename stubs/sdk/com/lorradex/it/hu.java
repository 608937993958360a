// Stand-in for the CSJ ad SDK's service lookup by name: the stand-in has no services
package com.lorradex.it;

public final class hu {
    public static Object yb(String name) {
        return null;
    }
}
