package app.bridge;

import G2.d_2;

import I2.h_2;

import com.google.gson.JsonObject;

import tech.norlatix.localai.dataclass.CallbackParam;

public final class ProgressCallback2 extends h_2 implements Q2.c_2 {
	public final float $percent;
	public final String $callbackName;
	public final WebJsBridge $receiver;

	public ProgressCallback2(WebJsBridge bridge, String callbackName, float percent, d_2 completion) {
		super(completion);
		this.$percent = percent;
		this.$callbackName = callbackName;
		this.$receiver = bridge;
    }

	public final Object invoke(Object obj, Object obj2) {
		o4.u_2 scope = (o4.u_2)obj;
		ProgressCallback2 progressCallback2 = (ProgressCallback2)k((d_2)obj2, scope);
		C2.t_2 unit = C2.t_2.a;
		progressCallback2.m(unit);
		return unit;
	}

	public final d_2 k(d_2 completion, Object obj) {
		String str = this.$callbackName;
		WebJsBridge bridge = this.$receiver;
		return new ProgressCallback2(bridge, str, this.$percent, completion);
	}

	public final Object m(Object obj) {
		H2.a_2 coroutineSuspended = H2.a_2.COROUTINE_SUSPENDED;
		S4.c_2.m0(obj);
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("progress", new Float(this.$percent));
		CallbackParam callbackParam = new CallbackParam("S", "", jsonObject);
		WebJsBridge bridge = this.$receiver;
		bridge.callbackJs(this.$callbackName, callbackParam);
		return C2.t_2.a;
	}
}
