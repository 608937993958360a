// Stand-in for the CSJ ad SDK's dialog lh.u_2 (the app-download dialog), with its render listener
package com.lorradex.lh;

import android.app.Dialog;
import android.content.Context;

import com.lorradex.wp.sb;

public abstract class u_2 extends Dialog {
    public u_2(Context context) {
        super(context);
    }

    public abstract void yb(sb listener);
}
