/*
 * Continuation object for LaunchActivity.initResources. It stores the value it is resumed with and
 * a state label, then passes itself back to initResources so that suspend method carries on from
 * where it stopped.
 */
package app.startup;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class InitResourcesContinuation extends ContinuationImpl {
    public long J$0;
    public Object result;
    public int label;
    public final LaunchActivity activity;

    public InitResourcesContinuation(LaunchActivity launchActivity, ContinuationImpl completion) {
        super(completion);
        this.activity = launchActivity;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit of label before re-entering, which marks the call as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.activity.initResources(this);
    }
}
