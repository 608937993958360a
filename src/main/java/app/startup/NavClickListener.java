package app.startup;

import android.view.View;

import app.h5.H5PageFragment;

import tech.norlatix.localai.ui.activity.MainActivity;
import tech.norlatix.localai.ui.activity.WebActivity;

public final class NavClickListener implements View.OnClickListener {
    public final int type;

    public NavClickListener(int i) {
        this.type = i;
    }

    // Each case only reads a static field of the target class; no further action is taken.
    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                {
                    int tabIndex = MainActivity.DEFAULT_TAB_INDEX;
                    return;
                }
            case 1:
                {
                    int tabIndex = WebActivity.DEFAULT_TAB_INDEX;
                    return;
                }
            default:
                {
                    Object companion = H5PageFragment.Companion;
                    return;
                }
        }
    }
}
