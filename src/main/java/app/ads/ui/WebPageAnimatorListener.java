/*
 * Applies each frame of a value animation to a TTSevenScreenWebPageActivity. Modes 2 and 4 read
 * the animated value as a float and set it as the alpha of K and e0, skipping whichever is null.
 * Every other mode, including 0, 1, 3 and unknown values, reads it as an int and passes it to
 * activity.q. The mode must match the animator's value type, or the unboxing cast throws
 * ClassCastException.
 */
package app.ads.ui;

import android.animation.ValueAnimator;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

public final class WebPageAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final TTSevenScreenWebPageActivity activity;

    public WebPageAnimatorListener(TTSevenScreenWebPageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 1: {
                // An animator that yields Integer values works here; for example, a frame value of
                // 120 becomes q(120).
                int value = (int) animation.getAnimatedValue();
                activity.q(value);
                break;
            }
            case 2: {
                View view = activity.K;
                if (view != null) {
                    // The same float drives both views, so K and e0 fade in step, e.g. 0.5 on
                    // both.
                    view.setAlpha((float) animation.getAnimatedValue());
                }
                if (activity.e0 != null) {
                    activity.e0.setAlpha((float) animation.getAnimatedValue());
                }
                break;
            }
            case 3: {
                int value = (int) animation.getAnimatedValue();
                activity.q(value);
                break;
            }
            case 4: {
                View view = activity.K;
                if (view != null) {
                    view.setAlpha((float) animation.getAnimatedValue());
                }
                if (activity.e0 != null) {
                    activity.e0.setAlpha((float) animation.getAnimatedValue());
                }
                break;
            }
            case 0: {
                int value = (int) animation.getAnimatedValue();
                activity.q(value);
                break;
            }
            default: {
                int value = (int) animation.getAnimatedValue();
                activity.q(value);
                break;
            }
        }
    }
}
