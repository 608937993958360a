package app.bridge;

import G2.d_2;

import I2.h_2;

import tech.norlatix.localai.dataclass.CallbackParam;

public final class ErrorCallback extends h_2 implements Q2.c_2 {
    public final WebJsBridge $this_run;
    public final String $callback;
    public final Exception $e;

    public ErrorCallback(WebJsBridge webJsBridge, String str, Exception exc, d_2 d_2Var) {
        $this_run = webJsBridge;
        $callback = str;
        $e = exc;
        super(d_2Var);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ErrorCallback task = (ErrorCallback) k((d_2) obj2, (o4.u_2) obj);
        C2.t_2 unit = C2.t_2.a;
        task.m(unit);
        return unit;
    }

    @Override
    public final d_2 k(d_2 d_2Var, Object obj) {
        return new ErrorCallback($this_run, $callback, $e, d_2Var);
    }

    @Override
    public final Object m(Object obj) {
        H2.a_2 a_2Var = H2.a_2.COROUTINE_SUSPENDED;
        S4.c_2.m0(obj);
        String message;
        CallbackParam callbackParam = new CallbackParam("F", (message = $e.getMessage()) == null ? "" : message, null);
        $this_run.callbackJs($callback, callbackParam);
        return C2.t_2.a;
    }
}
