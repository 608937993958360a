// Stand-in for the CSJ ad SDK's activity starter, with its result callback
package com.lorradex.ofd;

public class yb {
    public interface yb_2 {
        void yb();

        void yb(Throwable error);
    }
}
