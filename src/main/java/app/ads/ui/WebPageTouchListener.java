/*
 * Touch handler for a TTSevenScreenWebPageActivity whose behaviour is fixed by mode. Modes 0 and 1
 * pass events to activity.X or activity.Y while E is true. Mode 2 records down time and position,
 * consumes moves, and on up or cancel lets a quick tap through while consuming anything slower or
 * longer. Mode 2 returns false while F is set or the touch hit a view recorded by
 * WebPageSlideLayout.
 */
package app.ads.ui;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

public final class WebPageTouchListener implements View.OnTouchListener {
    public final int mode;
    /**
     * Cast to TTSevenScreenWebPageActivity in modes 0 to 2; a host of another type makes the cast
     * throw ClassCastException.
     */
    public final Object host;

    public WebPageTouchListener(int mode, Object host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0: {
                TTSevenScreenWebPageActivity activity = (TTSevenScreenWebPageActivity) host;
                if (activity.E) {
                    return activity.X.onTouchEvent(event);
                }
                return false;
            }
            case 1: {
                TTSevenScreenWebPageActivity activity = (TTSevenScreenWebPageActivity) host;
                if (!activity.E) return false;
                return activity.Y.onTouchEvent(event);
            }
            case 2: {
                TTSevenScreenWebPageActivity activity = (TTSevenScreenWebPageActivity) host;
                if (!activity.E || activity.F || activity.i0 || activity.j0 || activity.k0 ) return false;
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    activity.f0 = System.currentTimeMillis();
                    activity.g0 = event.getX();
                    activity.h0 = event.getY();
                    // The down is recorded but not consumed, so the view's own handling still sees
                    // the press.
                    return false;
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    long elapsed = System.currentTimeMillis() - activity.f0;
                    float dx = Math.abs(event.getX() - activity.g0);
                    float dy = Math.abs(event.getY() - activity.h0);
                    int tappingTouchSlop = com.lorradex.iov.v_2.v(activity.tn_3, 5.0f);
                    // A quick tap that stays within the slop is not consumed
                    if (elapsed < 200) {
                        // For example, an up after 150 ms with dx 2 and a slop of 10 returns
                        // false; after 250 ms, or with dx 12, it returns true.
                        if (dx < tappingTouchSlop && dy < tappingTouchSlop) return false;
                    }
                } else if (action != MotionEvent.ACTION_MOVE) {
                    // Actions other than down, up, cancel and move are left unconsumed.
                    return false;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
}
