// Stand-in for the CSJ ad SDK's plugin runtime (Pangle); the stand-in is part of the app, so always ready
package com.lorradex.runtime;

import com.lorradex.lifecycle.LifecycleRegistrar;

public final class SdkRuntime {
    private static final SdkRuntime INSTANCE = new SdkRuntime();
    private final LifecycleRegistrar registrar = new LifecycleRegistrar();

    public static SdkRuntime getInstance() {
        return INSTANCE;
    }

    public LifecycleRegistrar getLifecycleRegistrar() {
        return registrar;
    }

    public boolean isReady(boolean wait) {
        return true;
    }
}
