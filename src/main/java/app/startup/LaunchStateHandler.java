/*
 * Collects startup UI states from a flow and toggles the launch screen's loading and error views
 * to match. Loading shows only the spinner view, an error shows only the error view with a
 * message, and ready hides both. It updates views directly and returns Unit without suspending, so
 * it must be collected on the main thread.
 */
package app.startup;

import android.view.View;
import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import hotupdate.HotUpdateException;
import kotlin.Unit;
import tech.norlatix.localai.R;
import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class LaunchStateHandler implements FlowCollector<Object> {
    public final LaunchActivity activity;

    public LaunchStateHandler(LaunchActivity launchActivity) {
        this.activity = launchActivity;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        boolean isUpdateError = true;
        // A value that is not a UiState fails this cast with ClassCastException.
        UiState state = (UiState) value;

        if (state instanceof LoadingState) {
            this.activity.getBinding().loadingView.setVisibility(View.VISIBLE);
            this.activity.getBinding().errorView.setVisibility(View.GONE);
        } else if (state instanceof ErrorState) {
            this.activity.getBinding().loadingView.setVisibility(View.GONE);
            this.activity.getBinding().errorView.setVisibility(View.VISIBLE);

            // isUpdateError starts true and is cleared here, so only a HotUpdateException selects
            // the update-failed text; any other error shows the init-failed text.
            if (!(((ErrorState) state).error instanceof HotUpdateException)) {
                isUpdateError = false;
            }

            this.activity.getBinding().errorText.setText(isUpdateError ? R.string.launch_update_failed : R.string.launch_init_failed);
        } else {
            // Any UiState other than the three handled kinds throws instead of being ignored.
            if (!(state instanceof ReadyState)) {
                throw new NoWhenBranchMatchedException();
            }
            this.activity.getBinding().loadingView.setVisibility(View.GONE);
            this.activity.getBinding().errorView.setVisibility(View.GONE);
        }
        return Unit.INSTANCE;
    }
}
