package app.bridge;

import G2.d_2;

import I2.h_2;

import android.webkit.ValueCallback;

import com.google.gson.Gson;

import tech.norlatix.localai.App;
import tech.norlatix.localai.web.CommonWebView;

public final class NativeEventEvaluator extends h_2 implements Q2.c_2 {
	public final String $json;
	public final CommonWebView $webView;

	public NativeEventEvaluator(String json, CommonWebView webView, d_2 completion) {
		super(completion);
		this.$json = json;
		this.$webView = webView;
    }

	public final Object invoke(Object obj, Object obj2) {
		o4.u_2 scope = (o4.u_2)obj;
		NativeEventEvaluator nativeEventEvaluator = (NativeEventEvaluator)k((d_2)obj2, scope);
		C2.t_2 unit = C2.t_2.a;
		nativeEventEvaluator.m(unit);
		return unit;
	}

	public final d_2 k(d_2 completion, Object obj) {
		return new NativeEventEvaluator(this.$json, this.$webView, completion);
	}

	public final Object m(Object obj) {
		H2.a_2 coroutineSuspended = H2.a_2.COROUTINE_SUSPENDED;
		S4.c_2.m0(obj);
		Gson gson = App.gson;
		String msg = "NativeEvent(" + App.gson.toJson(this.$json) + ")";
		R2.h_2.e("evaluateJS NativeEvent: " + msg, "msg");
		ValueCallback evaluateResultCallback = new EvaluateResultCallback(1);
		this.$webView.evaluateJavascript(msg, evaluateResultCallback);
		return C2.t_2.a;
	}
}
