// Stand-in for the CSJ ad SDK's TTWebPageActivity (a landing page), with the members its listeners use
package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.os.Handler;

public abstract class TTWebPageActivity extends Activity {
    public Handler C;

    public abstract void b();

    public abstract boolean g();
}
