package app.startup;

import app.databinding.WebPageBinding;
import app.h5.BaseBindingFragment;

import tech.norlatix.localai.ui.activity.WebActivity;

public final class WebBackCallback extends b.v_2 {
    public final String url;
    public final WebActivity activity;

    public WebBackCallback(String str, WebActivity webActivity) {
        super(true);
        this.url = str;
        this.activity = webActivity;
    }

    @Override
    public final void a() {
        boolean startsWithHttp = m4.t_2.i0(this.url, "http", false);
        WebActivity webActivity = this.activity;
        if (startsWithHttp) {
            this.a = false;
            R2.g_2 onEnabledChanged = this.c;
            if (onEnabledChanged != null) {
                ((Q2.a_2) onEnabledChanged).invoke();
            }
            webActivity.getOnBackPressedDispatcher().d();
            return;
        }
        // Local pages handle back navigation themselves through the JS bridge.
        BaseBindingFragment baseBindingFragment = webActivity.webFragment;
        if (baseBindingFragment != null) {
            ((WebPageBinding) baseBindingFragment.getBinding()).webView.getJsBridge().sendEvent("OnBackPress", "");
        }
    }
}
