/*
 * A two-argument suspend lambda whose only body is awaiting LaunchActivity.initResources. invoke
 * builds a fresh instance for the given continuation through create and runs it. invokeSuspend is
 * a state machine over label. At 0 it sets label to 1 before calling initResources. If that call
 * suspends, the later resume enters case 1, rethrows any failure carried in the result and
 * finishes with Unit.
 */
package app.startup;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class LaunchAwaitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final LaunchActivity activity;

    public LaunchAwaitCoroutine(LaunchActivity launchActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = launchActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LaunchAwaitCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LaunchAwaitCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                this.label = 1;
                if (this.activity.initResources(this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(obj);
                break;
            default:
                // Only 0 and 1 are ever stored in label, so any other value means resume reached
                // an instance that was never started.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
