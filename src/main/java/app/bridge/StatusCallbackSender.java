package app.bridge;

import G2.d_2;

import I2.h_2;

import tech.norlatix.localai.dataclass.CallbackParam;

public final class StatusCallbackSender extends h_2 implements Q2.c_2 {
	public final String $callbackName;
	public final String $status;
	public final WebJsBridge $webJsBridge;

	public StatusCallbackSender(WebJsBridge bridge, String callbackName, String status, d_2 completion) {
		super(completion);
		this.$webJsBridge = bridge;
		this.$callbackName = callbackName;
		this.$status = status;
    }

	public final Object invoke(Object obj, Object obj2) {
		o4.u_2 scope = (o4.u_2)obj;
		StatusCallbackSender callbackSender = (StatusCallbackSender)k((d_2)obj2, scope);
		C2.t_2 unit = C2.t_2.a;
		callbackSender.m(unit);
		return unit;
	}

	public final d_2 k(d_2 completion, Object obj) {
		String callbackName = this.$callbackName;
		String status = this.$status;
		WebJsBridge bridge = this.$webJsBridge;
		return new StatusCallbackSender(bridge, callbackName, status, completion);
	}

	public final Object m(Object obj) {
		H2.a_2 coroutineSuspended = H2.a_2.COROUTINE_SUSPENDED;
		S4.c_2.m0(obj);
		CallbackParam callbackParam = new CallbackParam(this.$status, "", null);
		WebJsBridge bridge = this.$webJsBridge;
		bridge.callbackJs(this.$callbackName, callbackParam);
		return C2.t_2.a;
	}
}
