// Stand-in for the CSJ ad SDK's video view azl.v_2, with its listeners (full screen, playback)
package com.lorradex.azl;

public class v_2 {
    public interface ne {
        void yb(boolean fullScreen);
    }

    public interface v_3 {
        void s_();

        void t_();

        void u_();

        void v_();

        void yb(long current, long total);
    }
}
