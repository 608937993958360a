/*
 * Coroutine body that hands a base64 string back to the page. It wraps the string under the
 * "base64" key and passes it, with a success status and an empty message, to the bridge's
 * callbackJs for the captured callback id.
 */
package app.bridge;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.google.gson.JsonObject;

import tech.norlatix.localai.dataclass.CallbackParam;

public final class Base64Callback extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebJsBridge $this_run;
    public final String $callback;
    public final String $base64;

    public Base64Callback(WebJsBridge webJsBridge, String str, String str2, Continuation completion) {
        super(2, completion);
        this.$this_run = webJsBridge;
        this.$callback = str;
        this.$base64 = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh instance through create so each run starts from the captured
        // values, then runs the body once with Unit as the resumed result.
        Base64Callback task = (Base64Callback) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new Base64Callback(this.$this_run, this.$callback, this.$base64, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, so no callback is sent in that
        // case.
        ResultKt.throwOnFailure(obj);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("base64", this.$base64);
        CallbackParam callbackParam = new CallbackParam("S", "", jsonObject);
        this.$this_run.callbackJs(this.$callback, callbackParam);
        return Unit.INSTANCE;
    }
}
