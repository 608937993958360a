package app.startup;

import android.content.Context;

import app.data.ResultSupport;
import app.data.UpdateChecker;

import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class SplashInitCoroutine extends I2.h_2 implements Q2.c_2 {
    public Object scope;
    public final LaunchActivity activity;

    public SplashInitCoroutine(LaunchActivity launchActivity, G2.d_2 continuation) {
        super(continuation);
        this.activity = launchActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SplashInitCoroutine) k((G2.d_2) obj2, (o4.u_2) obj))
                .m(C2.t_2.a);
    }

    @Override
    public final G2.d_2 k(G2.d_2 continuation, Object scope) {
        SplashInitCoroutine coroutine = new SplashInitCoroutine(this.activity, continuation);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object m(Object obj) {
        o4.u_2 coroutineScope = (o4.u_2) scope;
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        ResultSupport.throwOnFailure(obj);
        Context context = this.activity;
        Object result;
        try {
            Object client = UpdateChecker.resConfigClient;
            final Context applicationContext = context.getApplicationContext();
            R2.h_2.d(applicationContext, "getApplicationContext(...)");
            result = UpdateChecker.checkUpdate(applicationContext);
        } catch (Throwable th) {
            result = ResultSupport.createFailure(th);
        }
        return new C2.k_2(result);
    }
}
