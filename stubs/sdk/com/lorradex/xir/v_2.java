// Stand-in for the CSJ ad SDK's network change listener
package com.lorradex.xir;

import android.content.Context;
import android.content.Intent;

public interface v_2 {
    void yb(Context context, Intent intent, boolean isConnected, int networkType);

    long yb();
}
