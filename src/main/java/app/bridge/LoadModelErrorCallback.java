/*
 * Coroutine body that reports a model-loading failure to a named JavaScript callback. It builds a
 * LoadModelException from the value 1 and an empty map and turns it into a Gson JSON tree. It then
 * wraps that tree in a failed CallbackParam and hands it to the bridge's callbackJs.
 */
package app.bridge;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.google.gson.JsonObject;

import java.util.HashMap;

import tech.norlatix.localai.App;
import tech.norlatix.localai.dataclass.CallbackParam;
import tech.norlatix.localai.lib.dataclass.LoadModelException;

public final class LoadModelErrorCallback extends SuspendLambda implements Function2<Object, Object, Object> {
	public final WebJsBridge $bridge;
	public final String $callbackName;

	public LoadModelErrorCallback(Continuation completion, WebJsBridge bridge, String callbackName) {
		super(2, completion);
		this.$bridge = bridge;
		this.$callbackName = callbackName;
    }

	public final Object invoke(Object obj, Object obj2) {
		LoadModelErrorCallback modelErrorCallback = (LoadModelErrorCallback)create(obj, (Continuation)obj2);
		Unit unit = Unit.INSTANCE;
		modelErrorCallback.invokeSuspend(unit);
		return unit;
	}

	public final Continuation create(Object obj, Continuation completion) {
		return new LoadModelErrorCallback(completion, this.$bridge, this.$callbackName);
	}

	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);
		HashMap hashMap = new HashMap();
		// The code 1 and the empty map are fixed here, so every report this class sends carries
		// the same payload.
		LoadModelException modelException = new LoadModelException(1, hashMap);
		JsonObject jsonObject = App.gson.toJsonTree(modelException).getAsJsonObject();
		// "F" with an empty message marks the failure; the exception's fields travel only in the
		// JSON object.
		CallbackParam callbackParam = new CallbackParam("F", "", jsonObject);
		WebJsBridge bridge = this.$bridge;
		bridge.callbackJs(this.$callbackName, callbackParam);
		return Unit.INSTANCE;
	}
}
