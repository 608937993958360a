/*
 * Click handler for WebActivity buttons. Type 0 finishes the activity at once. Any other type goes
 * through the back dispatcher, so WebBackCallback still decides whether a local page handles the
 * press.
 */
package app.startup;

import android.view.View;

import tech.norlatix.localai.ui.activity.WebActivity;

public final class WebBackClickListener implements View.OnClickListener {
    public final int type;
    public final WebActivity activity;

    public WebBackClickListener(WebActivity webActivity, int i) {
        this.type = i;
        this.activity = webActivity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        WebActivity webActivity = this.activity;
        switch (type) {
            case 0:
                webActivity.finish();
                break;
            default:
                webActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
        }
    }
}
