package app.bridge;

import G2.d_2;

import I2.h_2;

import android.webkit.ValueCallback;

import com.google.gson.Gson;

import tech.norlatix.localai.App;
import tech.norlatix.localai.dataclass.CallbackParam;

public final class CallbackResultEvaluator extends h_2 implements Q2.c_2 {
	public final CallbackParam $param;
	public final String $callbackName;
	public final WebJsBridge $receiver;

	public CallbackResultEvaluator(CallbackParam param, String callbackName, WebJsBridge bridge, d_2 completion) {
		super(completion);
		this.$param = param;
		this.$callbackName = callbackName;
		this.$receiver = bridge;
    }

	public final Object invoke(Object obj, Object obj2) {
		o4.u_2 scope = (o4.u_2)obj;
		CallbackResultEvaluator callbackResultEvaluator = (CallbackResultEvaluator)k((d_2)obj2, scope);
		C2.t_2 unit = C2.t_2.a;
		callbackResultEvaluator.m(unit);
		return unit;
	}

	public final d_2 k(d_2 completion, Object obj) {
		String str = this.$callbackName;
		WebJsBridge bridge = this.$receiver;
		return new CallbackResultEvaluator(this.$param, str, bridge, completion);
	}

	public final Object m(Object obj) {
		H2.a_2 coroutineSuspended = H2.a_2.COROUTINE_SUSPENDED;
		S4.c_2.m0(obj);
		Gson gson = App.gson;
		Gson serializer = App.gson;
		String json = serializer.toJson(this.$param);
		// the JSON text is passed to the callback as a quoted string literal
		String msg = this.$callbackName + "(" + serializer.toJson(json) + ")";
		R2.h_2.e("evaluateJS:" + msg, "msg");
		ValueCallback evaluateResultCallback = new EvaluateResultCallback(2);
		WebJsBridge bridge = this.$receiver;
		bridge.webView.evaluateJavascript(msg, evaluateResultCallback);
		return C2.t_2.a;
	}
}
