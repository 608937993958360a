// Stand-in for the CSJ/Pangle ad SDK's MediationAdSlot: the fields the app writes one by one.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.Map;

public final class MediationAdSlot {
    public String a;
    public boolean b;                // muted
    public Map<String, Object> c;    // extra objects
    public float d;
    public float e;
}
