// Stand-in for the CSJ ad SDK's video progress listener
package com.lorradex.uqp;

public abstract class yb {
    public abstract void yb(long current, long total);
}
