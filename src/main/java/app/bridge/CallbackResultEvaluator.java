/*
 * Coroutine body that delivers a CallbackParam to a named JavaScript function in the bridge's web
 * view. It serializes the param with the app's shared Gson, wraps the result in a call on the
 * callback name, logs the script and evaluates it. The evaluation result is only logged, through
 * mode 2 of EvaluateResultCallback.
 */
package app.bridge;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.webkit.ValueCallback;

import app.util.Log2;

import com.google.gson.Gson;

import tech.norlatix.localai.App;
import tech.norlatix.localai.dataclass.CallbackParam;

public final class CallbackResultEvaluator extends SuspendLambda implements Function2<Object, Object, Object> {
	public final CallbackParam $param;
	public final String $callbackName;
	public final WebJsBridge $receiver;

	public CallbackResultEvaluator(CallbackParam param, String callbackName, WebJsBridge bridge, Continuation completion) {
		super(2, completion);
		this.$param = param;
		this.$callbackName = callbackName;
		this.$receiver = bridge;
    }

	public final Object invoke(Object obj, Object obj2) {
		CallbackResultEvaluator callbackResultEvaluator = (CallbackResultEvaluator)create(obj, (Continuation)obj2);
		Unit unit = Unit.INSTANCE;
		// invoke builds a fresh copy bound to the given continuation and runs its body at once
		// with Unit as the resumed value.
		callbackResultEvaluator.invokeSuspend(unit);
		return unit;
	}

	public final Continuation create(Object obj, Continuation completion) {
		String str = this.$callbackName;
		WebJsBridge bridge = this.$receiver;
		return new CallbackResultEvaluator(this.$param, str, bridge, completion);
	}

	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);
		Gson serializer = App.gson;
		// For a param serialized as {"a":1} and the name cb, the script becomes cb("{\"a\":1}"),
		// so the page receives a string it must parse itself.
		String json = serializer.toJson(this.$param);
		// the JSON text is passed to the callback as a quoted string literal
		String msg = this.$callbackName + "(" + serializer.toJson(json) + ")";
		Log2.e("evaluateJS:" + msg);
		ValueCallback evaluateResultCallback = new EvaluateResultCallback(2);
		WebJsBridge bridge = this.$receiver;
		bridge.webView.evaluateJavascript(msg, evaluateResultCallback);
		return Unit.INSTANCE;
	}
}
