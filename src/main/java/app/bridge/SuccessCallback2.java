package app.bridge;

import G2.d_2;

import I2.h_2;

import tech.norlatix.localai.dataclass.CallbackParam;

public final class SuccessCallback2 extends h_2 implements Q2.c_2 {
	public final WebJsBridge $bridge;
	public final String $callbackName;

	public SuccessCallback2(d_2 completion, WebJsBridge bridge, String callbackName) {
		super(completion);
		this.$bridge = bridge;
		this.$callbackName = callbackName;
    }

	public final Object invoke(Object obj, Object obj2) {
		o4.u_2 scope = (o4.u_2)obj;
		SuccessCallback2 successCallback2 = (SuccessCallback2)k((d_2)obj2, scope);
		C2.t_2 unit = C2.t_2.a;
		successCallback2.m(unit);
		return unit;
	}

	public final d_2 k(d_2 completion, Object obj) {
		return new SuccessCallback2(completion, this.$bridge, this.$callbackName);
	}

	public final Object m(Object obj) {
		H2.a_2 coroutineSuspended = H2.a_2.COROUTINE_SUSPENDED;
		S4.c_2.m0(obj);
		CallbackParam callbackParam = new CallbackParam("S", "", null);
		WebJsBridge bridge = this.$bridge;
		bridge.callbackJs(this.$callbackName, callbackParam);
		return C2.t_2.a;
	}
}
