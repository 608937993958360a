package app.bridge;

import G2.d_2;

import I2.h_2;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

import tech.norlatix.localai.App;
import tech.norlatix.localai.dataclass.CallbackParam;
import tech.norlatix.localai.lib.dataclass.LoadModelException;

public final class LoadModelErrorCallback extends h_2 implements Q2.c_2 {
	public final WebJsBridge $bridge;
	public final String $callbackName;

	public LoadModelErrorCallback(d_2 completion, WebJsBridge bridge, String callbackName) {
		super(completion);
		this.$bridge = bridge;
		this.$callbackName = callbackName;
    }

	public final Object invoke(Object obj, Object obj2) {
		o4.u_2 scope = (o4.u_2)obj;
		LoadModelErrorCallback modelErrorCallback = (LoadModelErrorCallback)k((d_2)obj2, scope);
		C2.t_2 unit = C2.t_2.a;
		modelErrorCallback.m(unit);
		return unit;
	}

	public final d_2 k(d_2 completion, Object obj) {
		return new LoadModelErrorCallback(completion, this.$bridge, this.$callbackName);
	}

	public final Object m(Object obj) {
		H2.a_2 coroutineSuspended = H2.a_2.COROUTINE_SUSPENDED;
		S4.c_2.m0(obj);
		Gson gson = App.gson;
		HashMap hashMap = new HashMap();
		LoadModelException modelException = new LoadModelException(1, hashMap);
		JsonObject jsonObject = App.gson.toJsonTree(modelException).getAsJsonObject();
		CallbackParam callbackParam = new CallbackParam("F", "", jsonObject);
		WebJsBridge bridge = this.$bridge;
		bridge.callbackJs(this.$callbackName, callbackParam);
		return C2.t_2.a;
	}
}
