package app.bridge;

import G2.d_2;

import I2.h_2;

import android.content.Context;

import app.net.HttpClientHolder;
import app.report.ReportEventTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import o4.k0_2;

import tech.norlatix.localai.dataclass.CallbackParam;

public final class HttpRequestCallback extends h_2 implements Q2.c_2 {
    public final String $url;
    public final JsonObject $headers;
    public final String $method;
    public final String $body;
    public final WebJsBridge $this_run;
    public final String $cb;
    public final JsonObject $params;

    public HttpRequestCallback(String str, JsonObject jsonObject, String str2, String str3, WebJsBridge webJsBridge, String str4, JsonObject jsonObject2, d_2 d_2Var) {
        this.$url = str;
        this.$headers = jsonObject;
        this.$method = str2;
        this.$body = str3;
        this.$this_run = webJsBridge;
        this.$cb = str4;
        this.$params = jsonObject2;
        super(d_2Var);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        HttpRequestCallback task = (HttpRequestCallback) k((d_2) obj2, (o4.u_2) obj);
        C2.t_2 unit = C2.t_2.a;
        task.m(unit);
        return unit;
    }

    @Override
    public final d_2 k(d_2 d_2Var, Object obj) {
        return new HttpRequestCallback(this.$url, this.$headers, this.$method, this.$body, this.$this_run, this.$cb, this.$params, d_2Var);
    }

    @Override
    public final Object m(Object obj) {
        String str = this.$cb;
        String str2 = this.$method;
        WebJsBridge webJsBridge = this.$this_run;
        String str3 = "";
        H2.a_2 a_2Var = H2.a_2.COROUTINE_SUSPENDED;
        S4.c_2.m0(obj);
        try {
            C3.d_2 builder = new C3.d_2(8);
            String url = this.$url;
            R2.h_2.b(url);
            builder.x(url);
            JsonObject headers = this.$headers;
            if (headers != null) {
                Set<Map.Entry<String, JsonElement>> entries = headers.entrySet();
                if (entries != null) {
                    for (Map.Entry<String, JsonElement> entry : entries) {
                        String name = entry.getKey();
                        String value = entry.getValue().getAsString();
                        builder.a(name, value);
                    }
                }
            }
            R2.h_2.b(str2);
            String method = str2.toUpperCase(Locale.ROOT);
            if (method.equals("GET")) {
                builder.i("GET", null);
            } else if (method.equals("POST")) {
                String body = this.$body;
                x4.C_2 requestBody;
                if (body != null) {
                    requestBody = S4.c_2.C(body, S1.a_2.N("application/json; charset=utf-8"));
                } else {
                    requestBody = null;
                }
                if (requestBody == null) {
                    requestBody = S4.c_2.C("", null);
                }
                builder.l(requestBody);
            } else {
                builder.i(str2, null);
            }
            x4.z_2 client = (x4.z_2) ((C2.f_2) HttpClientHolder.client).getValue();
            x4.B_2 request = new x4.B_2(builder);
            x4.E_2 response = new B4.r_2(client, request).d();
            int statusCode = response.d;
            if (statusCode != 200) {
                throw new Exception("resp.code is " + statusCode);
            }
            x4.I_2 responseBody = response.g;
            String data;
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
            jsonObject.addProperty("error", K1.F_2.Q(e));
            String str4 = "report event to db: 10 => " + jsonObject;
            // store the event in the background
            v4.e_2 defaultDispatcher = o4.E_2.a;
            G2.i dispatcherContext = v4.d_2.c;
            ReportEventTask reportTask = new ReportEventTask(10, context, jsonObject, null);
            G2.j emptyContext = G2.j.a;
            G2.i launchContext = (2 & 1) != 0 ? emptyContext : dispatcherContext;
            o4.v_2 start = o4.v_2.DEFAULT;
            G2.i combinedContext = o4.w_2.a(emptyContext, launchContext, true);
            v4.e_2 fallbackDispatcher = o4.E_2.a;
            G2.i coroutineContext = combinedContext != fallbackDispatcher && combinedContext.N(G2.e_2.a) == null ? combinedContext.P(fallbackDispatcher) : combinedContext;
            o4.v_2 defaultStart = o4.v_2.DEFAULT;
            o4.a_2 coroutine = new k0_2(coroutineContext, true);
            coroutine.Z(start, coroutine, reportTask);
            String message;
            webJsBridge.callbackJs(str, new CallbackParam("F", (message = e.getMessage()) != null ? message : str3, null));
        }
        return C2.t_2.a;
    }
}
