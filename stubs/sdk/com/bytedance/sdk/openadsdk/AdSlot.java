// Stand-in for the CSJ/Pangle ad SDK's AdSlot: the fields the app writes one by one.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public final class AdSlot {
    public String a;   // code id
    public int b;      // image width
    public int c;      // image height
    public float d;    // express view width (dp)
    public float e;    // express view height (dp)
    public int f;      // ad count
    public boolean g;
    public boolean h;
    public String i;
    public String j;   // user id
    public int k;      // orientation
    public int l;
    public boolean m;
    public String n;
    public int o;
    public String p;
    public String q;
    public String r;
    public String s;
    public String t;
    public String u;
    public TTAdLoadType v;   // load type
    public MediationAdSlot w; // mediation slot
    public int x;
    public String y;
}
