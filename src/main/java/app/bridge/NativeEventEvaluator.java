/*
 * Coroutine body that pushes a native event, given as a JSON string, into one CommonWebView by
 * calling the page's NativeEvent function. Unlike the callback classes, it targets a web view
 * directly rather than going through a bridge. The evaluation result is only logged, through mode
 * 1 of EvaluateResultCallback.
 */
package app.bridge;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.webkit.ValueCallback;

import app.util.Log2;

import tech.norlatix.localai.App;
import tech.norlatix.localai.web.CommonWebView;

public final class NativeEventEvaluator extends SuspendLambda implements Function2<Object, Object, Object> {
	public final String $json;
	public final CommonWebView $webView;

	public NativeEventEvaluator(String json, CommonWebView webView, Continuation completion) {
		super(2, completion);
		this.$json = json;
		this.$webView = webView;
    }

	public final Object invoke(Object obj, Object obj2) {
		NativeEventEvaluator nativeEventEvaluator = (NativeEventEvaluator)create(obj, (Continuation)obj2);
		Unit unit = Unit.INSTANCE;
		nativeEventEvaluator.invokeSuspend(unit);
		return unit;
	}

	public final Continuation create(Object obj, Continuation completion) {
		return new NativeEventEvaluator(this.$json, this.$webView, completion);
	}

	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);
		// Gson quotes and escapes the text, so the page gets one string argument: {"k":1} becomes
		// NativeEvent("{\"k\":1}").
		String msg = "NativeEvent(" + App.gson.toJson(this.$json) + ")";
		Log2.e("evaluateJS NativeEvent: " + msg);
		ValueCallback evaluateResultCallback = new EvaluateResultCallback(1);
		this.$webView.evaluateJavascript(msg, evaluateResultCallback);
		return Unit.INSTANCE;
	}
}
