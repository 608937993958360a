/*
 * Sent to TTNativePageActivity by NativePageClickListener; it reaches the activity through that
 * listener's activity field.
 */
package app.ads.ui;

import com.lorradex.vov.ne;

/**
 * 原生广告页回调：无参yb时调用activity.st，其余回调调用activity.ju。
 */
public final class NativePageCallback implements ne.yb {
    public final NativePageClickListener owner;

    public NativePageCallback(NativePageClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void yb() {
        owner.activity.st();
    }

    @Override
    public void ne() {
        owner.activity.ju();
    }

    /**
     * The error details are ignored; this ends the same way as ne().
     */
    @Override
    public void yb(int errorCode, String errorMessage, boolean reportedError) {
        owner.activity.ju();
    }
}
