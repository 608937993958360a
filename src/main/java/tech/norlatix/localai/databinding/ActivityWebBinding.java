/*
 * View binding of the web screen. inflate inflates activity_web with no parent, and the
 * constructor looks up the toolbar, its mask and the fragment container by id.
 */
package tech.norlatix.localai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import tech.norlatix.localai.R;

/** View binding of res/layout/activity_web.xml. */
public final class ActivityWebBinding implements ViewBinding {
    private final LinearLayout root;
    public final Toolbar toolbar;
    public final View toolbarMask;
    public final FrameLayout fragmentContainer;

    private ActivityWebBinding(View root) {
        // The cast needs the layout's root to be a LinearLayout.
        this.root = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.toolbarMask = root.findViewById(R.id.toolbarMask);
        this.fragmentContainer = root.findViewById(R.id.fragmentContainer);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityWebBinding inflate(LayoutInflater inflater) {
        return new ActivityWebBinding(inflater.inflate(R.layout.activity_web, null, false));
    }
}
