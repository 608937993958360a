// Stand-in for the CSJ ad SDK's dislike dialog, with its listener (shown, cancelled, an item chosen)
package com.lorradex.vov;

public class ne {
    public interface yb {
        void yb();
        void ne();
        void yb(int position, String value, boolean enforce);
    }
}
