// Stand-in for the CSJ ad SDK's settings: no download config is set, video progress is not kept
package com.lorradex.rm;

import android.util.SparseArray;

import java.util.function.Function;

public final class v_2 {
    private static final v_2 INSTANCE = new v_2();

    public static v_2 pq() {
        return INSTANCE;
    }

    public Function<SparseArray<Object>, Object> fl() {
        return null;
    }

    public void yb(long position) {
    }
}
