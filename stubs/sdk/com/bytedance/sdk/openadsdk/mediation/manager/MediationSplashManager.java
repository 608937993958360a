// Stand-in for the CSJ/Pangle ad SDK's MediationSplashManager (a splash ad's mediation handle).
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationSplashManager {
    void destroy();
}
