// Stand-in for the CSJ ad SDK's TTSevenScreenWebPageActivity (a sliding landing page), with the members its listeners use
package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.View;

import com.lorradex.ic.BottomGradientHintView;

public abstract class TTSevenScreenWebPageActivity extends Activity {
    public boolean E, F, G, d0, i0, j0, k0;
    public int H, I, J;
    public float M, N, g0, h0;
    public long f0;
    public View K, o, e, kv_2;
    public BottomGradientHintView e0;
    public GestureDetector X, Y;
    public Rect a0 = new Rect(), b0 = new Rect(), c0 = new Rect();
    public Context tn_3;

    public abstract int A();

    public abstract void B();

    public abstract void C(float offset);

    public abstract void D();

    public abstract void p();

    public abstract void q(int offset);
}
