// Stand-in for the CSJ ad SDK's permission request callback (granted, or denied with the permission)
package com.lorradex.hlx;

public abstract class u_2 {
    public abstract void yb();

    public abstract void yb(String permission);
}
