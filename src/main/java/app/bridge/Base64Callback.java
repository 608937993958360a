package app.bridge;

import G2.d_2;

import I2.h_2;

import com.google.gson.JsonObject;

import tech.norlatix.localai.dataclass.CallbackParam;

public final class Base64Callback extends h_2 implements Q2.c_2 {
    public final WebJsBridge $this_run;
    public final String $callback;
    public final String $base64;

    public Base64Callback(WebJsBridge webJsBridge, String str, String str2, d_2 d_2Var) {
        this.$this_run = webJsBridge;
        this.$callback = str;
        this.$base64 = str2;
        super(d_2Var);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Base64Callback task = (Base64Callback) k((d_2) obj2, (o4.u_2) obj);
        C2.t_2 unit = C2.t_2.a;
        task.m(unit);
        return unit;
    }

    @Override
    public final d_2 k(d_2 d_2Var, Object obj) {
        return new Base64Callback(this.$this_run, this.$callback, this.$base64, d_2Var);
    }

    @Override
    public final Object m(Object obj) {
        H2.a_2 a_2Var = H2.a_2.COROUTINE_SUSPENDED;
        S4.c_2.m0(obj);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("base64", this.$base64);
        CallbackParam callbackParam = new CallbackParam("S", "", jsonObject);
        this.$this_run.callbackJs(this.$callback, callbackParam);
        return C2.t_2.a;
    }
}
