/*
 * Vertical drag container for a TTSevenScreenWebPageActivity. Interception first refreshes three
 * hit rectangles and gives up when the touch lands on one of those views, when G is set or when E
 * is clear. With F set it takes only downward moves while d0 is true; otherwise it takes a move
 * once it passes a slop from the down point. onTouchEvent then feeds clamped offsets to activity.q
 * and, on release, chooses p, B or D.
 */
package app.ads.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

public final class WebPageSlideLayout extends LinearLayout {
    public final TTSevenScreenWebPageActivity activity;

    public WebPageSlideLayout(TTSevenScreenWebPageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The rectangles are reused activity fields; when a view is null, its rectangle keeps the
        // value from an earlier event.
        Rect rect_c = activity.c0, rect_b = activity.b0, rect_a = activity.a0;
        if (activity.kv_2 != null) activity.kv_2.getHitRect(rect_a);
        if (activity.o != null) activity.o.getHitRect(rect_b);
        if (activity.e != null) activity.e.getHitRect(rect_c);

        // The hit results are stored on the activity so that onTouchEvent and WebPageTouchListener
        // skip the same touches.
        activity.i0 = rect_a.contains((int)event.getX(), (int)event.getY());
        activity.j0 = rect_b.contains((int)event.getX(), (int)event.getY());
        activity.k0 = rect_c.contains((int)event.getX(), (int)event.getY());
        if (activity.i0 || activity.j0 || activity.k0 || activity.G || !activity.E) return false;
        boolean intercept = false;
        if (activity.F) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: activity.M = event.getY(); break;
                case MotionEvent.ACTION_MOVE:
                    float deltaY = event.getY() - activity.M;
                    // Returning true takes the rest of the gesture from the child. An upward or
                    // zero move, or d0 being false, leaves the gesture with the child.
                    if (activity.d0 && deltaY > 0) return true;
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    activity.f0 = System.currentTimeMillis();
                    activity.g0 = event.getX();
                    activity.h0 = event.getY();
                    activity.M = event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float dx = Math.abs(event.getX() - activity.g0);
                    float dy = Math.abs(event.getY() - activity.h0);
                    int tappingTouchSlop = com.lorradex.iov.v_2.v(activity.tn_3, 5.0f);
                    // A move past the slop on either axis starts interception; later events then
                    // go to onTouchEvent.
                    if (dx > tappingTouchSlop || dy > tappingTouchSlop) intercept = true;
                    break;
                }
                default: break;
            }
            // Every event that reaches the non-F branch hides e0 if it is visible.
            if (activity.e0 != null && activity.e0.getVisibility() == View.VISIBLE)
                activity.e0.setVisibility(View.GONE);
        }
        return intercept;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (activity.G || !activity.E || activity.i0 || activity.j0 || activity.k0) return false;
        int offset;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - activity.M;
                // The new offset is the start offset N plus the finger travel, clamped to 0..I;
                // for example, N 100 with deltaY -150 gives 0, and N 100 with deltaY 500 and I 400
                // gives 400.
                float min_value = Math.max((float)activity.N + deltaY, 0.0f);
                activity.q((int)Math.min(min_value, (float)activity.I));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = activity.A();
                if (!activity.F) {
                    // Without F, the final offset is compared with H; for J of 50, an offset of
                    // H+80 calls p, H-80 calls B, and H+30 calls D.
                    int shift = offset - activity.H;
                    if (shift > activity.J) activity.p();
                    else if (Math.abs(shift) > activity.J) activity.B();
                    else activity.D();
                }
                else {
                    if (offset > activity.J) activity.D();
                    else {
                        // F is cleared before B, so later touches take the non-F paths.
                        activity.F = false;
                        activity.B();
                    }
                }
                return true;
        }
        // Down and any other actions fall through to the LinearLayout handling.
        if (super.onTouchEvent(event)) return true;
        return false;
    }
}
