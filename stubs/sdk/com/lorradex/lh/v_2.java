// Stand-in for the CSJ ad SDK's app-info dialog lh.v_2 with its buttons' listener
package com.lorradex.lh;

import android.app.Dialog;

public class v_2 {
    public interface yb {
        void yb(Dialog dialog);
        void ne(Dialog dialog);
        void tn(Dialog dialog);
        void hu(Dialog dialog);
        void l(Dialog dialog);
        void v(Dialog dialog);
    }
}
