/*
 * One-shot layout listener whose behaviour is picked by a type code. For type 0 it casts the
 * target to MainActivity, removes itself from the root layout's observer after the first global
 * layout pass, and logs the elapsed startup time with a fixed label. Any other code does nothing.
 */
package app.startup;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;

import tech.norlatix.localai.ui.activity.MainActivity;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int type;
    public final Object target;

    public GlobalLayoutListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.type) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                // Removing itself before logging keeps later layout passes from logging again.
                mainActivity.getBinding().rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mainActivity.logElapsedIfStarted("\u9996\u6b21\u5e03\u5c40\u5b8c\u6210");
                return;
        }
    }
}
