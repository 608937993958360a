// Stand-in for the CSJ ad SDK's dialog lh.hu with its listener
package com.lorradex.lh;

import android.app.Dialog;

public class hu {
    public interface yb {
        void yb(Dialog dialog);
    }
}
