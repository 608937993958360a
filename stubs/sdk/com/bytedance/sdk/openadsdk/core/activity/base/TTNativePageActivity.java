// Stand-in for the CSJ ad SDK's TTNativePageActivity (a native landing page), with the members its listeners use
package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.content.Context;

import com.lorradex.vov.ne;

public abstract class TTNativePageActivity extends Activity {
    public boolean F;
    public Context tn_3;
    public Player D;

    public abstract void yb(ne.yb callback);

    public abstract void st();

    public abstract void ju();

    public interface Player {
        void v(boolean muted);
    }
}
