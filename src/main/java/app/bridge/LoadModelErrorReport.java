package app.bridge;

import G2.d_2;

import I2.h_2;

import android.content.Context;

import app.report.ReportEventTask;

import com.google.gson.JsonObject;

import o4.k0_2;

import tech.norlatix.localai.App;
import tech.norlatix.localai.dataclass.CallbackParam;
import tech.norlatix.localai.lib.dataclass.LoadModelException;

public final class LoadModelErrorReport extends h_2 implements Q2.c_2 {
    public final WebJsBridge $this_run;
    public final String $uuid;
    public final LoadModelException $error;
    public final JsonObject $params;

    public LoadModelErrorReport(WebJsBridge webJsBridge, String str, LoadModelException loadModelException, JsonObject jsonObject, d_2 d_2Var) {
        this.$this_run = webJsBridge;
        this.$uuid = str;
        this.$error = loadModelException;
        this.$params = jsonObject;
        super(d_2Var);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadModelErrorReport task = (LoadModelErrorReport) k((d_2) obj2, (o4.u_2) obj);
        C2.t_2 unit = C2.t_2.a;
        task.m(unit);
        return unit;
    }

    @Override
    public final d_2 k(d_2 d_2Var, Object obj) {
        return new LoadModelErrorReport(this.$this_run, this.$uuid, this.$error, this.$params, d_2Var);
    }

    @Override
    public final Object m(Object obj) {
        H2.a_2 a_2Var = H2.a_2.COROUTINE_SUSPENDED;
        S4.c_2.m0(obj);
        Context context = this.$this_run.webView.getContext();
        JsonObject jsonObject = new JsonObject();
        JsonObject jsonObject2 = this.$params;
        LoadModelException loadModelException = this.$error;
        jsonObject.add("params", jsonObject2);
        jsonObject.addProperty("error", App.gson.toJson(loadModelException));
        String str = "report event to db: 6 => " + jsonObject;
        // store the event in the background
        v4.e_2 defaultDispatcher = o4.E_2.a;
        G2.i dispatcherContext = v4.d_2.c;
        ReportEventTask reportTask = new ReportEventTask(6, context, jsonObject, null);
        G2.j emptyContext = G2.j.a;
        G2.i launchContext = (2 & 1) != 0 ? emptyContext : dispatcherContext;
        o4.v_2 start = o4.v_2.DEFAULT;
        G2.i combinedContext = o4.w_2.a(emptyContext, launchContext, true);
        v4.e_2 fallbackDispatcher = o4.E_2.a;
        G2.i coroutineContext = combinedContext != fallbackDispatcher && combinedContext.N(G2.e_2.a) == null ? combinedContext.P(fallbackDispatcher) : combinedContext;
        o4.v_2 defaultStart = o4.v_2.DEFAULT;
        o4.a_2 coroutine = new k0_2(coroutineContext, true);
        coroutine.Z(start, coroutine, reportTask);
        CallbackParam callbackParam = new CallbackParam("F", "", App.gson.toJsonTree(this.$error).getAsJsonObject());
        this.$this_run.callbackJs(this.$uuid, callbackParam);
        return C2.t_2.a;
    }
}
