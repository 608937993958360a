// Stand-in for the CSJ ad SDK's native video controller
package com.lorradex.ipr;

import android.content.Context;

public interface hu {
    void u();

    State e();

    void l();

    void l(boolean resume);

    boolean z();

    void sb();

    void yb(Context context, int networkType);

    interface State {
        boolean uq();
    }
}
