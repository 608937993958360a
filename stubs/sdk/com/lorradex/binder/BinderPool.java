// Stand-in for the CSJ ad SDK's binder pool of its multi-process mode; the stand-in runs in one process and has none
package com.lorradex.binder;

import android.content.Context;
import android.os.IBinder;

public final class BinderPool {
    private static final BinderPool INSTANCE = new BinderPool();

    public static BinderPool getInstance(Context context) {
        return INSTANCE;
    }

    public IBinder queryBinder(int code) {
        return null;
    }
}
