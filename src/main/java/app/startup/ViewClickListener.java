/*
 * Click handler whose action is picked by a type code. Type 0 retries the launch resource load on
 * LaunchActivity, but only while its state flow holds an ErrorState. Type 1 reloads an
 * H5PageFragment's web view from its page URL. Other codes do nothing.
 */
package app.startup;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

import app.h5.H5PageFragment;

import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ViewClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0:
                LaunchActivity launchActivity = (LaunchActivity) obj;
                MutableStateFlow state = launchActivity.resourceState;
                // Retry only from the error state.
                if (state.getValue() instanceof ErrorState) {
                    // Moving to LoadingState before the launch means a second tap during the load
                    // fails the ErrorState check and starts no duplicate coroutine.
                    state.setValue(LoadingState.INSTANCE);
                    // The lifecycle scope cancels this coroutine when LaunchActivity is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(launchActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LaunchAwaitCoroutine(launchActivity, null));
                    break;
                }
                break;
            case 1:
                H5PageFragment h5PageFragment = (H5PageFragment) obj;
                // The fragment's page URL is loaded again, so the view returns to that URL rather
                // than reloading whatever page it last moved to.
                h5PageFragment.getBinding().webView.loadUrl(h5PageFragment.getPageUrl());
                break;
        }
    }
}
