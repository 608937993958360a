/*
 * View binding of the main screen. inflate inflates activity_main with no parent, and the
 * constructor keeps the root as rootLayout and looks up the fragment container, the bottom
 * navigation and its mask by id.
 */
package tech.norlatix.localai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import tech.norlatix.localai.R;

/** View binding of res/layout/activity_main.xml. */
public final class ActivityMainBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final FrameLayout fragmentContainer;
    public final BottomNavigationView navView;
    public final View navMask;

    private ActivityMainBinding(View root) {
        // The cast needs the layout's root to be a LinearLayout.
        this.rootLayout = (LinearLayout) root;
        this.fragmentContainer = root.findViewById(R.id.fragmentContainer);
        this.navView = root.findViewById(R.id.navView);
        this.navMask = root.findViewById(R.id.navMask);
    }

    @Override
    public LinearLayout getRoot() {
        // The same view as rootLayout.
        return rootLayout;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
