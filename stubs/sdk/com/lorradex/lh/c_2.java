// Stand-in for the CSJ ad SDK's dialog lh.c_2 with its listener
package com.lorradex.lh;

import android.app.Dialog;

public class c_2 {
    public interface yb {
        void yb(Dialog dialog);
    }
}
