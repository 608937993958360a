// Stand-in for the CSJ ad SDK's slide hint view
package com.lorradex.ic;

import android.content.Context;
import android.view.View;

public abstract class BottomGradientHintView extends View {
    public BottomGradientHintView(Context context) {
        super(context);
    }

    public abstract void yb();
}
