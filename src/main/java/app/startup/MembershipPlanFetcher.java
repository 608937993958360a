/*
 * Suspend lambda that asks the server for the signed-in user's membership plan and returns the
 * plan name, or null. It reads a bearer token from shared preferences and posts an empty JSON body
 * with it. It then walks the reply down to data.membership.plan. Each failure (no token, HTTP
 * error, a flag other than "S", missing objects, an empty plan, or any Exception) yields null
 * rather than an error. The HTTP call is synchronous and blocks whichever thread the coroutine
 * runs on.
 */
package app.startup;

import android.content.SharedPreferences;

import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import app.data.ServerUrl;
import app.data.UpdateChecker;
import app.util.Log2;
import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class MembershipPlanFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LaunchActivity activity;

    public MembershipPlanFetcher(LaunchActivity launchActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = launchActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Builds a fresh instance for this scope and runs its body with Unit as the initial
        // result.
        return ((MembershipPlanFetcher) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MembershipPlanFetcher(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it before any work starts.
        ResultKt.throwOnFailure(result);
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("QGLocalAI", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        // A missing or null stored token becomes "", which skips the request below.
        String token = "";
        String string = sharedPreferences.getString("auth_token", "");
        if (string != null) {
            token = string;
        }
        if (token.length() != 0) {
            try {
                Request.Builder builder = new Request.Builder();
                builder.url(ServerUrl.of("https://api.example/localai/biz/user/membership"));
                builder.post(RequestBody.create("{}", MediaType.get("application/json; charset=utf-8")));
                // The token goes in an Authorization header as "Bearer <token>"; the body is
                // always the empty object "{}".
                builder.addHeader("Authorization", "Bearer ".concat(token));
                Request request = builder.build();
                OkHttpClient client = (OkHttpClient) ((Lazy) UpdateChecker.client).getValue();
                client.getClass();
                // execute() blocks until the reply arrives; connection errors throw and are
                // swallowed by the outer catch.
                Response response = client.newCall(request).execute();
                String plan;
                try {
                    // Non-2xx replies log the status code and give null without reading the body.
                    if (!response.isSuccessful()) {
                        Log2.e("查询会员权益失败, httpCode=" + response.code());
                        plan = null;
                    } else {
                        JSONObject object = new JSONObject(response.body().string());
                        // Only flag "S" counts as success. For example, {"flag":"F","msg":"x"}
                        // logs x and returns null, while
                        // {"flag":"S","data":{"membership":{"plan":"pro"}}} returns "pro".
                        if (!Intrinsics.areEqual(object.optString("flag"), "S")) {
                            Log2.e("查询会员权益失败, msg=" + object.optString("msg"));
                            plan = null;
                        } else {
                            JSONObject data = object.optJSONObject("data");
                            if (data != null) {
                                JSONObject membership = data.optJSONObject("membership");
                                if (membership != null) {
                                    plan = membership.optString("plan");
                                    // optString returns "" for an absent key, so this turns both a
                                    // missing and an empty plan into null.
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
                    // Closes the response, keeping the original throwable as primary, then
                    // rethrows it. An Exception then falls to the outer catch and becomes null.
                    CloseableKt.closeFinally(response, t);
                    throw t;
                }
                response.close();
                return plan;
            } catch (Exception e) {
                // A failed request or unreadable reply means no plan.
            }
        }
        // Reached with an empty token or after a swallowed Exception.
        return null;
    }
}
