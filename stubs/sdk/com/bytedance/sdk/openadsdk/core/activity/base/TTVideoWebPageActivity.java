// Stand-in for the CSJ ad SDK's TTVideoWebPageActivity (a landing page with a video), with the members its listeners use
package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.view.View;

import com.lorradex.ipr.hu;

public abstract class TTVideoWebPageActivity extends Activity {
    public int X, C, D, E, F;
    public boolean K;
    public View oj, p, A;
    public Object uq_2;
    public VideoView a;
    public hu g;

    public abstract boolean a();

    public abstract boolean b();

    public abstract boolean g();

    public interface VideoView {
        hu getNativeVideoController();
    }
}
