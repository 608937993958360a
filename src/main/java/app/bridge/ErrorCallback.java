/*
 * Coroutine body that reports an exception to the page: the exception's message becomes the
 * message of a failure-status CallbackParam, sent with no data through the bridge's callbackJs.
 */
package app.bridge;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import tech.norlatix.localai.dataclass.CallbackParam;

public final class ErrorCallback extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebJsBridge $this_run;
    public final String $callback;
    public final Exception $e;

    public ErrorCallback(WebJsBridge webJsBridge, String str, Exception exc, Continuation completion) {
        super(2, completion);
        $this_run = webJsBridge;
        $callback = str;
        $e = exc;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ErrorCallback task = (ErrorCallback) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The three captured values carry over unchanged; only the continuation differs from this
        // instance.
        return new ErrorCallback($this_run, $callback, $e, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String message;
        // A null message is sent as an empty string, so the page always receives a string; an
        // exception built with no message, for example, yields "".
        CallbackParam callbackParam = new CallbackParam("F", (message = $e.getMessage()) == null ? "" : message, null);
        $this_run.callbackJs($callback, callbackParam);
        return Unit.INSTANCE;
    }
}
