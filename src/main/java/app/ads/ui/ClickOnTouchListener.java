/*
 * Turns a touch sequence on a view into one click. Modes 0, 1 and 2 call performClick on
 * ACTION_UP. Every mode returns true for every action, so the view's own touch handling never
 * runs.
 */
package app.ads.ui;

import android.view.MotionEvent;
import android.view.View;

public final class ClickOnTouchListener implements View.OnTouchListener {
    /**
     * Only selects a branch in onTouch; values other than 0 to 2 consume touches without ever
     * clicking.
     */
    public final int mode;

    public ClickOnTouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0: {
                if (event.getAction() == MotionEvent.ACTION_UP) v.performClick();
                return true;
            }
            case 1: {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            }
            case 2: {
                if (event.getAction() == MotionEvent.ACTION_UP) v.performClick();
                return true;
            }
            default:
                return true;
        }
    }
}
