package app.startup;

import coroutine.Continuation;
import databinding.LaunchBinding;
import flow.StateCollector;
import hotupdate.HotUpdateException;
import runtime.UnhandledStateException;
import runtime.Unit;
import tech.norlatix.localai.R;
import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class LaunchStateHandler implements StateCollector {
    public final LaunchActivity activity;

    public LaunchStateHandler(LaunchActivity launchActivity) {
        this.activity = launchActivity;
    }

    @Override
    public final Object handleState(Object value, Continuation continuation) {
        boolean z = true;
        UiState state = (UiState) value;
        int i_i = LaunchActivity.defaultCode;

        if (state instanceof LoadingState) {
            ((LaunchBinding) this.activity.getBinding()).loadingView.setVisibility(0);
            ((LaunchBinding) this.activity.getBinding()).errorView.setVisibility(8);
        } else if (state instanceof ErrorState) {
            ((LaunchBinding) this.activity.getBinding()).loadingView.setVisibility(8);
            ((LaunchBinding) this.activity.getBinding()).errorView.setVisibility(0);

            if (!(((ErrorState) state).error instanceof HotUpdateException)) {
                z = false;
            }

            ((LaunchBinding) this.activity.getBinding()).errorText.setText(z ? R.string.launch_update_failed : R.string.launch_init_failed);
        } else {
            if (!(state instanceof ContentState)) {
                this.activity.getClass();
                throw new UnhandledStateException(0);
            }
            ((LaunchBinding) this.activity.getBinding()).loadingView.setVisibility(8);
            ((LaunchBinding) this.activity.getBinding()).errorView.setVisibility(8);
        }
        return Unit.INSTANCE;
    }
}
