/*
 * Coroutine body that reports a progress value to a named JavaScript callback. It wraps the float
 * in a JSON object under the key progress and sends it through the bridge's callbackJs as a
 * success CallbackParam with an empty message.
 */
package app.bridge;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.google.gson.JsonObject;

import tech.norlatix.localai.dataclass.CallbackParam;

public final class ProgressCallback extends SuspendLambda implements Function2<Object, Object, Object> {
	public final float $percent;
	public final String $callbackName;
	public final WebJsBridge $receiver;

	public ProgressCallback(WebJsBridge bridge, String callbackName, float percent, Continuation completion) {
		super(2, completion);
		this.$percent = percent;
		this.$callbackName = callbackName;
		this.$receiver = bridge;
    }

	public final Object invoke(Object obj, Object obj2) {
		ProgressCallback progressCallback = (ProgressCallback)create(obj, (Continuation)obj2);
		Unit unit = Unit.INSTANCE;
		// create copies all three captured values, so each invoke runs on a fresh instance with
		// the same percent and callback name.
		progressCallback.invokeSuspend(unit);
		return unit;
	}

	public final Continuation create(Object obj, Continuation completion) {
		String str = this.$callbackName;
		WebJsBridge bridge = this.$receiver;
		return new ProgressCallback(bridge, str, this.$percent, completion);
	}

	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);
		JsonObject jsonObject = new JsonObject();
		// The float is stored as a JSON number without scaling, so 0.5f arrives as
		// {"progress":0.5}; the scale is whatever the caller passed.
		jsonObject.addProperty("progress", new Float(this.$percent));
		// Status "S" is used for every progress step, so the page gets repeated success calls
		// rather than one final one.
		CallbackParam callbackParam = new CallbackParam("S", "", jsonObject);
		WebJsBridge bridge = this.$receiver;
		bridge.callbackJs(this.$callbackName, callbackParam);
		return Unit.INSTANCE;
	}
}
