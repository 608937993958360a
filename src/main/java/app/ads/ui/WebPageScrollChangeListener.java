/*
 * Keeps activity.d0 true exactly while the observed view has scrollY 0, which WebPageSlideLayout
 * checks before taking a downward drag.
 */
package app.ads.ui;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

public final class WebPageScrollChangeListener implements View.OnScrollChangeListener {
    public final TTSevenScreenWebPageActivity activity;

    public WebPageScrollChangeListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.d0 = scrollY == 0;
    }
}
