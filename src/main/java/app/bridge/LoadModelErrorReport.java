/*
 * Coroutine body that handles a LoadModelException for the page. It saves the request params and
 * the exception serialised to JSON as an event on a background IO coroutine, then sends the same
 * exception as the data of a failure result to the callback id. Both the stored event and the
 * reply are produced from the one exception object through App.gson, so their contents match.
 */
package app.bridge;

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

import tech.norlatix.localai.App;
import tech.norlatix.localai.dataclass.CallbackParam;
import tech.norlatix.localai.lib.dataclass.LoadModelException;

public final class LoadModelErrorReport extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebJsBridge $this_run;
    public final String $uuid;
    public final LoadModelException $error;
    public final JsonObject $params;

    public LoadModelErrorReport(WebJsBridge webJsBridge, String str, LoadModelException loadModelException, JsonObject jsonObject, Continuation completion) {
        super(2, completion);
        this.$this_run = webJsBridge;
        this.$uuid = str;
        this.$error = loadModelException;
        this.$params = jsonObject;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadModelErrorReport task = (LoadModelErrorReport) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new LoadModelErrorReport(this.$this_run, this.$uuid, this.$error, this.$params, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Context context = this.$this_run.webView.getContext();
        JsonObject jsonObject = new JsonObject();
        JsonObject jsonObject2 = this.$params;
        LoadModelException loadModelException = this.$error;
        jsonObject.add("params", jsonObject2);
        // Here "error" holds the Gson JSON text of the exception as a string, whereas the reply
        // below embeds it as a JSON object tree.
        jsonObject.addProperty("error", App.gson.toJson(loadModelException));
        // store the event in the background
        SaveEventCoroutine reportTask = new SaveEventCoroutine(6, context, jsonObject, null);
        // The launch is not awaited, so the reply below is sent without waiting for the save to
        // finish.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, reportTask);
        // The status message stays empty, so the page reads the details from the data object.
        CallbackParam callbackParam = new CallbackParam("F", "", App.gson.toJsonTree(this.$error).getAsJsonObject());
        this.$this_run.callbackJs(this.$uuid, callbackParam);
        return Unit.INSTANCE;
    }
}
