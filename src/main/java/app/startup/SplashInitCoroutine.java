/*
 * Coroutine body that runs the resource update check for the launch screen. invoke builds a fresh
 * copy bound to the given scope and runs it at once. invokeSuspend calls UpdateChecker.checkUpdate
 * with the application context and returns either its result or a failure wrapper, so the caller
 * receives errors as a value rather than as an exception.
 */
package app.startup;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import app.data.UpdateChecker;

import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class SplashInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final LaunchActivity activity;

    public SplashInitCoroutine(LaunchActivity launchActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = launchActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SplashInitCoroutine) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each call gets a new instance, so the scope stored for one run is never shared with
        // another.
        SplashInitCoroutine coroutine = new SplashInitCoroutine(this.activity, continuation);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it before any work starts.
        ResultKt.throwOnFailure(obj);
        Context context = this.activity;
        Object result;
        try {
            Object client = UpdateChecker.resConfigClient;
            // The application context is passed rather than the activity, so the check is not tied
            // to the activity's lifetime.
            final Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // checkUpdate is called without a continuation, so it runs to completion before
            // invokeSuspend returns, and this body never suspends.
            result = UpdateChecker.checkUpdate(applicationContext);
        } catch (Throwable th) {
            // Any Throwable from the check becomes a failure value returned to the caller, instead
            // of propagating out of the coroutine.
            result = ResultKt.createFailure(th);
        }
        return result;
    }
}
