// Stand-in for the CSJ ad SDK's view helper
package com.lorradex.iov;

import android.content.Context;
import android.view.View;

public final class v_2 {
    public static void yb(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    // dp to px
    public static int v(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
