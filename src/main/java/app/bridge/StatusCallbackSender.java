/*
 * Coroutine body that sends a bare status to a named JavaScript callback. The given status string
 * becomes the CallbackParam's status, with an empty message and no data, and the bridge's
 * callbackJs delivers it. Unlike SuccessCallback, the status here is chosen by the caller rather
 * than fixed.
 */
package app.bridge;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import tech.norlatix.localai.dataclass.CallbackParam;

public final class StatusCallbackSender extends SuspendLambda implements Function2<Object, Object, Object> {
	public final String $callbackName;
	public final String $status;
	public final WebJsBridge $webJsBridge;

	public StatusCallbackSender(WebJsBridge bridge, String callbackName, String status, Continuation completion) {
		super(2, completion);
		this.$webJsBridge = bridge;
		this.$callbackName = callbackName;
		this.$status = status;
    }

	public final Object invoke(Object obj, Object obj2) {
		StatusCallbackSender callbackSender = (StatusCallbackSender)create(obj, (Continuation)obj2);
		Unit unit = Unit.INSTANCE;
		// invoke builds a copy bound to the continuation, runs it at once with Unit and returns
		// Unit whatever the body does.
		callbackSender.invokeSuspend(unit);
		return unit;
	}

	public final Continuation create(Object obj, Continuation completion) {
		String callbackName = this.$callbackName;
		String status = this.$status;
		WebJsBridge bridge = this.$webJsBridge;
		return new StatusCallbackSender(bridge, callbackName, status, completion);
	}

	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);
		// The status text is passed through unchecked, and the third argument is null, so no
		// payload accompanies it.
		CallbackParam callbackParam = new CallbackParam(this.$status, "", null);
		WebJsBridge bridge = this.$webJsBridge;
		bridge.callbackJs(this.$callbackName, callbackParam);
		return Unit.INSTANCE;
	}
}
