package app.startup;

import android.content.SharedPreferences;

import org.json.JSONObject;

import adsupport.AdnFunctionRegistry;
import checks.Log2;
import coroutine.Continuation;
import coroutineimpl.SuspendLambda;
import coroutinestate.CoroutineState;
import functions.ErrorListener;
import http.HttpClient;
import http.HttpClients;
import http.HttpConfig;
import http.HttpRequest;
import http.HttpResponse;
import httpbuild.RequestBuilder;
import httpcall.HttpCall;
import httpmedia.MediaTypeHolder;
import mediatype.CustomInitConfig;
import runtime.Lazy;
import runtime.Unit;
import scope.CoroutineScope;
import app.data.KotlinUtils;
import app.data.UpdateChecker;
import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class MembershipPlanFetcher extends SuspendLambda implements ErrorListener {
    public final LaunchActivity activity;

    public MembershipPlanFetcher(LaunchActivity launchActivity, Continuation continuation) {
        super(continuation);
        this.activity = launchActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((MembershipPlanFetcher) create((Continuation) obj2, coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new MembershipPlanFetcher(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;
        KotlinUtils.throwOnFailure(result);
        Object instance = UpdateChecker.instance;
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("QGLocalAI", 0);
        Log2.checkExpression(sharedPreferences, "getSharedPreferences(...)");
        String token = "";
        String string = sharedPreferences.getString("auth_token", "");
        if (string != null) {
            token = string;
        }
        if (token.length() != 0) {
            try {
                RequestBuilder builder = new RequestBuilder(8);
                builder.url("https://api.example/localai/biz/user/membership");
                int mode = HttpConfig.mode;
                MediaTypeHolder mediaTypes = HttpClients.defaults;
                builder.post(KotlinUtils.createBody("{}", CustomInitConfig.parseMediaType("application/json; charset=utf-8")));
                builder.addHeader("Authorization", "Bearer ".concat(token));
                HttpRequest request = new HttpRequest(builder);
                HttpClient client = (HttpClient) ((Lazy) UpdateChecker.client).getValue();
                client.getClass();
                HttpResponse response = new HttpCall(client, request).execute();
                String plan;
                try {
                    if (!response.successful) {
                        Log2.checkParameter("查询会员权益失败, httpCode=" + response.code, "msg");
                        plan = null;
                    } else {
                        JSONObject object = new JSONObject(response.body.string());
                        if (!Log2.areEqual(object.optString("flag"), "S")) {
                            Log2.checkParameter("查询会员权益失败, msg=" + object.optString("msg"), "msg");
                            plan = null;
                        } else {
                            JSONObject data = object.optJSONObject("data");
                            if (data != null) {
                                JSONObject membership = data.optJSONObject("membership");
                                if (membership != null) {
                                    plan = membership.optString("plan");
                                    if (plan == null || plan.length() == 0) {
                                        plan = null;
                                    }
                                } else {
                                    plan = null;
                                }
                            } else {
                                plan = null;
                            }
                        }
                    }
                } catch (Throwable t) {
                    AdnFunctionRegistry.closeFinally(response, t);
                    throw t;
                }
                response.close();
                return plan;
            } catch (Exception e) {
                // A failed request or unreadable reply means no plan.
            }
        }
        return null;
    }
}
