// Stand-in for the CSJ ad SDK's TTScrollView, with its listener (the video shown or scrolled away)
package com.lorradex.ry;

public class TTScrollView {
    public interface yb {
        void yb(boolean isShow);
    }
}
