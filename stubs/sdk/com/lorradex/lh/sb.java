// Stand-in for the CSJ ad SDK's easy-download dialog lh.sb with its buttons' listener
package com.lorradex.lh;

import android.app.Dialog;

public class sb {
    public interface yb {
        void yb(Dialog dialog);
        void hu(Dialog dialog);
        void yb();
        void ne(Dialog dialog);
        void v(Dialog dialog);
    }
}
