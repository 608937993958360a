/*
 * Coroutine body for a failed bridge call. It records the request params and the exception's stack
 * trace as an event, saved on a background IO coroutine, then tells the page the call failed. The
 * page gets a fixed LoadModelException payload built from 1 and an empty map, not the exception's
 * own text, so the stack trace reaches only the stored event.
 */
package app.bridge;

import kotlin.ExceptionsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import android.content.Context;

import app.eventstore.SaveEventCoroutine;

import com.google.gson.JsonObject;

import java.util.HashMap;

import tech.norlatix.localai.App;
import tech.norlatix.localai.dataclass.CallbackParam;
import tech.norlatix.localai.lib.dataclass.LoadModelException;

public final class ExceptionReport extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebJsBridge $this_run;
    public final String $cb;
    public final JsonObject $params;
    public final Exception $e;

    /**
     * The parameter order differs from the field order: the continuation comes first and the
     * callback id last, and create has to pass them in this same order.
     */
    public ExceptionReport(Continuation completion, WebJsBridge webJsBridge, JsonObject jsonObject, Exception exception, String str) {
        super(2, completion);
        this.$this_run = webJsBridge;
        this.$cb = str;
        this.$params = jsonObject;
        this.$e = exception;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ExceptionReport task = (ExceptionReport) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ExceptionReport(completion, this.$this_run, this.$params, this.$e, this.$cb);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Context context = this.$this_run.webView.getContext();
        JsonObject jsonObject = new JsonObject();
        JsonObject jsonObject2 = this.$params;
        Exception exception = this.$e;
        jsonObject.add("params", jsonObject2);
        // The event holds the full stack trace as one string under "error", next to the original
        // params under "params".
        jsonObject.addProperty("error", ExceptionsKt.stackTraceToString(exception));
        // store the event in the background
        SaveEventCoroutine reportTask = new SaveEventCoroutine(6, context, jsonObject, null);
        // Launched in GlobalScope without being awaited, so the save is not tied to this coroutine
        // and the reply to the page below does not wait for it.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, reportTask);
        CallbackParam callbackParam = new CallbackParam("F", "", App.gson.toJsonTree(new LoadModelException(1, new HashMap())).getAsJsonObject());
        this.$this_run.callbackJs(this.$cb, callbackParam);
        return Unit.INSTANCE;
    }
}
