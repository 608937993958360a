package app.bridge;

import G2.d_2;

import I2.h_2;

import android.content.Context;

import app.report.ReportEventTask;

import com.google.gson.JsonObject;

import java.util.HashMap;

import o4.k0_2;

import tech.norlatix.localai.App;
import tech.norlatix.localai.dataclass.CallbackParam;
import tech.norlatix.localai.lib.dataclass.LoadModelException;

public final class ExceptionReport extends h_2 implements Q2.c_2 {
    public final WebJsBridge $this_run;
    public final String $cb;
    public final JsonObject $params;
    public final Exception $e;

    public ExceptionReport(d_2 d_2Var, WebJsBridge webJsBridge, JsonObject jsonObject, Exception exception, String str) {
        this.$this_run = webJsBridge;
        this.$cb = str;
        this.$params = jsonObject;
        this.$e = exception;
        super(d_2Var);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ExceptionReport task = (ExceptionReport) k((d_2) obj2, (o4.u_2) obj);
        C2.t_2 unit = C2.t_2.a;
        task.m(unit);
        return unit;
    }

    @Override
    public final d_2 k(d_2 d_2Var, Object obj) {
        return new ExceptionReport(d_2Var, this.$this_run, this.$params, this.$e, this.$cb);
    }

    @Override
    public final Object m(Object obj) {
        H2.a_2 a_2Var = H2.a_2.COROUTINE_SUSPENDED;
        S4.c_2.m0(obj);
        Context context = this.$this_run.webView.getContext();
        JsonObject jsonObject = new JsonObject();
        JsonObject jsonObject2 = this.$params;
        Exception exception = this.$e;
        jsonObject.add("params", jsonObject2);
        jsonObject.addProperty("error", K1.F_2.Q(exception));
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
        CallbackParam callbackParam = new CallbackParam("F", "", App.gson.toJsonTree(new LoadModelException(1, new HashMap())).getAsJsonObject());
        this.$this_run.callbackJs(this.$cb, callbackParam);
        return C2.t_2.a;
    }
}
