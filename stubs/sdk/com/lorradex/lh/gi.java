// Stand-in for the CSJ ad SDK's dialog lh.gi with its listener
package com.lorradex.lh;

import android.app.Dialog;

public class gi {
    public interface yb {
        void yb(Dialog dialog);
    }
}
