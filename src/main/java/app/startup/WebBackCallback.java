/*
 * Back handler for WebActivity that splits on the URL. Remote pages leave through the normal back
 * path. Local pages receive the press as an OnBackPress event over the web view's JS bridge and
 * decide what to do with it.
 */
package app.startup;

import androidx.activity.OnBackPressedCallback;
import kotlin.text.StringsKt;
import tech.norlatix.localai.databinding.H5PageBinding;
import app.h5.BaseBindingFragment;

import tech.norlatix.localai.ui.activity.WebActivity;

public final class WebBackCallback extends OnBackPressedCallback {
    public final String url;
    public final WebActivity activity;

    public WebBackCallback(String str, WebActivity webActivity) {
        super(true);
        this.url = str;
        this.activity = webActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        // The prefix check is case-sensitive, so http and https URLs both count as remote, while a
        // URL starting with an upper-case HTTP goes to the bridge.
        boolean startsWithHttp = StringsKt.startsWith(this.url, "http", false);
        WebActivity webActivity = this.activity;
        if (startsWithHttp) {
            // Disabling first is required. Otherwise onBackPressed would call this callback again
            // instead of the next one or the default, which finishes the activity.
            setEnabled(false);
            webActivity.getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        // Local pages handle back navigation themselves through the JS bridge.
        BaseBindingFragment baseBindingFragment = webActivity.webFragment;
        // When no fragment is attached yet, the press is consumed and nothing else happens.
        if (baseBindingFragment != null) {
            ((H5PageBinding) baseBindingFragment.getBinding()).webView.getJsBridge().sendEvent("OnBackPress", "");
        }
    }
}
