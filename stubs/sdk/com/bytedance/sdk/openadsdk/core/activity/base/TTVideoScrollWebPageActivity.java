// Stand-in for the CSJ ad SDK's TTVideoScrollWebPageActivity (a scrolling landing page with a video)
package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;

import com.lorradex.ipr.hu;

public class TTVideoScrollWebPageActivity extends Activity {
    public hu g;
    public Scroller b0;

    public interface Scroller {
        boolean yb();
    }
}
