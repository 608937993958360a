/*
 * Applies the end state of one of several animations on TTSevenScreenWebPageActivity, chosen by
 * the animationType given at construction. Each case writes a different combination of the
 * activity's flags E, F and G and its value N, and shows, hides or updates the hint view e0; case
 * 0 also finishes the activity. Each listener instance is bound to a single type.
 */
package app.ads.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lorradex.ic.BottomGradientHintView;
import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

/**
 * 动画结束监听器，按animationType更新activity的状态标志、位置和提示视图。
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int animationType;
    public final TTSevenScreenWebPageActivity activity;

    public AnimationEndListener(TTSevenScreenWebPageActivity activity, int animationType) {
        this.animationType = animationType;
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Types 0 to 4 have their own branches; any other value, such as 5 or -1, falls to
        // default.
        switch (animationType) {
            case 0:
                // 清除标志后结束activity
                this.activity.E = false;
                this.activity.F = false;
                this.activity.G = false;
                this.activity.finish();
                return;
            case 1:
                this.activity.F = true;
                this.activity.G = false;
                // N is reset to 0 here, whereas types 2 and 4 copy H into N.
                this.activity.N = 0.0f;
                if (this.activity.e0 != null) {
                    this.activity.e0.setVisibility(View.GONE);
                }
                this.activity.C(0.0f);
                return;
            case 2:
                this.activity.F = false;
                this.activity.G = false;
                this.activity.N = this.activity.H;
                return;
            case 3:
                // This type only asks e0 to update itself; no flag or N changes.
                if (this.activity.e0 != null) {
                    this.activity.e0.yb();
                    return;
                }
                return;
            case 4:
                this.activity.E = true;
                this.activity.G = false;
                this.activity.N = this.activity.H;
                if (this.activity.e0 != null) {
                    this.activity.e0.setVisibility(View.VISIBLE);
                }
                return;
            default:
                // 隐藏K视图和提示视图
                if (this.activity.K != null) {
                    this.activity.K.setVisibility(View.GONE);
                }
                if (this.activity.e0 != null) {
                    this.activity.e0.setVisibility(View.GONE);
                }
                return;
        }
    }
}
