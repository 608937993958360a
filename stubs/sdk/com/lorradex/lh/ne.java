// Stand-in for the CSJ ad SDK's permission dialog lh.ne with its buttons' listener
package com.lorradex.lh;

import android.app.Dialog;

public class ne {
    public interface yb {
        void yb(Dialog dialog);
        void ne(Dialog dialog);
        void v(Dialog dialog);
    }
}
