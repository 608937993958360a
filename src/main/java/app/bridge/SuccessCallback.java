/*
 * Coroutine body that tells a named JavaScript callback an operation succeeded. It passes the
 * bridge's callbackJs a CallbackParam with status "S", an empty message and no data. create and
 * invoke only rebuild the lambda around a new continuation and run it once.
 */
package app.bridge;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import tech.norlatix.localai.dataclass.CallbackParam;

public final class SuccessCallback extends SuspendLambda implements Function2<Object, Object, Object> {
	public final WebJsBridge $bridge;
	public final String $callbackName;

	public SuccessCallback(Continuation completion, WebJsBridge bridge, String callbackName) {
		super(2, completion);
		this.$bridge = bridge;
		this.$callbackName = callbackName;
    }

	public final Object invoke(Object obj, Object obj2) {
		SuccessCallback successCallback = (SuccessCallback)create(obj, (Continuation)obj2);
		Unit unit = Unit.INSTANCE;
		successCallback.invokeSuspend(unit);
		return unit;
	}

	public final Continuation create(Object obj, Continuation completion) {
		return new SuccessCallback(completion, this.$bridge, this.$callbackName);
	}

	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);
		// Fixed payload: every call sends the same success marker, so the page learns only that
		// the step finished.
		CallbackParam callbackParam = new CallbackParam("S", "", null);
		WebJsBridge bridge = this.$bridge;
		bridge.callbackJs(this.$callbackName, callbackParam);
		return Unit.INSTANCE;
	}
}
