/*
 * Gesture callbacks for a TTSevenScreenWebPageActivity whose behaviour is fixed by mode. Mode 0
 * consumes every down and, while E is true and G false, calls activity.p() on any scroll or single
 * tap. Other modes store the down Y in M and the offset from A() in N under the same flags, and
 * pass scroll and tap to the default handling.
 */
package app.ads.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

public final class WebPageGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int mode;
    public final TTSevenScreenWebPageActivity activity;

    public WebPageGestureListener(TTSevenScreenWebPageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        switch (mode) {
            case 0:
                return true;
            default: {
                if (activity.E && !activity.G) {
                    // M and N are the start point and offset that WebPageSlideLayout reads when it
                    // computes drag offsets.
                    activity.M = e.getY();
                    activity.N = activity.A();
                }
                return true;
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (mode) {
            case 0:
                break;
            default:
                return super.onScroll(e1, e2, distanceX, distanceY);
        }
        if (!activity.E || activity.G) return false;
        activity.p();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (mode) {
            case 0:
                break;
            default:
                return super.onSingleTapUp(e);
        }
        if (!activity.E || activity.G) return false;
        activity.p();
        return true;
    }
}
