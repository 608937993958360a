package app.bridge;

import G2.d_2;

import I2.h_2;

import com.google.gson.JsonObject;

import java.util.Map;

import tech.norlatix.localai.dataclass.CallbackParam;

public final class PayResultCallback extends h_2 implements Q2.c_2 {
    public final WebJsBridge $this_run;
    public final String $callback;
    public final Map<String, String> $resultMap;

    public PayResultCallback(WebJsBridge webJsBridge, String str, Map<String, String> map, d_2 d_2Var) {
        this.$this_run = webJsBridge;
        this.$callback = str;
        this.$resultMap = map;
        super(d_2Var);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PayResultCallback task = (PayResultCallback) k((d_2) obj2, (o4.u_2) obj);
        C2.t_2 unit = C2.t_2.a;
        task.m(unit);
        return unit;
    }

    @Override
    public final d_2 k(d_2 d_2Var, Object obj) {
        return new PayResultCallback(this.$this_run, this.$callback, this.$resultMap, d_2Var);
    }

    @Override
    public final Object m(Object obj) {
        H2.a_2 a_2Var = H2.a_2.COROUTINE_SUSPENDED;
        S4.c_2.m0(obj);
        JsonObject jsonObject = new JsonObject();
        Map<String, String> map = this.$resultMap;
        String resultStatus = map.get("resultStatus");
        jsonObject.addProperty("resultStatus", resultStatus == null ? "" : resultStatus);
        String result = map.get("result");
        jsonObject.addProperty("result", result == null ? "" : result);
        String memo = map.get("memo");
        jsonObject.addProperty("memo", memo == null ? "" : memo);
        CallbackParam callbackParam = new CallbackParam("S", "", jsonObject);
        this.$this_run.callbackJs(this.$callback, callbackParam);
        return C2.t_2.a;
    }
}
