// Stand-in for the CSJ ad SDK's activity starter, with its result callback
package com.lorradex.activity;

import android.content.Context;
import android.content.Intent;

public final class ActivityStarter {
    public static void start(Context context, Intent intent, Callback callback) {
        try {
            context.startActivity(intent);
            if (callback != null) callback.onStarted();
        } catch (Throwable e) {
            if (callback != null) callback.onError(e);
        }
    }

    public interface Callback {
        void onStarted();

        void onError(Throwable error);
    }
}
