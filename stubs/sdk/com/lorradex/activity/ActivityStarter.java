// Stand-in for the CSJ ad SDK's activity starter
package com.lorradex.activity;

import android.content.Context;
import android.content.Intent;

import com.lorradex.ofd.yb;

public final class ActivityStarter {
    public static void start(Context context, Intent intent, yb.yb_2 callback) {
        try {
            context.startActivity(intent);
            if (callback != null) callback.yb();
        } catch (Throwable e) {
            if (callback != null) callback.yb(e);
        }
    }
}
