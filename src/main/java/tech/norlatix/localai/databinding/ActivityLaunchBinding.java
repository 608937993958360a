/*
 * View binding of the launch screen. inflate inflates activity_launch with no parent, and the
 * constructor looks up the loading spinner, the error panel, its text and the action button by id.
 */
package tech.norlatix.localai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import tech.norlatix.localai.R;

/** View binding of res/layout/activity_launch.xml. */
public final class ActivityLaunchBinding implements ViewBinding {
    private final FrameLayout root;
    public final ProgressBar loadingView;
    public final LinearLayout errorView;
    public final TextView errorText;
    public final Button actionButton;

    private ActivityLaunchBinding(View root) {
        // The cast needs the layout's root to be a FrameLayout.
        this.root = (FrameLayout) root;
        // findViewById returns null for an id the layout lacks, so each field may be null.
        this.loadingView = root.findViewById(R.id.loadingView);
        this.errorView = root.findViewById(R.id.errorView);
        this.errorText = root.findViewById(R.id.errorText);
        this.actionButton = root.findViewById(R.id.actionButton);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ActivityLaunchBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied when it is inflated.
        return new ActivityLaunchBinding(inflater.inflate(R.layout.activity_launch, null, false));
    }
}
