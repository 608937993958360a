/*
 * Coroutine body that forwards a string result map to the page. It copies the "resultStatus",
 * "result" and "memo" entries into a JSON object and sends it as a success result through the
 * bridge's callbackJs.
 */
package app.bridge;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.google.gson.JsonObject;

import java.util.Map;

import tech.norlatix.localai.dataclass.CallbackParam;

public final class PayResultCallback extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebJsBridge $this_run;
    public final String $callback;
    public final Map<String, String> $resultMap;

    public PayResultCallback(WebJsBridge webJsBridge, String str, Map<String, String> map, Continuation d_2Var) {
        super(2, d_2Var);
        this.$this_run = webJsBridge;
        this.$callback = str;
        this.$resultMap = map;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PayResultCallback task = (PayResultCallback) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation d_2Var) {
        // The new instance holds the same map reference, so the body reads the map's contents at
        // the time it runs.
        return new PayResultCallback(this.$this_run, this.$callback, this.$resultMap, d_2Var);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        JsonObject jsonObject = new JsonObject();
        Map<String, String> map = this.$resultMap;
        // Each of the three keys is sent even when missing: an absent or null entry becomes "", so
        // the page always sees all three properties; a map holding only resultStatus "x", for
        // example, yields result and memo as empty strings.
        String resultStatus = map.get("resultStatus");
        jsonObject.addProperty("resultStatus", resultStatus == null ? "" : resultStatus);
        String result = map.get("result");
        jsonObject.addProperty("result", result == null ? "" : result);
        String memo = map.get("memo");
        jsonObject.addProperty("memo", memo == null ? "" : memo);
        // Any other keys in the map are dropped, and the status is success whatever resultStatus
        // holds.
        CallbackParam callbackParam = new CallbackParam("S", "", jsonObject);
        this.$this_run.callbackJs(this.$callback, callbackParam);
        return Unit.INSTANCE;
    }
}
