// Stand-in for the CSJ ad SDK's download prompt dialog lh.uq with its buttons' listener
package com.lorradex.lh;

import android.app.Dialog;

public class uq {
    public interface yb {
        void yb(Dialog dialog);
        void ne(Dialog dialog);
    }
}
