// Stand-in for the CSJ ad SDK's permission result dialog lh.pq with its listener
package com.lorradex.lh;

public class pq {
    public interface yb {
        void yb(String permission);
        void ne(String permission);
    }
}
