/*
 * Coroutine body that performs an HTTP request for the page and returns the outcome through the
 * bridge's callbackJs. It builds an OkHttp request from the captured url, optional headers, method
 * and body, runs it synchronously on the shared client, and sends the status code and body text as
 * a success result when the status is 200. Any exception, including a non-200 status, is saved
 * with the original params as an event on a background IO coroutine, and the page gets a failure
 * result carrying the exception's message.
 */
package app.bridge;

import kotlin.ExceptionsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import android.content.Context;

import app.eventstore.SaveEventCoroutine;
import app.net.HttpClientHolder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import tech.norlatix.localai.dataclass.CallbackParam;

public final class HttpRequestCallback extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $url;
    public final JsonObject $headers;
    public final String $method;
    public final String $body;
    public final WebJsBridge $this_run;
    public final String $cb;
    public final JsonObject $params;

    public HttpRequestCallback(String str, JsonObject jsonObject, String str2, String str3, WebJsBridge webJsBridge, String str4, JsonObject jsonObject2, Continuation completion) {
        super(2, completion);
        this.$url = str;
        this.$headers = jsonObject;
        this.$method = str2;
        this.$body = str3;
        this.$this_run = webJsBridge;
        this.$cb = str4;
        this.$params = jsonObject2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        HttpRequestCallback task = (HttpRequestCallback) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new HttpRequestCallback(this.$url, this.$headers, this.$method, this.$body, this.$this_run, this.$cb, this.$params, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str = this.$cb;
        String str2 = this.$method;
        WebJsBridge webJsBridge = this.$this_run;
        String str3 = "";
        ResultKt.throwOnFailure(obj);
        try {
            Request.Builder builder = new Request.Builder();
            String url = this.$url;
            // A null url throws here, and the catch below turns that into a failure callback.
            Intrinsics.checkNotNull(url);
            builder.url(url);
            JsonObject headers = this.$headers;
            if (headers != null) {
                Set<Map.Entry<String, JsonElement>> entries = headers.entrySet();
                if (entries != null) {
                    for (Map.Entry<String, JsonElement> entry : entries) {
                        String name = entry.getKey();
                        // Each header value is read with getAsString, so a value Gson cannot read
                        // as a string throws and ends in the failure path.
                        String value = entry.getValue().getAsString();
                        builder.addHeader(name, value);
                    }
                }
            }
            Intrinsics.checkNotNull(str2);
            // Upper-casing with Locale.ROOT makes "get" or "Get" match "GET" whatever the device
            // language.
            String method = str2.toUpperCase(Locale.ROOT);
            if (method.equals("GET")) {
                builder.method("GET", null);
            } else if (method.equals("POST")) {
                String body = this.$body;
                RequestBody requestBody;
                if (body != null) {
                    requestBody = RequestBody.create(body, MediaType.get("application/json; charset=utf-8"));
                } else {
                    requestBody = null;
                }
                // POST always gets a body: with no captured body an empty one is sent, since
                // builder.post needs a non-null body.
                if (requestBody == null) {
                    requestBody = RequestBody.create("", null);
                }
                builder.post(requestBody);
            } else {
                // Other methods pass the body as JSON when present and null otherwise; OkHttp
                // checks whether that method allows or requires a body and throws if not, which
                // lands in the catch.
                builder.method(method, this.$body != null ? RequestBody.create(this.$body, MediaType.get("application/json; charset=utf-8")) : null);
            }
            OkHttpClient client = HttpClientHolder.client.getValue();
            Request request = builder.build();
            // execute blocks the current thread until the response arrives, so the dispatcher
            // running this body decides which thread waits.
            Response response = client.newCall(request).execute();
            int statusCode = response.code();
            // Only 200 counts as success; a 204, for example, is closed and raised as "resp.code
            // is 204", so the page sees a failure.
            if (statusCode != 200) {
                response.close();
                throw new Exception("resp.code is " + statusCode);
            }
            ResponseBody responseBody = response.body();
            String data;
            // A missing body is sent as an empty "data" string.
            if (responseBody == null || (data = responseBody.string()) == null) {
                data = "";
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("statusCode", Integer.valueOf(statusCode));
            jsonObject.addProperty("data", data);
            webJsBridge.callbackJs(str, new CallbackParam("S", "", jsonObject));
        } catch (Exception e) {
            Context context = webJsBridge.webView.getContext();
            JsonObject jsonObject = new JsonObject();
            jsonObject.add("params", this.$params);
            // Unlike ExceptionReport, this reply carries the exception's message, while the stack
            // trace goes only to the stored event.
            jsonObject.addProperty("error", ExceptionsKt.stackTraceToString(e));
            // store the event in the background
            SaveEventCoroutine reportTask = new SaveEventCoroutine(10, context, jsonObject, null);
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, reportTask);
            String message;
            webJsBridge.callbackJs(str, new CallbackParam("F", (message = e.getMessage()) != null ? message : str3, null));
        }
        return Unit.INSTANCE;
    }
}
